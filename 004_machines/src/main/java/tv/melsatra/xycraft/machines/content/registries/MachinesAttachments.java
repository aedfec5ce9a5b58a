/*
 * Declares the machines module's attachment types as static fields, each adding itself to the
 * shared deferred register Map as its interface initializes. The nested interfaces group entries
 * by holder: block entities, levels, players, client levels and tick systems. Instance.register
 * hooks Map to the mod bus and then touches every group's INSTANCE, so all field initializers run
 * before the registry event. Other code reads an entry through the returned Supplier once the
 * registry has filled it. The Systems helpers can add more than one id per call into the same Map,
 * so ids there must stay unique across every group.
 */
package tv.melsatra.xycraft.machines.content.registries;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.examples.EnergyPipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.xycraft.api.content.systems.BlockSystemContent;
import tv.melsatra.xycraft.api.content.systems.MachineSystemContent;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.core.content.attachments.BufferedTankAttachment;
import tv.melsatra.xycraft.core.content.attachments.CommonBuilders;
import tv.melsatra.xycraft.core.content.attachments.InventoryAttachment;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilityCacheAttachment;
import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.core.content.systems.LevelSystemAttachment;
import tv.melsatra.xycraft.core.utils.StreamCodecUtils;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.machines.client.multiblock.ClientPipeGraphCacheAttachment;
import tv.melsatra.xycraft.machines.content.attachments.BalloonStakeAttachment;
import tv.melsatra.xycraft.machines.content.attachments.BufferBlockAttachment;
import tv.melsatra.xycraft.machines.content.attachments.ChargerAttachment;
import tv.melsatra.xycraft.machines.content.attachments.CollectorAttachment;
import tv.melsatra.xycraft.machines.content.attachments.EngineeringTableAttachment;
import tv.melsatra.xycraft.machines.content.attachments.ExtractorAttachment;
import tv.melsatra.xycraft.machines.content.attachments.FabricatorAttachment;
import tv.melsatra.xycraft.machines.content.attachments.PlanterAttachment;
import tv.melsatra.xycraft.machines.content.attachments.ResourceSelectorAttachment;
import tv.melsatra.xycraft.machines.content.attachments.TankMemberAttachment;
import tv.melsatra.xycraft.machines.content.attachments.level.FlareMapLevelAttachment;
import tv.melsatra.xycraft.machines.content.attachments.level.MultiTankLevelAttachment;
import tv.melsatra.xycraft.machines.content.attachments.level.PowerCoreMapLevelAttachment;
import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.attachments.player.BlockPosTargetAttachment;
import tv.melsatra.xycraft.machines.content.blocks.isolator.IsolatorBlock;
import tv.melsatra.xycraft.machines.content.blocks.pipe.PipeConnectionAttachment;
import tv.melsatra.xycraft.machines.content.machines.inventory.ArcMelterData;
import tv.melsatra.xycraft.machines.content.machines.inventory.CryoChamberData;
import tv.melsatra.xycraft.machines.content.machines.inventory.OreTapData;
import tv.melsatra.xycraft.machines.content.multiblock.pipes.FluidPipeGraph;
import tv.melsatra.xycraft.machines.content.multiblock.producers.AtmosphericVacuumInventory;
import tv.melsatra.xycraft.machines.content.multiblock.producers.BlenderInventory;
import tv.melsatra.xycraft.machines.content.multiblock.producers.CentrifugeInventory;
import tv.melsatra.xycraft.machines.content.multiblock.producers.CrusherInventory;
import tv.melsatra.xycraft.machines.content.multiblock.producers.OreTapInstance;
import tv.melsatra.xycraft.machines.content.multiblock.producers.RefineryInventory;
import tv.melsatra.xycraft.machines.content.multiblock.producers.SmelterInstance;
import tv.melsatra.xycraft.machines.content.multiblock.producers.SmelterInventory;
import tv.melsatra.xycraft.machines.content.multiblock.producers.SquasherInventory;
import tv.melsatra.xycraft.machines.content.recipes.producers.arcmelter.ArcMelterRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.atmospheric.AtmosphericVacuumRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.blender.BlenderRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.centrifuge.CentrifugeRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.crusher.CrusherRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.cryochamber.CryoChamberRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.refinery.RefineryRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.squasher.SquasherRecipe;
import tv.melsatra.xycraft.machines.content.systems.IlluminationQueueTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.ArcMelterTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.AtmosphericVacuumTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.BlenderTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.CentrifugeTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.CrusherTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.CryoChamberTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.OreTapTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.RefineryTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.SmelterTickSystem;
import tv.melsatra.xycraft.machines.content.systems.multiblocks.SquasherTickSystem;
import tv.melsatra.xycraft.machines.content.xynergy.XynergyNetGraphLevelAttachment;

