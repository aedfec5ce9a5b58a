/*
 * Supplies the centrifuge's recipe input, recipe duration and level attachment to the generic
 * ProducerTickSystem. The attachment holds a chunk map, a tick frequency, an enabled flag, the
 * recipe type and a CentrifugeInventory. MAP_CODEC persists four of these and fixes the recipe
 * type to MachinesRecipeTypes.Centrifuge on decode, while Builder creates defaults and saves them
 * with MAP_CODEC. tickBlocks asks the inherited getRecipe for a match at a block, and getInput
 * turns slot 0 of that block entity's MelsatraBoxData into an item-only recipe input.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.multiblock.producers.CentrifugeInventory;
import tv.melsatra.xycraft.machines.content.recipes.producers.centrifuge.CentrifugeRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public class CentrifugeTickSystem extends ProducerTickSystem<CentrifugeRecipe, CentrifugeRecipe.Input, CentrifugeInventory> {
  /**
   * producerGroup encodes the chunk map, frequency, enabled flag and inventory. The recipe type is
   * not among the decoded fields, so the lambda always supplies the centrifuge type.
   */
  public static final MapCodec<ProducerTickSystemLevelAttachment<CentrifugeRecipe, CentrifugeRecipe.Input, CentrifugeInventory>> MAP_CODEC =
    RecordCodecBuilder.mapCodec(builder -> ProducerTickSystemLevelAttachment.producerGroup(builder, CentrifugeInventory.CODEC)
      .apply(builder, (chunkMap, frequency, enabled, inv) ->
        new ProducerTickSystemLevelAttachment<>(chunkMap, frequency, enabled, MachinesRecipeTypes.Centrifuge, inv)));

  /**
   * The supplier runs for each default instance, giving an empty chunk map, frequency 10, enabled
   * true and a fresh CentrifugeInventory every time.
   */
  public static final AttachmentType.Builder<ProducerTickSystemLevelAttachment<CentrifugeRecipe, CentrifugeRecipe.Input, CentrifugeInventory>> Builder =
    AttachmentType.builder(() -> new ProducerTickSystemLevelAttachment<>(new Long2ObjectOpenHashMap<>(), 10, true, MachinesRecipeTypes.Centrifuge, CentrifugeInventory.create())).serialize(MAP_CODEC);

  /**
   * Returns as soon as getRecipe yields null. requireNonNull throws NullPointerException when no
   * block entity stands at pos.
   */
  @Override
  protected void tickBlocks(ServerLevel level, ProducerTickSystemLevelAttachment<CentrifugeRecipe, CentrifugeRecipe.Input, CentrifugeInventory> systemData, BlockPos.MutableBlockPos pos, BlockState state, long tick) {
    final var recipe = this.getRecipe(level, systemData, pos, state, tick);
    if (recipe == null) return;

    final var data = Objects.requireNonNull(level.getBlockEntity(pos)).getData(MachinesAttachments.Block.MelsatraBoxData);
  }

  /**
   * Fetches MelsatraBoxData once, and the anonymous Input then re-reads slot 0 on each
   * getInputItem call instead of copying it up front. The fluid is always Quantified.EmptyFluid.
   */
  @Override
  public CentrifugeRecipe.Input getInput(ServerLevel level, ProducerTickSystemLevelAttachment<CentrifugeRecipe, CentrifugeRecipe.Input, CentrifugeInventory> tickData, BlockPos pos, BlockState state, long currentStep) {
    final var data = Objects.requireNonNull(level.getBlockEntity(pos)).getData(MachinesAttachments.Block.MelsatraBoxData);
    return new CentrifugeRecipe.Input() {
      @Override
      public Quantified<ItemResource> getInputItem() {
        return data.Inventory.get(0);
      }

      @Override
      public Quantified<FluidResource> getInputFluid() {
        return Quantified.EmptyFluid;
      }
    };
  }

  /**
   * Duration is the recipe's own tick count, with no scaling.
   */
  @Override
  public long getTimeRequired(CentrifugeRecipe recipe) {
    return recipe.ticks();
  }

  /**
   * Returned as a Supplier, so callers obtain the AttachmentType by calling get().
   */
  protected Supplier<AttachmentType<ProducerTickSystemLevelAttachment<CentrifugeRecipe, CentrifugeRecipe.Input, CentrifugeInventory>>> getAttachmentType() {
    return MachinesAttachments.Systems.CentrifugeSystemData;
  }
}
