/*
 * Sets up the machines mod. The superclass constructor receives the mod's content, menu, recipe,
 * rule-test, config, sound, attribute and loot-modifier providers, and this class then attaches
 * listeners for setup, creative tabs, entity attributes and commands. The packet channel is a
 * static field, so it is built when the class initializes, before the constructor runs. Common
 * setup runs the block and item init hooks, adds a lava interaction with the mod's water block and
 * defers tooltip setup to the main thread. The creative tab listener sorts content into whichever
 * tab is being built.
 */
package tv.melsatra.xycraft.machines;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.fluids.FluidInteractionRegistry;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.CompatContent;
import tv.melsatra.xycraft.core.content.IContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.network.NetworkHandler;
import tv.melsatra.xycraft.core.utils.IRegister;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachineRecipes;
import tv.melsatra.xycraft.machines.content.MachineRuleTests;
import tv.melsatra.xycraft.machines.content.MachinesAttributes;
import tv.melsatra.xycraft.machines.content.MachinesCommands;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesMenuContent;
import tv.melsatra.xycraft.machines.content.MachinesSounds;
import tv.melsatra.xycraft.machines.content.blocks.CollectorBlock;
import tv.melsatra.xycraft.machines.content.blocks.HoverPylonBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.LightFieldBlock;
import tv.melsatra.xycraft.machines.content.blocks.basic.WaterBlock;
import tv.melsatra.xycraft.machines.content.items.HoverPackItem;
import tv.melsatra.xycraft.machines.content.items.modular.GauntletItem;
import tv.melsatra.xycraft.machines.content.multiblock.TankMultiBlock;
import tv.melsatra.xycraft.machines.data.MachineLootModifierContent;
import tv.melsatra.xycraft.machines.network.CBCollectorAbsorbedPacket;
import tv.melsatra.xycraft.machines.network.CBFreezeBlockPacket;
import tv.melsatra.xycraft.machines.network.CBRainShieldBlockPacket;
import tv.melsatra.xycraft.machines.network.CBTankFluidUpdatePacket;
import tv.melsatra.xycraft.machines.network.CBTankFormPacket;
import tv.melsatra.xycraft.machines.network.CBTankUnformPacket;
import tv.melsatra.xycraft.machines.network.SBOpenTankMenu;

@Mod(XyMachines.ModId)
public class XyMachines extends XyCraft {
    public static final String ModId = "xycraft_machines";
    /**
     * Built once when the class initializes, pairing each packet class with its SERDES; the stored
     * handler is whatever build returns from this chain.
     */
    public static NetworkHandler NETWORK_HANDLER = NetworkHandler.builder(ModId, ModId, 0)
                                                                 .register(CBTankFormPacket.class, CBTankFormPacket.SERDES)
                                                                 .register(CBTankUnformPacket.class, CBTankUnformPacket.SERDES)
                                                                 .register(CBTankFluidUpdatePacket.class, CBTankFluidUpdatePacket.SERDES)
                                                                 .register(CBCollectorAbsorbedPacket.class, CBCollectorAbsorbedPacket.SERDES)
                                                                 .register(SBOpenTankMenu.class, SBOpenTankMenu.SERDES)
                                                                 .register(CBFreezeBlockPacket.class, CBFreezeBlockPacket.SERDES)
                                                                 .register(CBRainShieldBlockPacket.class, CBRainShieldBlockPacket.SERDES)
                                                                 .build();

    /**
     * Forge constructs this class through the Mod annotation; the arguments go to the superclass,
     * which also supplies the modEventBus used below.
     */
    public XyMachines() {
        super(
                MachinesContent.Map,
                MachinesMenuContent.Instance,
                MachineRecipes.Instance,
                MachineRuleTests.Instance,
                MachinesConfig.Instance,
                MachinesSounds.Instance,
                MachinesAttributes.Instance,
                MachineLootModifierContent.Instance
        );

        // Setup, creative-tab and attribute listeners go on the mod bus, while command
        // registration is a game event and so goes on MinecraftForge.EVENT_BUS.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::addToCreativeTabs);
        modEventBus.addListener(XyMachines::onEntityAttributeModification);
        MinecraftForge.EVENT_BUS.addListener(MachinesCommands::registerCommands);

        // The nested suppliers keep XyMachinesClient from being loaded on a dedicated server; its
        // init is added as a mod-bus listener only on the client.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> modEventBus.addListener(XyMachinesClient::init));

        // Runs at construction, before any of the setup events registered above fire.
        TankMultiBlock.init();
    }

    /**
     * Attaches the HoverFlight attribute to entity type f_20532_, so entities of that type carry
     * it alongside their other attributes.
     */
    public static void onEntityAttributeModification(EntityAttributeModificationEvent event){
        event.add(EntityType.f_20532_, MachinesAttributes.HoverFlight.get());
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LightFieldBlock.init();
        HoverPylonBlock.init();
        HoverPackItem.init();
        CollectorBlock.init();
        WaterBlock.init();
        GauntletItem.GauntletEvents.init();
        
        // When lava meets the mod's water block at relativePos, the position becomes one of two
        // block states, chosen by m_76170_ on the value passed as stack.
        FluidInteractionRegistry.addInteraction(ForgeMod.LAVA_TYPE.get(), new FluidInteractionRegistry.InteractionInformation(
                (level, currentPos, relativePos, currentState) -> level.m_8055_(relativePos).m_60713_(MachinesContent.WaterBlock.block()),
                stack -> (stack.m_76170_() ? Blocks.f_50080_.m_49966_() : Blocks.f_50652_.m_49966_())
        ));
        
        // FMLCommonSetupEvent can run off the main thread, so tooltips are assigned through
        // enqueueWork, which runs the work on the main thread.
        event.enqueueWork(() -> MachinesContent.Map.MappedContent.forEach(IContent::setToolTip));
    }

    private void addToCreativeTabs(final BuildCreativeModeTabContentsEvent event) {
        // Keeps only content whose tab is non-null, present and the same tab object being built;
        // content without a tab appears in no tab.
        final IContent<?>[] itemsInTab = MachinesContent.Map.MappedContent
                .stream()
                .filter(c -> (c.tab() != null) && c.tab().isPresent() && (c.tab().get() == event.getTab()))
                .toArray(IContent[]::new);
        for (var content : itemsInTab) {
            if (content instanceof ItemContent ic) {
                // IncompleteProcessor is added only when both AE2 and Create are loaded; continue
                // stops it from also being added through the general item path below.
                if ((content == MachinesContent.IncompleteProcessor)) {
                    if (CompatContent.AE2.Mod.isLoaded() && CompatContent.Create.Mod.isLoaded()) {
                        event.m_246326_(ic);
                    }
                    continue;
                }
                // Other items are added by their item, while block content is passed as its
                // BlockContent.
                event.m_246326_(ic.item());
            } else if (content instanceof BlockContent bc) {
                event.m_246326_(bc);
            }
        }
    }
}
