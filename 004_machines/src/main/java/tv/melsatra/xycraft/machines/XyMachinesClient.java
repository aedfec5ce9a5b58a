/*
 * Client-only entry point, loaded only on the client distribution, alongside the common
 * XyMachines. It holds two static OreTap recipe helpers and a nested interface whose static
 * methods are subscribed to client registration and setup events. Those methods attach the shared
 * XyMachines.Network to client payload handling, pair menus with screens, and register renderers,
 * model codecs, particles and tooltip factories. Standalone models are registered before baking,
 * and MachinesModelBakery.init runs once baking has completed.
 */
package tv.melsatra.xycraft.machines;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterBlockStateModels;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterItemModelsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;

import tv.melsatra.volumetrics.debug.VolumeGizmo;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.client.RecipeSync;
import tv.melsatra.xycraft.core.client.render.model.DynamicEnergyContainerModel;
import tv.melsatra.xycraft.machines.client.EnergyTooltipHelper;
import tv.melsatra.xycraft.machines.client.models.FoilItemModel;
import tv.melsatra.xycraft.machines.client.models.pipe.PipeBlockModelDefinition;
import tv.melsatra.xycraft.machines.client.multiblock.ClientTankEventHandler;
import tv.melsatra.xycraft.machines.client.render.MachinesModelBakery;
import tv.melsatra.xycraft.machines.client.render.blocks.BalloonStakeRender;
import tv.melsatra.xycraft.machines.client.render.blocks.FabricatorRender;
import tv.melsatra.xycraft.machines.client.render.blocks.FluidSelectorRender;
import tv.melsatra.xycraft.machines.client.render.blocks.ItemSelectorRender;
import tv.melsatra.xycraft.machines.client.render.blocks.NitrogenExtractorRender;
import tv.melsatra.xycraft.machines.compat.viewers.RuleRecipeViewerSync;
import tv.melsatra.xycraft.machines.compat.viewers.jei.categories.ExtractorPictureInPictureRenderer;
import tv.melsatra.xycraft.machines.content.blocks.buffer.BufferBlockClient;
import tv.melsatra.xycraft.machines.content.particles.GrowthParticle;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;
import tv.melsatra.xycraft.machines.content.registries.MachinesParticleContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.datagen.models.item.XynergyLevelRangeProvider;
import tv.melsatra.xycraft.machines.gui.BufferMenu;
import tv.melsatra.xycraft.machines.gui.ChargerMenu;
import tv.melsatra.xycraft.machines.gui.CollectorMenu;
import tv.melsatra.xycraft.machines.gui.EngineeringTableMenu;
import tv.melsatra.xycraft.machines.gui.FabricatorMenu;
import tv.melsatra.xycraft.machines.gui.OreTapMenu;
import tv.melsatra.xycraft.machines.gui.ProtoMenu;
import tv.melsatra.xycraft.machines.gui.RecipeSelectionMenu;
import tv.melsatra.xycraft.machines.gui.MelsatraBoxMenu;
import tv.melsatra.xycraft.machines.gui.TankMenu;
import tv.melsatra.xycraft.machines.gui.client.BufferUI;
import tv.melsatra.xycraft.machines.gui.client.ChargerUI;
import tv.melsatra.xycraft.machines.gui.client.CollectorUI;
import tv.melsatra.xycraft.machines.gui.client.EngineeringTableUI;
import tv.melsatra.xycraft.machines.gui.client.FabricatorUI;
import tv.melsatra.xycraft.machines.gui.client.OreTapRecipeSelectionUI;
import tv.melsatra.xycraft.machines.gui.client.OreTapUI;
import tv.melsatra.xycraft.machines.gui.client.ProtoUI;
import tv.melsatra.xycraft.machines.gui.client.MelsatraBoxUI;
import tv.melsatra.xycraft.machines.gui.client.TankUI;

@Mod(value = XyMachines.MOD_ID, dist = Dist.CLIENT)
public final class XyMachinesClient {
    /**
     * Static instances, created when this class first loads on the client.
     */
    public static final RuleRecipeViewerSync.OreTapRuleRecipeViewer ORETAP = new RuleRecipeViewerSync.OreTapRuleRecipeViewer();
    /**
     * Built on MachinesRecipeTypes.OreTap, the same type the common side sends to clients on
     * datapack sync.
     */
    public static final RecipeSync<OreTapRecipe, OreTapRecipe.Input> ORE_TAP_SYNC = new RecipeSync<>(MachinesRecipeTypes.OreTap);

