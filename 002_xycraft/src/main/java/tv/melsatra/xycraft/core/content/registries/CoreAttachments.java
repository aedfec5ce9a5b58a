/*
 * Declares the mod's data attachment types in one DeferredRegister under the xycraft_core
 * namespace, covering player data, block and machine state, adjacent capability caches and
 * per-level tick systems. Each outer field registers its entry when CoreAttachments is
 * initialized, and Instance.register then hands the register to the event bus so the entries get
 * created during registration. Most entries follow one pattern: a default value, optionally a
 * codec for saving, and a stream codec for syncing to clients, here built through
 * StreamCodecUtils.syncWithModelUpdates.
 */
package tv.melsatra.xycraft.core.content.registries;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.api.content.systems.BlockSystemContent;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.client.ClientXynergyGraphCache;
import tv.melsatra.xycraft.core.client.render.model.multiblock.MultiblockModelKey;
import tv.melsatra.xycraft.core.content.attachments.CommonBuilders;
import tv.melsatra.xycraft.core.content.attachments.MultiBlockIdentifierAttachment;
import tv.melsatra.xycraft.core.content.attachments.MultiBlockMachineIOAttachment;
import tv.melsatra.xycraft.core.content.attachments.MultiBlockSelectionAttachment;
import tv.melsatra.xycraft.core.content.attachments.PaletteAttachment;
import tv.melsatra.xycraft.core.content.attachments.PlayerStageAttachment;
import tv.melsatra.xycraft.core.content.attachments.ProcessingDataAttachment;
import tv.melsatra.xycraft.core.content.attachments.level.xynergy.XynergySystem;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilitySidedCacheAttachment;
import tv.melsatra.xycraft.core.content.attachments.memory.FastVolumeMemoryLevelAttachment;
import tv.melsatra.xycraft.core.content.attachments.memory.PlayerEnergyLookupAttachment;
import tv.melsatra.xycraft.core.content.attachments.memory.PlayerPowerItemLookupAttachment;
import tv.melsatra.xycraft.core.content.systems.BlockTickSystemLevelAttachment;
import tv.melsatra.xycraft.core.utils.StreamCodecUtils;

public interface CoreAttachments {
    /**
     * Touching Instance initializes CoreAttachments and runs every outer field initializer in
     * order, so all the Map.register calls below have happened before register adds Map to the
     * bus. The anonymous class refers to Map only inside register, so declaring Map after Instance
     * causes no problem.
     */
    IRegister Instance = new IRegister() {
        @Override
        public void register(IEventBus bus) {
            Map.register(bus);
        }
    };

