/*
 * Connects refinery recipes to the generic ProducerTickSystem. Its recipe input is the
 * RefineryInventory stored in the level attachment itself, not any block entity's contents, so
 * every refinery position in a level matches recipes against one shared inventory. The attachment
 * is built by the shared builder and mapCodec helpers with 10 and the refinery recipe type.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.multiblock.producers.RefineryInventory;
import tv.melsatra.xycraft.machines.content.recipes.producers.refinery.RefineryRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public class RefineryTickSystem extends ProducerTickSystem<RefineryRecipe, RefineryRecipe.Input, RefineryInventory> {
  /**
   * RefineryInventory.create() runs once, at class initialisation, and is handed to builder as the
   * default inventory.
   */
  public static final AttachmentType.Builder<ProducerTickSystemLevelAttachment<RefineryRecipe, RefineryRecipe.Input, RefineryInventory>> Builder =
    ProducerTickSystemLevelAttachment.builder(10, MachinesRecipeTypes.Refinery, RefineryInventory.create(), ProducerTickSystemLevelAttachment.mapCodec(RefineryInventory.CODEC, MachinesRecipeTypes.Refinery));

  @Override
  protected void tickBlocks(ServerLevel level, ProducerTickSystemLevelAttachment<RefineryRecipe, RefineryRecipe.Input, RefineryInventory> systemData, BlockPos.MutableBlockPos pos, BlockState state, long tick) {
  }

  /**
   * Ignores pos, state and currentStep and returns the attachment's inventory. That inventory's
   * type must therefore be assignable to RefineryRecipe.Input.
   */
  @Override
  public RefineryRecipe.Input getInput(ServerLevel level, ProducerTickSystemLevelAttachment<RefineryRecipe, RefineryRecipe.Input, RefineryInventory> tickData, BlockPos pos, BlockState state, long currentStep) {
    return tickData.inventory;
  }

  /**
   * Duration is the recipe's tick count.
   */
  @Override
  public long getTimeRequired(RefineryRecipe recipe) {
    return recipe.ticks();
  }

  protected Supplier<AttachmentType<ProducerTickSystemLevelAttachment<RefineryRecipe, RefineryRecipe.Input, RefineryInventory>>> getAttachmentType() {
    return MachinesAttachments.Systems.RefinerySystemData;
  }
}
