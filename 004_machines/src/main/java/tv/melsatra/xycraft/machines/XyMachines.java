/*
 * Sets up the common side of the machines mod: an id helper, the packet handler, the server
 * config, and a constructor that hands the listed registry holders to the XyCraft base class and
 * attaches listeners to the mod bus and the NeoForge game bus. Static fields are initialised when
 * the class loads, before the constructor runs, so Network and ServerConfig already exist when the
 * constructor uses them. Common setup runs later and adds fluid interactions tied to the mod's own
 * water and lava blocks. XyMachinesClient and MachinesFeatures reuse id() and Network from here.
 */
package tv.melsatra.xycraft.machines;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.data.loading.DatagenModLoader;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.fluids.FluidInteractionRegistry;

import tv.melsatra.volumetrics.network.NetworkHandler;
import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.machines.compat.mekanism.MekanismContent;
import tv.melsatra.xycraft.machines.compat.mekanism.MekanismPlugin;
import tv.melsatra.xycraft.machines.config.MachinesServerConfig;
import tv.melsatra.xycraft.machines.content.blocks.basic.LightFieldBlock;
import tv.melsatra.xycraft.machines.content.blocks.collector.CollectorBlock;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.MachinesModules;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttributes;
import tv.melsatra.xycraft.machines.content.registries.MachinesCommands;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesDataComponents;
import tv.melsatra.xycraft.machines.content.registries.MachinesLootModifiers;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;
import tv.melsatra.xycraft.machines.content.registries.MachinesMultiBlocks;
import tv.melsatra.xycraft.machines.content.registries.MachinesParticleContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;
import tv.melsatra.xycraft.machines.content.registries.MachinesSystems;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.registries.OLDMachinesSystems;
import tv.melsatra.xycraft.machines.content.systems.MachinesSounds;
import tv.melsatra.xycraft.machines.network.CBClientTankSyncPacket;
import tv.melsatra.xycraft.machines.network.CBCollectorAbsorbedPacket;
import tv.melsatra.xycraft.machines.network.CBFlareRemovalPacket;
import tv.melsatra.xycraft.machines.network.CBFlareUpdatePacket;
import tv.melsatra.xycraft.machines.network.CBFluidPipeGraphContentsUpdatePacket;
import tv.melsatra.xycraft.machines.network.CBGrowthParticleSpawn;
import tv.melsatra.xycraft.machines.network.CBHardenBlockPacket;
import tv.melsatra.xycraft.machines.network.CBLightVolumePacket;
import tv.melsatra.xycraft.machines.network.CBPipeGraphRemovePacket;
import tv.melsatra.xycraft.machines.network.CBPipeGraphUpdatePacket;
import tv.melsatra.xycraft.machines.network.CBPowerCoreRemovalPacket;
import tv.melsatra.xycraft.machines.network.CBPowerCoreUpdatePacket;
import tv.melsatra.xycraft.machines.network.CBTankFluidUpdatePacket;
import tv.melsatra.xycraft.machines.network.CBTankFormPacket;
import tv.melsatra.xycraft.machines.network.CBTankUnformPacket;
import tv.melsatra.xycraft.machines.network.CBVoidParticlePacket;
import tv.melsatra.xycraft.machines.network.SBBuildToolOrientationPacket;
import tv.melsatra.xycraft.machines.network.SBCollectorFilterUpdate;
import tv.melsatra.xycraft.machines.network.SBOpenTankMenu;

@Mod(XyMachines.MOD_ID)
public class XyMachines extends XyCraft {
    public static final String MOD_ID = "xycraft_machines";

    /**
     * Puts the given path into this mod's namespace, so id("logistics") gives
     * xycraft_machines:logistics. MachinesFeatures builds both its flag id and its pack location
     * with this.
     */
    public static Identifier id(String str) {
        return Identifier.fromNamespaceAndPath(MOD_ID, str);
    }

    /**
     * Built once, at class load. Each entry pairs a string name with a packet class and that
     * class's STREAM_CODEC, and the builder also receives the mod id and the version string
     * "1.0.0". The mod bus gets this object's otherSideRequired below, and XyMachinesClient passes
     * the same object to the client payload event, so an entry added here reaches both sides
     * through this one handler.
     */
    public static final NetworkHandler Network = NetworkHandler.builder(MOD_ID, "1.0.0")
            .register("tank_form", CBTankFormPacket.class, CBTankFormPacket.STREAM_CODEC)
            .register("tank_unform", CBTankUnformPacket.class, CBTankUnformPacket.STREAM_CODEC)
            .register("tank_fluid_update", CBTankFluidUpdatePacket.class, CBTankFluidUpdatePacket.STREAM_CODEC)
            .register("tank_client_sync", CBClientTankSyncPacket.class, CBClientTankSyncPacket.STREAM_CODEC)
            .register("collector_absorbed", CBCollectorAbsorbedPacket.class, CBCollectorAbsorbedPacket.STREAM_CODEC)
            .register("open_tank_menu", SBOpenTankMenu.class, SBOpenTankMenu.STREAM_CODEC)
            .register("harden_block", CBHardenBlockPacket.class, CBHardenBlockPacket.STREAM_CODEC)
            .register("flare_update", CBFlareUpdatePacket.class, CBFlareUpdatePacket.STREAM_CODEC)
            .register("flare_remove", CBFlareRemovalPacket.class, CBFlareRemovalPacket.STREAM_CODEC)
            .register("power_core_update", CBPowerCoreUpdatePacket.class, CBPowerCoreUpdatePacket.STREAM_CODEC)
            .register("power_core_remove", CBPowerCoreRemovalPacket.class, CBPowerCoreRemovalPacket.STREAM_CODEC)
            .register("void_particle", CBVoidParticlePacket.class, CBVoidParticlePacket.STREAM_CODEC)
            .register("light_volume", CBLightVolumePacket.class, CBLightVolumePacket.STREAM_CODEC)
            .register("pipe_graph_update", CBPipeGraphUpdatePacket.class, CBPipeGraphUpdatePacket.STREAM_CODEC)
            .register("pipe_graph_remove", CBPipeGraphRemovePacket.class, CBPipeGraphRemovePacket.STREAM_CODEC)
            .register("pipe_contents_update", CBFluidPipeGraphContentsUpdatePacket.class, CBFluidPipeGraphContentsUpdatePacket.STREAM_CODEC)
            .register("growth_particle", CBGrowthParticleSpawn.class, CBGrowthParticleSpawn.STREAM_CODEC)
            .register("collector_filter_update", SBCollectorFilterUpdate.class, SBCollectorFilterUpdate.STREAM_CODEC)
            .register("build_tool_orientation", SBBuildToolOrientationPacket.class, SBBuildToolOrientationPacket.STREAM_CODEC)
            .build();