/**
 * Attachment types of the machines module. The string names are the saved and synced ids, so
 * renaming one orphans existing data.
 */
public interface MachinesAttachments {
    /**
     * Must be called with the mod bus before registry events fire. Touching each nested
     * interface makes its fields initialize, which is what adds their entries to Map.
     */
    IRegister Instance = new IRegister() {
        // Ties Map to the bus, then forces each nested interface to initialize, so every entry is
        // queued in Map before the attachment type registry event fires.
        @Override
        public void register(IEventBus bus) {
            // This only attaches Map to the bus. The entries themselves are added by the field
            // initializers that the next line triggers.
            Map.register(bus);
            // A nested interface left out of this list is never initialized by this call. None of
            // its fields would be queued in Map, so its attachment types would be missing when the
            // registry event fires.
            Utils.classLoad(Block.INSTANCE, Level.INSTANCE, Player.INSTANCE, Client.INSTANCE, Systems.INSTANCE);
        }
    };

    /**
     * Must stay above Instance's first use and above every nested entry, since they all add to it.
     */
    DeferredRegister<AttachmentType<?>> Map = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "xycraft_machines");

    // region Block entities
    interface Block {
        /**
         * Exists only so Instance can touch this interface and initialize its fields.
         */
        Block INSTANCE = new Block() { };

        /**
         * Each holder caches the pipe connections of its own position and of its neighbours.
         */
        Supplier<AttachmentType<CapabilityCacheAttachment<IPipeConnection>>> AdjacentPipeCapabilityCache = Map.register(
            "pipe_capability_cache",
            () -> AttachmentType.builder(holder -> new CapabilityCacheAttachment<IPipeConnection>(holder, MachinesCapabilities.PipeConnection.BLOCK)).build()
        );

        /**
         * A bound method reference evaluates BUILDER right away, while Block initializes, but
         * build runs only when the deferred register creates the entry. The other builder entries
         * follow the same pattern.
         */
        Supplier<AttachmentType<BalloonStakeAttachment>> BalloonData = Map.register("balloon_stake_data", BalloonStakeAttachment.BUILDER::build);

        /**
         * Only the id is chosen here; every setting of the attachment comes from
         * BufferBlockAttachment.BUILDER.
         */
        Supplier<AttachmentType<BufferBlockAttachment>> BufferData = Map.register("buffer_data", BufferBlockAttachment.BUILDER::build);

        /**
         * Shared by the hydro pump and the nitrogen extractor: one bucket, drained by neighbours.
         */
        Supplier<AttachmentType<BufferedTankAttachment>> BufferedTankData = Map.register("buffered_tank_data", BufferedTankAttachment.builder(1000)::build);

        /**
         * The id charger_data is the key under which existing charger data is stored, independent
         * of the field name.
         */
        Supplier<AttachmentType<ChargerAttachment>> ChargerData = Map.register("charger_data", ChargerAttachment.BUILDER::build);

        Supplier<AttachmentType<CollectorAttachment>> CollectorData = Map.register("collector_data", CollectorAttachment.BUILDER::build);

        /**
         * How many proxies lie between this one and the block it stands in for; starts at 0.
         */
        Supplier<AttachmentType<Integer>> DistanceToProxyData = Map.register("distance_to_proxy_data", CommonBuilders.IntZero::build);

        /**
         * Like the entries around it, the builder is taken whole from the attachment class, and
         * only the id is fixed here.
         */
        Supplier<AttachmentType<EngineeringTableAttachment>> EngineeringTableData = Map.register("engineering_table_data", EngineeringTableAttachment.BUILDER::build);

        Supplier<AttachmentType<ExtractorAttachment>> ExtractorData = Map.register("extractor_data", ExtractorAttachment.BUILDER::build);

        Supplier<AttachmentType<FabricatorAttachment>> FabricatorData = Map.register("fabricator_data", FabricatorAttachment.BUILDER::build);

        /**
         * The fluid and item selectors use one attachment class, specialised through its fluid and
         * item builders. The two ids keep their stored data apart.
         */
        Supplier<AttachmentType<ResourceSelectorAttachment<FluidResource>>> FluidSelectorData = Map.register("fluid_selector_data", ResourceSelectorAttachment.fluid::build);

        /**
         * The item counterpart of FluidSelectorData, typed with ItemResource instead of
         * FluidResource.
         */
        Supplier<AttachmentType<ResourceSelectorAttachment<ItemResource>>> ItemSelectorData = Map.register("item_selector_data", ResourceSelectorAttachment.item::build);

        /**
         * Not saved; the recipe check is rebuilt after loading.
         */
        Supplier<AttachmentType<IsolatorBlock.Attachment>> IsolatorCache = Map.register("isolator_cache", IsolatorBlock.BUILDER::build);

        /**
         * 27 slots, three rows of nine as the box menu shows them.
         */
        Supplier<AttachmentType<InventoryAttachment>> MelsatraBoxData = Map.register("melsatra_box_data", InventoryAttachment.builder(9 * 3)::build);

        /**
         * The builder field here is named builder rather than BUILDER. The bound reference still
         * reads it during initialization and builds later.
         */
        Supplier<AttachmentType<PipeConnectionAttachment>> PipeConnectionData = Map.register("pipe_connection_data", PipeConnectionAttachment.builder::build);

        /**
         * The field is named Planter but the id is planter_data. Code refers to the field, while
         * stored data uses the id.
         */
        Supplier<AttachmentType<PlanterAttachment>> Planter = Map.register("planter_data", PlanterAttachment.BUILDER::build);

        /**
         * Last redstone signal strength seen by the block. Synced with model updates, because pipe
         * tints read it on the client.
         */
        Supplier<AttachmentType<Integer>> RedstoneData = Map.register(
            "redstone_data",
            AttachmentType.builder(() -> 0)
                .serialize(Codec.INT.fieldOf("value"))
                .sync(StreamCodecUtils.syncWithModelUpdates(ByteBufCodecs.INT))::build
        );

        /**
         * As with PipeConnectionData, this binds a field named builder, not BUILDER.
         */
        Supplier<AttachmentType<TankMemberAttachment>> TankMemberData = Map.register("tank_member_data", TankMemberAttachment.builder::build);
    }
    // endregion

    // region Levels
    interface Level {
        /**
         * Serves the level entries the way Block.INSTANCE serves the block entries. Instance reads
         * it so this interface initializes.
         */
        Level INSTANCE = new Level() { };

        /**
         * Each level holds one energy pipe network, typed by its graph class and the EnergyHandler
         * its members expose.
         */
        Supplier<AttachmentType<PipeNetwork<EnergyPipeGraph, EnergyHandler>>> EnergyPipeNetwork = Map.register("energy_pipe_network", EnergyPipeGraph.NetworkBuilder::build);

        /**
         * The fluid counterpart of EnergyPipeNetwork. Its handler type is
         * ResourceHandler<FluidResource>, and it has a separate id.
         */
        Supplier<AttachmentType<PipeNetwork<FluidPipeGraph, ResourceHandler<FluidResource>>>> FluidPipeNetwork = Map.register("fluid_pipe_network", FluidPipeGraph.NetworkBuilder::build);

        /**
         * Registered under flare_color_map_data. Its builder comes whole from
         * FlareMapLevelAttachment.
         */
        Supplier<AttachmentType<FlareMapLevelAttachment>> FlareColorMapData = Map.register("flare_color_map_data", FlareMapLevelAttachment.BUILDER::build);

        Supplier<AttachmentType<PowerCoreMapLevelAttachment>> PowerCoreMapData = Map.register("power_core_map_data", PowerCoreMapLevelAttachment.BUILDER::build);

        /**
         * The field name differs from the class it holds, MultiTankLevelAttachment. The id
         * level_tank_data is the key its level data is stored under.
         */
        Supplier<AttachmentType<MultiTankLevelAttachment>> LevelTankData = Map.register("level_tank_data", MultiTankLevelAttachment.BUILDER::build);

        /**
         * The Builder field is capitalized here, unlike the BUILDER constants of the other level
         * entries.
         */
        Supplier<AttachmentType<XynergyNetGraphLevelAttachment>> XynergyNetData = Map.register("xynergy_net_data", XynergyNetGraphLevelAttachment.Builder::build);
    }
    // endregion

    // region Players
    interface Player {
        /**
         * Instance reads this to initialize the player entries, as with the other groups.
         */
        Player INSTANCE = new Player() { };

        /**
         * Saved and synced: the stake the player's balloon is tied to.
         */
        Supplier<AttachmentType<BlockPosTargetAttachment>> BalloonStakePos = Map.register("balloon_stake_pos", BlockPosTargetAttachment.BUILDER::build);

        /**
         * Facing the build tool places with. The client sets it while scrolling and sends it to
         * the server; only the four horizontal directions are valid.
         */
        Supplier<AttachmentType<Direction>> BuildToolOrientation = Map.register(
            "build_tool_orientation",
            AttachmentType.builder(() -> Direction.NORTH)
                .serialize(Direction.CODEC.fieldOf("value"))::build
        );

        /**
         * Synced only, never saved: the node the player is binding from.
         */
        Supplier<AttachmentType<BlockPosTargetAttachment>> XynergyBindingCache = Map.register("xynergy_binding_cache", BlockPosTargetAttachment.CACHE_BUILDER::build);
    }
    // endregion

    // region Client
    interface Client {
        /**
         * Instance reads this on every side, so the client cache type is also registered on a
         * server, even though only client code fills it.
         */
        Client INSTANCE = new Client() { };

        /**
         * Client levels only; filled by the pipe graph packets and read by the pipe renderer.
         */
        Supplier<AttachmentType<ClientPipeGraphCacheAttachment>> FluidPipeClientCache = Map.register("fluid_pipe_client_cache", ClientPipeGraphCacheAttachment.Builder::build);
    }
    // endregion

    // region Systems
    interface Systems {
        /**
         * Reading this initializes the system entries below in textual order, which is also the
         * order their ids enter Map.
         */
        Systems INSTANCE = new Systems() { };

        // Block systems: each registers "<name>_system_info" and "<name>_positions". The number
        // is how many ticks lie between two batch ticks of one block.
        BlockSystemContent BALLOON_STAKE_CLEANUP = BlockSystemContent.register(Map, "balloon_stake_cleanup");
        /**
         * With an interval of 1, every block registered with the extractor system gets a batch
         * tick on each game tick.
         */
        BlockSystemContent EXTRACTOR = BlockSystemContent.register(Map, "extractor", 1);
        /**
         * Fabricators also run every tick, the same as extractors.
         */
        BlockSystemContent FABRICATOR = BlockSystemContent.register(Map, "fabricator", 1);
        /**
         * At 20 game ticks per second, an interval of 10 means two batch ticks a second. The hydro
         * pump and the void container below use the same rate.
         */
        BlockSystemContent COLLECTOR = BlockSystemContent.register(Map, "collector", 10);
        BlockSystemContent HYDRO_PUMP = BlockSystemContent.register(Map, "hydro_pump", 10);
        BlockSystemContent VOID_CONTAINER = BlockSystemContent.register(Map, "void_container", 10);
        /**
         * No interval is passed here, as with BALLOON_STAKE_CLEANUP, so both take whatever the
         * two-argument register uses.
         */
        BlockSystemContent CHARGER = BlockSystemContent.register(Map, "charger");
        /**
         * An interval of 5 gives four batch ticks a second. The three selectors and the nitrogen
         * extractor share this rate.
         */
        BlockSystemContent ITEM_SELECTOR = BlockSystemContent.register(Map, "item_selector", 5);
        BlockSystemContent FLUID_SELECTOR = BlockSystemContent.register(Map, "fluid_selector", 5);
        BlockSystemContent ENERGY_SELECTOR = BlockSystemContent.register(Map, "energy_selector", 5);
        BlockSystemContent NITROGEN_EXTRACTOR = BlockSystemContent.register(Map, "nitrogen_extractor", 5);
        /**
         * An interval of 20 gives one batch tick a second, the slowest rate among the block
         * systems here.
         */
        BlockSystemContent PLANTER = BlockSystemContent.register(Map, "planter", 20);
        /**
         * Fluid and energy pipe extraction both tick every game tick. The ids derived from each
         * name must not collide with any other entry in Map.
         */
        BlockSystemContent FLUID_PIPE_EXTRACTION = BlockSystemContent.register(Map, "fluid_pipe_extraction", 1);
        BlockSystemContent ENERGY_PIPE_EXTRACTION = BlockSystemContent.register(Map, "energy_pipe_extraction", 1);

        // Level systems that only need a configuration.
        Supplier<AttachmentType<TickSystemConfiguration>> FLUID_PIPE_GRAPH = TickSystemConfiguration.register(Map, "fluid_pipe_graph_system_info", TickSystemConfiguration.builder(1, true));
        /**
         * The full _system_info id is spelled out here, whereas the block system helper appends
         * that suffix itself. Both pipe graphs pass the same builder arguments.
         */
        Supplier<AttachmentType<TickSystemConfiguration>> ENERGY_PIPE_GRAPH = TickSystemConfiguration.register(Map, "energy_pipe_graph_system_info", TickSystemConfiguration.builder(1, true));

        // Machine systems: a configuration plus the map of formed machines.
        MachineSystemContent<OreTapInstance> ORE_TAP = MachineSystemContent.register(Map, "ore_tap", OreTapInstance.CODEC, 1);
        /**
         * As with ORE_TAP, the instance codec is how each formed smelter in the system's map is
         * written. This entry is separate from SmelterSystemData, and the two have distinct ids.
         */
        MachineSystemContent<SmelterInstance> SMELTER = MachineSystemContent.register(Map, "smelter", SmelterInstance.CODEC, 1);

        // Data of the multiblock producer systems; each tick system brings its own builder.
        Supplier<AttachmentType<ProducerTickSystemLevelAttachment<ArcMelterRecipe, ArcMelterRecipe.Input, ArcMelterData>>> ArcMelterSystemData = Map.register("arc_melter_system_data", ArcMelterTickSystem.Builder::build);
        /**
         * Each producer entry is typed by its recipe, recipe input and inventory. Its builder
         * comes from the matching tick system, so only the id is chosen here.
         */
        Supplier<AttachmentType<ProducerTickSystemLevelAttachment<AtmosphericVacuumRecipe, AtmosphericVacuumRecipe.Input, AtmosphericVacuumInventory>>> AtmosphericVacuumSystemData = Map.register("atmospheric_vacuum_system_data", AtmosphericVacuumTickSystem.Builder::build);
        Supplier<AttachmentType<ProducerTickSystemLevelAttachment<BlenderRecipe, BlenderRecipe.Input, BlenderInventory>>> BlenderSystemData = Map.register("blender_system_data", BlenderTickSystem.Builder::build);
        Supplier<AttachmentType<ProducerTickSystemLevelAttachment<CentrifugeRecipe, CentrifugeRecipe.Input, CentrifugeInventory>>> CentrifugeSystemData = Map.register("centrifuge_system_data", CentrifugeTickSystem.Builder::build);
        Supplier<AttachmentType<ProducerTickSystemLevelAttachment<CrusherRecipe, CrusherRecipe.Input, CrusherInventory>>> CrusherSystemData = Map.register("crusher_system_data", CrusherTickSystem.Builder::build);
        Supplier<AttachmentType<ProducerTickSystemLevelAttachment<CryoChamberRecipe, CryoChamberRecipe.Input, CryoChamberData>>> CryoChamberSystemData = Map.register("cryo_chamber_system_data", CryoChamberTickSystem.Builder::build);
        Supplier<AttachmentType<ProducerTickSystemLevelAttachment<OreTapRecipe, OreTapRecipe.Input, OreTapData>>> OreTapSystemData = Map.register("ore_tap_system_data", OreTapTickSystem.Builder::build);
        Supplier<AttachmentType<ProducerTickSystemLevelAttachment<RefineryRecipe, RefineryRecipe.Input, RefineryInventory>>> RefinerySystemData = Map.register("refinery_system_data", RefineryTickSystem.Builder::build);
        /**
         * The smelter is typed with the game's SmeltingRecipe and SingleRecipeInput, so its system
         * works from ordinary smelting recipes rather than a recipe type of this module.
         */
        Supplier<AttachmentType<ProducerTickSystemLevelAttachment<SmeltingRecipe, SingleRecipeInput, SmelterInventory>>> SmelterSystemData = Map.register("smelter_system_data", SmelterTickSystem.Builder::build);
        /**
         * The squasher pairs SquasherRecipe and its Input with SquasherInventory.
         */
        Supplier<AttachmentType<ProducerTickSystemLevelAttachment<SquasherRecipe, SquasherRecipe.Input, SquasherInventory>>> SquasherSystemData = Map.register("squasher_system_data", SquasherTickSystem.Builder::build);

        // Data of the older level systems.
        /**
         * Energy moves through pipes every tick.
         */
        Supplier<AttachmentType<LevelSystemAttachment>> EnergyPipeSystemData = Map.register("energy_pipe_system_data", LevelSystemAttachment.builder(1)::build);
        /**
         * The xynergy network moves to its next upkeep phase once a second.
         */
        Supplier<AttachmentType<LevelSystemAttachment>> XynergySystemData = Map.register("xynergy_system_data", LevelSystemAttachment.builder(20)::build);
        /**
         * Unlike the two level systems above, this does not use LevelSystemAttachment.builder. It
         * takes a ready builder from the tick system's own Data class.
         */
        Supplier<AttachmentType<IlluminationQueueTickSystem.Data>> IlluminationQueueData = Map.register("illumination_queue_data", IlluminationQueueTickSystem.Data.DefaultBuilder::build);
    }
    // endregion
}
