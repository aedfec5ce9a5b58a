/*
 * Connects squasher recipes to the generic ProducerTickSystem. tickBlocks asks the inherited
 * getRecipe for a match, getInput presents slot 0 of the block entity's MelsatraBoxData as the
 * recipe input, and getTimeRequired uses the recipe's ticks. The level attachment, holding a
 * SquasherInventory, comes from the shared builder and mapCodec helpers with 10 and the squasher
 * recipe type.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.multiblock.producers.SquasherInventory;
import tv.melsatra.xycraft.machines.content.recipes.producers.squasher.SquasherRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public class SquasherTickSystem extends ProducerTickSystem<SquasherRecipe, SquasherRecipe.Input, SquasherInventory> {
  /**
   * The squasher recipe type is passed to both builder and mapCodec, so default and decoded
   * attachments carry the same type. SquasherInventory.create() runs once, at class
   * initialisation.
   */
  public static final AttachmentType.Builder<ProducerTickSystemLevelAttachment<SquasherRecipe, SquasherRecipe.Input, SquasherInventory>> Builder =
    ProducerTickSystemLevelAttachment.builder(10, MachinesRecipeTypes.Squasher, SquasherInventory.create(), ProducerTickSystemLevelAttachment.mapCodec(SquasherInventory.CODEC, MachinesRecipeTypes.Squasher));

  /**
   * Returns when getRecipe finds no squasher recipe for this block.
   */
  @Override
  protected void tickBlocks(ServerLevel level, ProducerTickSystemLevelAttachment<SquasherRecipe, SquasherRecipe.Input, SquasherInventory> systemData, BlockPos.MutableBlockPos pos, BlockState state, long tick) {
    final var recipe = this.getRecipe(level, systemData, pos, state, tick);
    if (recipe == null) return;
  }

  /**
   * A lambda suffices because SquasherRecipe.Input has one abstract method. It reads slot 0 on
   * each call, and requireNonNull throws if pos has no block entity.
   */
  @Override
  public SquasherRecipe.Input getInput(ServerLevel level, ProducerTickSystemLevelAttachment<SquasherRecipe, SquasherRecipe.Input, SquasherInventory> tickData, BlockPos pos, BlockState state, long currentStep) {
    final var data = Objects.requireNonNull(level.getBlockEntity(pos)).getData(MachinesAttachments.Block.MelsatraBoxData);
    return () -> data.Inventory.get(0);
  }

  /**
   * Duration is the recipe's tick count, with no scaling.
   */
  @Override
  public long getTimeRequired(SquasherRecipe recipe) {
    return recipe.ticks();
  }

  protected Supplier<AttachmentType<ProducerTickSystemLevelAttachment<SquasherRecipe, SquasherRecipe.Input, SquasherInventory>>> getAttachmentType() {
    return MachinesAttachments.Systems.SquasherSystemData;
  }
}