    public XyMachinesClient(IEventBus bus) {
    }

    @EventBusSubscriber(modid = XyMachines.MOD_ID, value = Dist.CLIENT)
    interface ModBus {
        @SubscribeEvent
        static void registerRangeProperties(RegisterRangeSelectItemModelPropertyEvent event) {
            // Makes XynergyLevelRangeProvider's codec available under its ID, so item model
            // definitions can name it as a range-select property.
            event.register(XynergyLevelRangeProvider.ID, XynergyLevelRangeProvider.CODEC);
        }

        @SubscribeEvent
        static void setup(FMLClientSetupEvent event) {
            // Client setup initialises ClientTankEventHandler first, then registers the config
            // screen and the volume gizmos.
            ClientTankEventHandler.init();

            // Registers NeoForge's generic ConfigurationScreen as this mod's config screen
            // factory, so a config screen is built from the mod's registered configs.
            ModLoadingContext.get().getActiveContainer().registerExtensionPoint(
                    IConfigScreenFactory.class,
                    ConfigurationScreen::new);

            // Collector and Hydration get explicit colour pairs before the loop.
            VolumeGizmo.register(MachinesVolumes.Collector, 0x55008663, 0xFF00D199);
            VolumeGizmo.register(MachinesVolumes.Hydration, 0x55113B90, 0xFF617BD0);
            // registerDefault is then called on every entry in MachinesVolumes.Map, after the two
            // explicit registrations above.
            for (var v : MachinesVolumes.Map.getEntries())
                VolumeGizmo.registerDefault(v.value());
        }

        @SubscribeEvent
        static void registerPIP(RegisterPictureInPictureRenderersEvent event) {
            // States of class ExtractorPictureInPictureRenderer.RenderState are drawn by renderers
            // made from this constructor reference.
            event.register(ExtractorPictureInPictureRenderer.RenderState.class, ExtractorPictureInPictureRenderer::new);
        }

        @SubscribeEvent
        static void setupPackets(RegisterClientPayloadHandlersEvent event) {
            // Attaches the client side of the same Network object built in XyMachines. Without
            // this call, the handler's client-side payloads would have no client handling set up.
            XyMachines.Network.setupClient(event);
        }

        @SubscribeEvent
        static void onRegisterClientTooltipComponentFactories(RegisterClientTooltipComponentFactoriesEvent event) {
            // Each tooltip data class is mapped to the client component that draws it. A tooltip
            // that returns one of these classes with no mapping here has no client component and
            // cannot be drawn.
            event.register(EnergyTooltipHelper.XynergyConsumerTooltip.class, EnergyTooltipHelper.XynergyConsumerTooltipClient::new);
            event.register(EnergyTooltipHelper.XynergyStorageTooltip.class, EnergyTooltipHelper.XynergyStorageTooltipClient::new);
        }

        @SubscribeEvent
        static void onRegisterClient(RegisterClientExtensionsEvent event) {
            // The Buffer block gets the client extension returned by
            // BufferBlockClient.particles().
            event.registerBlock(BufferBlockClient.particles(), MachinesContent.Block.Buffer.block());
        }

        @SubscribeEvent
        private static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
            // The Growth particle type gets a sprite-set provider, so GrowthParticle.Provider is
            // constructed with the sprites loaded for that type.
            event.registerSpriteSet(MachinesParticleContent.Growth.get(), GrowthParticle.Provider::new);
        }

