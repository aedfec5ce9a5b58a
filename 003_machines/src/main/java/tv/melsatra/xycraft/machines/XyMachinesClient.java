/*
 * Client-only registration for the machines mod. XyMachines attaches init to the mod bus only on
 * the client; during client setup it binds each machine menu type to its screen and starts the
 * client tank cache and tank event handling. The nested ModBus class is picked up through its
 * annotation and handles the mod-bus rendering events: block entity renderers, extra models that
 * must be baked, passing the baked results to MachinesModelBakery, and the hover pack armor layer.
 */
package tv.melsatra.xycraft.machines;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import tv.melsatra.xycraft.machines.client.content.multiblock.ClientTankCache;
import tv.melsatra.xycraft.machines.client.content.multiblock.ClientTankEventHandler;
import tv.melsatra.xycraft.machines.client.render.HoverPackArmorLayer;
import tv.melsatra.xycraft.machines.client.render.MachinesModelBakery;
import tv.melsatra.xycraft.machines.client.render.blocks.BalloonStakeRender;
import tv.melsatra.xycraft.machines.client.render.blocks.FabricatorRender;
import tv.melsatra.xycraft.machines.client.render.blocks.FluidSelectorRender;
import tv.melsatra.xycraft.machines.client.render.blocks.ItemSelectorRender;
import tv.melsatra.xycraft.machines.client.render.blocks.NitrogenExtractorRender;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesMenuContent;
import tv.melsatra.xycraft.machines.gui.CollectorMenu;
import tv.melsatra.xycraft.machines.gui.CollectorUI;
import tv.melsatra.xycraft.machines.gui.EngineeringTableMenu;
import tv.melsatra.xycraft.machines.gui.EngineeringTableUI;
import tv.melsatra.xycraft.machines.gui.FabricatorMenu;
import tv.melsatra.xycraft.machines.gui.FabricatorUI;
import tv.melsatra.xycraft.machines.gui.MelsatraBoxMenu;
import tv.melsatra.xycraft.machines.gui.MelsatraBoxUI;
import tv.melsatra.xycraft.machines.gui.TankMenu;
import tv.melsatra.xycraft.machines.gui.TankUI;

@Mod.EventBusSubscriber(modid = XyMachines.ModId, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class XyMachinesClient {
    public static void init(FMLClientSetupEvent event) {
        // Screen registration goes through enqueueWork so it runs on the main thread rather than
        // in the parallel setup phase. Each factory casts the menu to the concrete type its screen
        // expects, which holds only while each menu type is paired with the matching screen as
        // here.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(MachinesMenuContent.Fabricator.get(), (menu, inventory, title) -> new FabricatorUI((FabricatorMenu) menu, inventory, title));
            MenuScreens.m_96206_(MachinesMenuContent.MelsatraBox.get(), (menu, inventory, title) -> new MelsatraBoxUI((MelsatraBoxMenu) menu, inventory, title));
            MenuScreens.m_96206_(MachinesMenuContent.Tank.get(), (menu, inventory, title) -> new TankUI((TankMenu) menu, inventory, title));
            MenuScreens.m_96206_(MachinesMenuContent.Collector.get(), (menu, inventory, title) -> new CollectorUI((CollectorMenu) menu, inventory, title));
            MenuScreens.m_96206_(MachinesMenuContent.EngineeringTable.get(), (menu, inventory, title) -> new EngineeringTableUI((EngineeringTableMenu) menu, inventory, title));
        });
        // These run directly in the setup handler, not in the queued work; the handler runs once
        // per client setup, so the listeners that ClientTankEventHandler.init adds are registered
        // only once.
        ClientTankCache.init();
        ClientTankEventHandler.init();
    }

    @Mod.EventBusSubscriber(modid = XyMachines.ModId, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModBus {
        @SubscribeEvent
        public static void onRegisterRenderer(EntityRenderersEvent.RegisterRenderers event) {
            // Each renderer is tied to the block entity type of one content entry; a block entity
            // type with no entry here gets no custom renderer.
            event.registerBlockEntityRenderer(MachinesContent.ItemSelector.entity(), ItemSelectorRender::new);
            event.registerBlockEntityRenderer(MachinesContent.FluidSelector.entity(), FluidSelectorRender::new);
            event.registerBlockEntityRenderer(MachinesContent.Fabricator.entity(), FabricatorRender::new);
            event.registerBlockEntityRenderer(MachinesContent.Stake.entity(), BalloonStakeRender::new);
            event.registerBlockEntityRenderer(MachinesContent.NitrogenExtractor.entity(), NitrogenExtractorRender::new);
        }

        @SubscribeEvent
        public static void registerAdditionalModels(final ModelEvent.RegisterAdditional event) {
            // Models not referenced from a block state are baked only if registered here, which is
            // what lets MachinesModelBakery look them up once baking is done.
            event.register(MachinesModelBakery.NitrogenExtractorResource);
            event.register(MachinesModelBakery.BalloonResource);
        }

        @SubscribeEvent
        public static void onBakingCompleted(ModelEvent.BakingCompleted event) {
            // Fires after all models are baked, so MachinesModelBakery.init can read the models
            // registered above.
            MachinesModelBakery.init(event);
        }

        @SubscribeEvent
        public static void addLayers(final EntityRenderersEvent.AddLayers event) {
            // The dispatcher comes from the client instance and is handed to HoverPackArmorLayer.
            final EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
            HoverPackArmorLayer.registerOnAll(dispatcher); // This will add the HoverPackArmorLayer to various LivingEntity's render layers
        }
    }
}