    /**
     * Every attachment in this interface and in System is added through this single register; the
     * returned suppliers resolve only after register(bus) has run.
     */
    DeferredRegister<AttachmentType<?>> Map = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "xycraft_core");

    /**
     * Boolean data built by the shared CommonBuilders helper, which Void also uses.
     */
    Supplier<AttachmentType<Boolean>> ModifierKey = Map.register("modifier_key_data", CommonBuilders.BooleanAttachment::build);

    /**
     * Favored color defaults to the Blue color value, is saved as an int under "value", is synced
     * to clients with model updates, and is kept through death.
     */
    Supplier<AttachmentType<Integer>> Color = Map.register(
        "favored_color_data",
        AttachmentType.builder((Supplier<Integer>) XyCraftColors.Blue::getColor)
            .serialize(Codec.INT.fieldOf("value"))
            .sync(StreamCodecUtils.syncWithModelUpdates(ByteBufCodecs.INT))
            .copyOnDeath()::build
    );

    Supplier<AttachmentType<PaletteAttachment>> Palette = Map.register(
        "palette_data",
        PaletteAttachment.Builder::build
    );

    Supplier<AttachmentType<PlayerStageAttachment>> PlayerStageData = Map.register(
        "player_stages_data",
        PlayerStageAttachment.Builder::build
    );

    Supplier<AttachmentType<PlayerPowerItemLookupAttachment>> PlayerPowerSourceLookup = Map.register(
        "player_power_source_lookup",
        PlayerPowerItemLookupAttachment.Builder::build
    );

    Supplier<AttachmentType<PlayerEnergyLookupAttachment>> PLAYER_ENERGY_LOOKUP = Map.register(
        "player_energy_lookup",
        PlayerEnergyLookupAttachment.Builder::build
    );

    Supplier<AttachmentType<MultiBlockSelectionAttachment>> MULTI_BLOCK_SELECTION = Map.register(
        "multi_block_selection",
        MultiBlockSelectionAttachment.BUILDER::build
    );

    /**
     * Process time starts at zero through the shared zero-long builder.
     */
    Supplier<AttachmentType<Long>> ProcessTime = Map.register(
        "process_time_data",
        CommonBuilders.LongZero::build
    );

    Supplier<AttachmentType<ProcessingDataAttachment>> ProcessingData = Map.register(
        "process_data_data",
        ProcessingDataAttachment.Builder::build
    );

    Supplier<AttachmentType<Boolean>> Void = Map.register(
        "void_data",
        CommonBuilders.BooleanAttachment::build
    );

    Supplier<AttachmentType<CapabilitySidedCacheAttachment<ResourceHandler<ItemResource>>>> AdjacentItemCapabilityCache = Map.register(
        "item_capability_cache",
        CapabilitySidedCacheAttachment.ItemBuilder::build
    );

    Supplier<AttachmentType<CapabilitySidedCacheAttachment<ResourceHandler<FluidResource>>>> AdjacentFluidCapabilityCache = Map.register(
            "fluid_capability_cache",
            CapabilitySidedCacheAttachment.FluidBuilder::build
    );

    Supplier<AttachmentType<CapabilitySidedCacheAttachment<EnergyHandler>>> AdjacentEnergyCapabilityCache = Map.register(
        "energy_capability_cache",
        CapabilitySidedCacheAttachment.EnergyBuilder::build
    );

    /**
     * Orientation defaults to NORTH, is saved under "value" and synced with model updates, but
     * unlike the color it is not copied on death.
     */
    Supplier<AttachmentType<Direction>> MULTI_BLOCK_ORIENTATION = Map.register(
        "orientation",
        AttachmentType.builder(() -> Direction.NORTH)
            .serialize(Direction.CODEC.fieldOf("value"))
            .sync(StreamCodecUtils.syncWithModelUpdates(Direction.STREAM_CODEC))::build
    );

    Supplier<AttachmentType<MultiBlockMachineIOAttachment>> MULTIBLOCK_IO = Map.register(
        "multiblock_io",
        MultiBlockMachineIOAttachment.BUILDER::build
    );

    Supplier<AttachmentType<MultiBlockIdentifierAttachment>> MULTI_BLOCK_TYPE = Map.register(
        "multiblock_id",
        MultiBlockIdentifierAttachment.BUILDER::build
    );

    /**
     * Defaults to MultiblockModelKey.MISSING and is saved with the key's own map codec instead of
     * a single "value" field.
     */
    Supplier<AttachmentType<MultiblockModelKey>> MULTI_BLOCK_MODEL_KEY = Map.register(
            "multiblock_model",
            AttachmentType.builder(() -> MultiblockModelKey.MISSING)
                    .serialize(MultiblockModelKey.MAP_CODEC)
                    .sync(StreamCodecUtils.syncWithModelUpdates(MultiblockModelKey.STREAM_CODEC))::build
    );

    @Deprecated
    Supplier<AttachmentType<FastVolumeMemoryLevelAttachment>> FastVolumeLookUp = Map.register(
        "fast_volume_lookup",
        FastVolumeMemoryLevelAttachment.Builder::build
    );

    // region Systems
    interface System {
        /**
         * Fields of the nested System interface are initialized only when System itself is first
         * initialized, not together with CoreAttachments, so these three registrations happen then
         * and not when Instance is touched.
         */
        BlockSystemContent CAPABILITY_CLEAN_UP = BlockSystemContent.register(Map, "clean", 1);
        /**
         * Unlike the two BlockSystemContent entries, this one takes the attachment supplier
         * straight from TickSystemConfiguration.register.
         */
        Supplier<AttachmentType<TickSystemConfiguration>> SCHEDULED_TICK = TickSystemConfiguration.register(Map, "scheduled_system_info", TickSystemConfiguration.builder(5, true));
        BlockSystemContent PARTICLE = BlockSystemContent.register(Map, "particle", 1);
    }
    // endregion

    // region Level Systems

    Supplier<AttachmentType<BlockTickSystemLevelAttachment>> OreGenTestData = Map.register(
        "ore_gen_system_data",
        BlockTickSystemLevelAttachment.builder(100, false)::build
    );

    /**
     * Cap cleanup and janitor data use identical builder arguments but separate attachment ids, so
     * a level keeps their state apart.
     */
    Supplier<AttachmentType<BlockTickSystemLevelAttachment>> CapCleanupData = Map.register(
        "cap_cleanup_system_data",
        BlockTickSystemLevelAttachment.builder(1, true)::build
    );

    Supplier<AttachmentType<BlockTickSystemLevelAttachment>> JanitorData = Map.register(
        "janitor_system",
        BlockTickSystemLevelAttachment.builder(1, true)::build
    );

    Supplier<AttachmentType<XynergySystem.XynergySystemData>> XynergyNetSystemData = Map.register(
        "xynergy_system_data",
        XynergySystem.XynergySystemData.DefaultBuilder::build
    );

    Supplier<AttachmentType<ClientXynergyGraphCache>> XynergyClientCache = Map.register(
            "xynergy_client_cache",
            ClientXynergyGraphCache.Builder::build
    );

    //endregion
}