        @SubscribeEvent
        static void registerUI(RegisterMenuScreensEvent event) {
            // Each menu type is paired with a factory that builds its screen from the menu, the
            // player inventory and the title.
            event.<FabricatorMenu, FabricatorUI>register(MachinesMenus.Fabricator.get(), (m, i, t) -> new FabricatorUI((FabricatorMenu) m, i, t));
            event.<MelsatraBoxMenu, MelsatraBoxUI>register(MachinesMenus.MelsatraBox.get(), (m, i, t) -> new MelsatraBoxUI((MelsatraBoxMenu) m, i, t));
            event.<ChargerMenu, ChargerUI>register(MachinesMenus.Charger.get(), (m, i, t) -> new ChargerUI((ChargerMenu) m, i, t));
            event.<TankMenu, TankUI>register(MachinesMenus.Tank.get(), (m, i, t) -> new TankUI((TankMenu) m, i, t));
            event.<CollectorMenu, CollectorUI>register(MachinesMenus.Collector.get(), (m, i, t) -> new CollectorUI((CollectorMenu) m, i, t));
            event.<BufferMenu, BufferUI>register(MachinesMenus.Buffer.get(), (m, i, t) -> new BufferUI((BufferMenu) m, i, t));
            event.<EngineeringTableMenu, EngineeringTableUI>register(MachinesMenus.EngineeringTable.get(), (m, i, t) -> new EngineeringTableUI((EngineeringTableMenu) m, i, t));
            event.<ProtoMenu, ProtoUI>register(MachinesMenus.Proto.get(), (m, i, t) -> new ProtoUI((ProtoMenu) m, i, t));
            // The OreTap recipe selection menu uses the shared RecipeSelectionMenu class but gets
            // its own OreTapRecipeSelectionUI screen.
            event.<RecipeSelectionMenu, OreTapRecipeSelectionUI>register(MachinesMenus.OreTapRecipeSelection.get(), (m, i, t) -> new OreTapRecipeSelectionUI((RecipeSelectionMenu) m, i, t));
            event.<OreTapMenu, OreTapUI>register(MachinesMenus.OreTap.get(), (m, i, t) -> new OreTapUI((OreTapMenu) m, i, t));
        }

        @SubscribeEvent
        static void onRegisterColorHandler(RegisterColorHandlersEvent.ItemTintSources event) {
        }

        @SubscribeEvent
        static void registerItemModels(RegisterItemModelsEvent event) {
            // These item model types are registered under XyCraft.id rather than XyMachines.id, so
            // model files name them in XyCraft's namespace.
            event.register(XyCraft.id("foil"), FoilItemModel.Unbaked.MAP_CODEC);
            event.register(XyCraft.id("energy_container"), DynamicEnergyContainerModel.Unbaked.MAP_CODEC);
        }

        @SubscribeEvent
        static void registerBlockStateDefinitions(RegisterBlockStateModels event) {
            // The pipe block state definition codec is registered the same way, under
            // XyCraft.id("pipe").
            event.registerDefinition(XyCraft.id("pipe"), PipeBlockModelDefinition.MAP_CODEC);
        }

        @SubscribeEvent
        static void onRegisterRenderer(EntityRenderersEvent.RegisterRenderers event) {
            // Block entity renderers for five block entity types, each created through its
            // constructor reference.
            event.registerBlockEntityRenderer(MachinesContent.Block.ItemSelector.entity(), ItemSelectorRender::new);
            event.registerBlockEntityRenderer(MachinesContent.Block.FluidSelector.entity(), FluidSelectorRender::new);
            event.registerBlockEntityRenderer(MachinesContent.Block.Fabricator.entity(), FabricatorRender::new);
            event.registerBlockEntityRenderer(MachinesContent.Block.Stake.entity(), BalloonStakeRender::new);
            event.registerBlockEntityRenderer(MachinesContent.Block.NitrogenExtractor.entity(), NitrogenExtractorRender::new);
        }

        @SubscribeEvent
        static void registerAdditionalModels(ModelEvent.RegisterStandalone event) {
            // Standalone models must be registered in this event, before baking, or they will not
            // be among the baked models.
            MachinesModelBakery.BALLOON.register(event);
            MachinesModelBakery.FLOAT_SYSTEM.register(event);
            MachinesModelBakery.NITROGEN_EXTRACTOR.register(event);
        }

        @SubscribeEvent
        static void onBakingCompleted(ModelEvent.BakingCompleted event) {
            // Runs after baking has finished, so the standalone models registered above are
            // already baked when MachinesModelBakery.init receives the event.
            MachinesModelBakery.init(event);
        }

        @SubscribeEvent
        static void addLayers(EntityRenderersEvent.AddLayers event) {
            Minecraft.getInstance().getEntityRenderDispatcher();
        }
    }
}
