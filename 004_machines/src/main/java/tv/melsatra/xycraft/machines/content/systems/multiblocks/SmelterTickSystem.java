/*
 * Runs vanilla smelting recipes on the generic ProducerTickSystem, so the recipe type is
 * RecipeType.SMELTING and the input is a SingleRecipeInput. getInput turns slot 0 of a block
 * entity's MelsatraBoxData into an ItemStack for that input. getTimeRequired shortens each recipe
 * to three quarters of its cooking time. MAP_CODEC and Builder follow the centrifuge's pattern,
 * fixing the smelting type on decode and on default creation.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.multiblock.producers.SmelterInventory;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class SmelterTickSystem extends ProducerTickSystem<SmeltingRecipe, SingleRecipeInput, SmelterInventory> {
  /**
   * Decodes the chunk map, frequency, enabled flag and SmelterInventory through producerGroup,
   * then always attaches RecipeType.SMELTING.
   */
  public static final MapCodec<ProducerTickSystemLevelAttachment<SmeltingRecipe, SingleRecipeInput, SmelterInventory>> MAP_CODEC =
    RecordCodecBuilder.mapCodec(builder -> ProducerTickSystemLevelAttachment.producerGroup(builder, SmelterInventory.CODEC)
      .apply(builder, (chunkMap, frequency, enabled, inv) ->
        new ProducerTickSystemLevelAttachment<>(chunkMap, frequency, enabled, RecipeType.SMELTING, inv)));

  /**
   * Each default has an empty chunk map, frequency 10, enabled true and a fresh SmelterInventory.
   */
  public static final AttachmentType.Builder<ProducerTickSystemLevelAttachment<SmeltingRecipe, SingleRecipeInput, SmelterInventory>> Builder =
    AttachmentType.builder(() -> new ProducerTickSystemLevelAttachment<>(new Long2ObjectOpenHashMap<>(), 10, true, RecipeType.SMELTING, SmelterInventory.create())).serialize(MAP_CODEC);

  /**
   * Returns when getRecipe yields null, meaning no smelting recipe matches here.
   */
  @Override
  protected void tickBlocks(ServerLevel level, ProducerTickSystemLevelAttachment<SmeltingRecipe, SingleRecipeInput, SmelterInventory> systemData, BlockPos.MutableBlockPos pos, BlockState state, long tick) {
    final var recipe = this.getRecipe(level, systemData, pos, state, tick);
    if (recipe == null) return;
  }

  protected Supplier<AttachmentType<ProducerTickSystemLevelAttachment<SmeltingRecipe, SingleRecipeInput, SmelterInventory>>> getAttachmentType() {
    return MachinesAttachments.Systems.SmelterSystemData;
  }

  /**
   * Passes ItemResource::toStack to slot 0's as method to obtain the ItemStack that
   * SingleRecipeInput wraps. requireNonNull throws if pos has no block entity.
   */
  @Override
  public SingleRecipeInput getInput(ServerLevel level, ProducerTickSystemLevelAttachment<SmeltingRecipe, SingleRecipeInput, SmelterInventory> tickData, BlockPos pos, BlockState state, long currentStep) {
    final var data = Objects.requireNonNull(level.getBlockEntity(pos)).getData(MachinesAttachments.Block.MelsatraBoxData);
    return new SingleRecipeInput(data.Inventory.get(0).as(ItemResource::toStack));
  }

  /**
   * 3L makes the product a long, so cookingTime * 3 cannot overflow int, and multiplying before
   * dividing keeps precision. For example, 200 ticks gives 600 / 4 = 150, and 10 gives 30 / 4 = 7,
   * where 10 / 4 * 3 would give 6.
   */
  @Override
  public long getTimeRequired(SmeltingRecipe recipe) {
    return recipe.cookingTime() * 3L / 4; // 75% the cook time
  }
}
