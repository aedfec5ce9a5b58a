/*
 * Declares the core module's NeoForge attachment types as constants, all added to one
 * DeferredRegister under the xycraft_core namespace. Each constant is the supplier returned by the
 * register call, and the attachment type behind it resolves only after the anonymous IRegister has
 * attached that register to the mod event bus. The builders come either from the attachment
 * classes themselves or from the shared CommonBuilders. Some names reuse the same builder and
 * differ only by their registry id.
 */
package tv.melsatra.xycraft.core.content.registries;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import tv.melsatra.xycraft.api.content.CustomColors;
import tv.melsatra.xycraft.core.content.attachments.CommonBuilders;
import tv.melsatra.xycraft.core.content.attachments.PaletteAttachment;
import tv.melsatra.xycraft.core.content.attachments.PlayerStageAttachment;
import tv.melsatra.xycraft.core.content.attachments.ProcessingDataAttachment;
import tv.melsatra.xycraft.core.content.attachments.TickDataAttachment;
import tv.melsatra.xycraft.core.content.attachments.level.VolumeLevelAttachment;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilitySidedCacheAttachment;
import tv.melsatra.xycraft.core.content.attachments.memory.FastVolumeMemoryLevelAttachment;
import tv.melsatra.xycraft.core.content.attachments.memory.PlayerPowerItemLookupAttachment;
import tv.melsatra.xycraft.core.content.systems.BlockTickSystemLevelAttachment;
import tv.melsatra.xycraft.core.content.volumes.HydrationVolume;
import tv.melsatra.xycraft.core.utils.IRegister;

public interface CoreAttachments {
  /**
   * Call this during mod construction, before the registry event fires. A DeferredRegister accepts
   * only one event bus, so a second call is refused.
   */
  IRegister Instance = new IRegister() {
      @Override
      public void register(IEventBus bus) {
        Map.register(bus);
      }
    };

  /**
   * Every entry below calls register on this field while the interface initializes. Interface
   * fields initialize top to bottom, so this declaration has to stay above them.
   */
  DeferredRegister<AttachmentType<?>> Map = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "xycraft_core");


  Supplier<AttachmentType<TickDataAttachment>> Tick = Map.register("tick_data", TickDataAttachment.Builder::build);
  Supplier<AttachmentType<Boolean>> ModifierKey = Map.register("modifier_key_data", CommonBuilders.BooleanAttachment::build);
  /**
   * Favored color defaults to the value of the Blue custom color and is saved as a plain int.
   * copyOnDeath carries the value over to the respawned player. The builder is configured once,
   * and its build method reference serves as the supplier.
   */
  Supplier<AttachmentType<Integer>> Color = Map.register("favored_color_data", AttachmentType.builder(CustomColors.Blue::getColor).serialize(Codec.INT).copyOnDeath()::build);
  Supplier<AttachmentType<PaletteAttachment>> Palette = Map.register("palette_data", PaletteAttachment.Builder::build);

  Supplier<AttachmentType<PlayerStageAttachment>> PlayerStageData = Map.register("player_stages_data", PlayerStageAttachment.Builder::build);
  Supplier<AttachmentType<PlayerPowerItemLookupAttachment>> PlayerPowerSourceLookup = Map.register("player_power_source_lookup", PlayerPowerItemLookupAttachment.Builder::build);

  Supplier<AttachmentType<Long>> ProcessTime = Map.register("process_time_data", CommonBuilders.LongZero::build);
  Supplier<AttachmentType<ProcessingDataAttachment>> ProcessingData = Map.register("process_data_data", ProcessingDataAttachment.Builder::build);
  /**
   * Void uses the same BooleanAttachment builder as ModifierKey, so the two attachments are
   * separated only by their registry names.
   */
  Supplier<AttachmentType<Boolean>> Void = Map.register("void_data", CommonBuilders.BooleanAttachment::build);

  /**
   * The three sided caches share one generic class, one for each capability kind. Each uses its
   * own builder so that the type parameter matches the handler it caches: items, fluids or energy.
   */
  Supplier<AttachmentType<CapabilitySidedCacheAttachment<IItemHandler>>> AdjacentItemCapabilityCache = Map.register("item_capability_cache", CapabilitySidedCacheAttachment.ItemBuilder::build);
  Supplier<AttachmentType<CapabilitySidedCacheAttachment<IFluidHandler>>> AdjacentFluidCapabilityCache = Map.register("fluid_capability_cache", CapabilitySidedCacheAttachment.FluidBuilder::build);
  Supplier<AttachmentType<CapabilitySidedCacheAttachment<IEnergyStorage>>> AdjacentEnergyCapabilityCache = Map.register("energy_capability_cache", CapabilitySidedCacheAttachment.EnergyBuilder::build);

  Supplier<AttachmentType<FastVolumeMemoryLevelAttachment>> FastVolumeLookUp = Map.register("fast_volume_lookup", FastVolumeMemoryLevelAttachment.Builder::build);
  /**
   * The hydration type comes from HydrationVolume's own builder. Its stored value is a
   * VolumeLevelAttachment parameterized by that volume.
   */
  Supplier<AttachmentType<VolumeLevelAttachment<HydrationVolume>>> HydrationVolumeData = Map.register("hydration_volume_data", HydrationVolume.Builder::build);


  /**
   * Three level attachments share BlockTickSystemLevelAttachment and are told apart by the builder
   * arguments. Ore gen passes 100 and false, while cleanup and janitor both pass 1 and true.
   */
  Supplier<AttachmentType<BlockTickSystemLevelAttachment>> OreGenTestData = Map.register("ore_gen_system_data", BlockTickSystemLevelAttachment.builder(100,false)::build);
  /**
   * CapCleanupData and JanitorData are built with identical arguments. Only their registry names
   * keep the two attachments apart.
   */
  Supplier<AttachmentType<BlockTickSystemLevelAttachment>> CapCleanupData = Map.register("cap_cleanup_system_data", BlockTickSystemLevelAttachment.builder(1, true)::build);
  Supplier<AttachmentType<BlockTickSystemLevelAttachment>> JanitorData = Map.register("janitor_system", BlockTickSystemLevelAttachment.builder(1,true)::build);
}