    /**
     * Static, so the instance handed to the base constructor is the same one other code reads
     * through XyMachines.ServerConfig.
     */
    public static final MachinesServerConfig ServerConfig = new MachinesServerConfig();

    public XyMachines(IEventBus bus) {
        // MachinesContent.Map goes to the base class here and is passed again to the creative tab
        // listener below.
        super(
                bus,
                ServerConfig,
                MachinesContent.Map,
                MachinesAttributes.Instance,
                MachinesMenus.Instance,
                MachinesRecipeTypes.Instance,
                MachinesSounds.Instance,
                MachinesLootModifiers.Instance,
                MachinesAttachments.Instance,
                MachinesSystems.Instance,
                MachinesMultiBlocks.Instance,
                MachinesModules.Instance,
                OLDMachinesSystems.Instance,
                MachinesDataComponents.Instance,
                MachinesParticleContent.Instance,
                MachinesVolumes.Instance
        );

        bus.addListener(Network::otherSideRequired);
        bus.addListener(this::commonSetup);
        // The lambda parameter is typed explicitly because addListener works out which event a
        // lambda handles from its parameter type. MachinesContent.Map is always added to the tabs,
        // but this listener adds MekanismContent.Map only when Mekanism is loaded, so its items
        // are not referenced otherwise.
        bus.addListener((BuildCreativeModeTabContentsEvent e) -> {
            addToCreativeTabs(e, MachinesContent.Map);
            if (CompatContent.Mods.MEKANISM.isLoaded())
                addToCreativeTabs(e, MekanismContent.Map);
        });
        bus.addListener(XyMachines::onEntityAttributeModification);

        // Commands go on the game bus, NeoForge.EVENT_BUS, while the lifecycle and registration
        // listeners above go on the mod bus passed to this constructor.
        NeoForge.EVENT_BUS.addListener(MachinesCommands::registerCommands);

        // NeoForge registers its milk fluid only when asked. The request is made here, during mod
        // construction, because it has to come before the registries are filled.
        NeoForgeMod.enableMilkFluid();

        // When datapacks are synced, recipes of the Extractor and OreTap types are sent to
        // clients, and this listener sends no other types. The client's ORE_TAP_SYNC in
        // XyMachinesClient is built on the same OreTap type.
        NeoForge.EVENT_BUS.addListener(OnDatapackSyncEvent.class, (e) -> {
            e.sendRecipes(
                    MachinesRecipeTypes.Extractor.type().value(),
                    MachinesRecipeTypes.OreTap.type().value()
            );
        });

        // Mekanism compatibility receives the mod bus, the MekanismPlugin.init callback, and
        // whether data generation is running, so the compat code can act differently during
        // datagen.
        CompatContent.Mods.MEKANISM.init(bus, MekanismPlugin::init, DatagenModLoader.isRunningDataGen());
    }

    /**
     * Adds the HoverFlight and BuildToolRange attributes to the player entity type. Without this,
     * a player has no instance of either attribute to read or modify.
     */
    public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        event.add(EntityType.PLAYER, MachinesAttributes.HoverFlight);
        event.add(EntityType.PLAYER, MachinesAttributes.BuildToolRange);
    }

    /**
     * Runs on the mod bus at common setup, after registration has finished. LightFieldBlock and
     * CollectorBlock are initialised first, then two fluid interactions are added.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        LightFieldBlock.init();
        CollectorBlock.init();
        // Lava whose neighbour at relativePos is the mod's WaterBlock turns into obsidian if the
        // lava is a source and into cobblestone if it is flowing, the same results vanilla gives
        // for lava meeting water.
        FluidInteractionRegistry.addInteraction(NeoForgeMod.LAVA_TYPE.value(), new FluidInteractionRegistry.InteractionInformation(
                (level, currentPos, relativePos, currentState) -> level.getBlockState(relativePos).is(MachinesContent.Block.WaterBlock.block()),
                (fluidState) -> fluidState.isSource() ? Blocks.OBSIDIAN.defaultBlockState() : Blocks.COBBLESTONE.defaultBlockState()
        ));
        // Water whose neighbour is the mod's LavaBlock always turns into stone, because this
        // result ignores fluidState and so does not depend on source or flowing water.
        FluidInteractionRegistry.addInteraction(NeoForgeMod.WATER_TYPE.value(), new FluidInteractionRegistry.InteractionInformation(
                (level, currentPos, relativePos, currentState) -> level.getBlockState(relativePos).is(MachinesContent.Block.LavaBlock.block()),
                (fluidState) -> Blocks.STONE.defaultBlockState()
        ));
    }
}
