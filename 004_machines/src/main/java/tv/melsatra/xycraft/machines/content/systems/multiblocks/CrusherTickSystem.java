/*
 * Connects crusher recipes to the generic ProducerTickSystem. tickBlocks asks the inherited
 * getRecipe for a match, getInput exposes slot 0 of the block entity's MelsatraBoxData as the
 * recipe input, and getTimeRequired uses the recipe's tick count. The attachment comes from the
 * shared builder and mapCodec helpers, parameterised with 10, the crusher recipe type and a
 * CrusherInventory.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.multiblock.producers.CrusherInventory;
import tv.melsatra.xycraft.machines.content.recipes.producers.crusher.CrusherRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public class CrusherTickSystem extends ProducerTickSystem<CrusherRecipe, CrusherRecipe.Input, CrusherInventory> {
  /**
   * CrusherInventory.create() runs once, during class initialisation, and that instance is what
   * builder receives. The crusher recipe type goes to both builder and mapCodec, so fresh and
   * decoded attachments carry the same type.
   */
  public static final AttachmentType.Builder<ProducerTickSystemLevelAttachment<CrusherRecipe, CrusherRecipe.Input, CrusherInventory>> Builder =
    ProducerTickSystemLevelAttachment.builder(10, MachinesRecipeTypes.Crusher, CrusherInventory.create(), ProducerTickSystemLevelAttachment.mapCodec(CrusherInventory.CODEC, MachinesRecipeTypes.Crusher));


  /**
   * Returns when getRecipe finds no crusher recipe for this block.
   */
  @Override
  protected void tickBlocks(ServerLevel level, ProducerTickSystemLevelAttachment<CrusherRecipe, CrusherRecipe.Input, CrusherInventory> systemData, BlockPos.MutableBlockPos pos, BlockState state, long tick) {
    final var recipe = this.getRecipe(level, systemData, pos, state, tick);
    if (recipe == null) return;
  }

  /**
   * CrusherRecipe.Input has one abstract method, so a lambda implements it. Slot 0 is read on each
   * call, and requireNonNull throws if pos has no block entity.
   */
  @Override
  public CrusherRecipe.Input getInput(ServerLevel level, ProducerTickSystemLevelAttachment<CrusherRecipe, CrusherRecipe.Input, CrusherInventory> tickData, BlockPos pos, BlockState state, long currentStep) {
    final var data = Objects.requireNonNull(level.getBlockEntity(pos)).getData(MachinesAttachments.Block.MelsatraBoxData);
    return () -> data.Inventory.get(0);
  }

  @Override
  public long getTimeRequired(CrusherRecipe recipe) {
    return recipe.ticks();
  }

  protected Supplier<AttachmentType<ProducerTickSystemLevelAttachment<CrusherRecipe, CrusherRecipe.Input, CrusherInventory>>> getAttachmentType() {
    return MachinesAttachments.Systems.CrusherSystemData;
  }
}
