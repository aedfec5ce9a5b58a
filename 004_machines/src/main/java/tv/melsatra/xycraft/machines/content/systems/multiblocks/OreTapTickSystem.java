/*
 * Connects ore tap recipes to the generic ProducerTickSystem, with OreTapData as the attachment's
 * inventory. Unlike the inventory-driven systems, getInput reads no block entity: the recipe input
 * is the block state directly beneath the tap. The attachment is built by the shared builder and
 * mapCodec helpers with 10 and the ore tap recipe type.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.machines.inventory.OreTapData;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public class OreTapTickSystem extends ProducerTickSystem<OreTapRecipe, OreTapRecipe.Input, OreTapData> {
  /**
   * OreTapData.create() runs once, at class initialisation. Its codec goes through mapCodec() to
   * fit the shared helper.
   */
  public static final AttachmentType.Builder<ProducerTickSystemLevelAttachment<OreTapRecipe, OreTapRecipe.Input, OreTapData>> Builder =
    ProducerTickSystemLevelAttachment.builder(10, MachinesRecipeTypes.OreTap, OreTapData.create(), ProducerTickSystemLevelAttachment.mapCodec(OreTapData.CODECS.mapCodec(), MachinesRecipeTypes.OreTap));

  /**
   * Returns when getRecipe finds no ore tap recipe for this block.
   */
  @Override
  protected void tickBlocks(ServerLevel level, ProducerTickSystemLevelAttachment<OreTapRecipe, OreTapRecipe.Input, OreTapData> systemData, BlockPos.MutableBlockPos pos, BlockState state, long tick) {
    final var recipe = this.getRecipe(level, systemData, pos, state, tick);
    if (recipe == null) return;
  }

  /**
   * The lambda keeps pos and calls pos.below() only when the state is requested, so it reflects
   * pos as it is at that moment. For a tap at y 64 it reads the block at y 63.
   */
  @Override
  public OreTapRecipe.Input getInput(ServerLevel level, ProducerTickSystemLevelAttachment<OreTapRecipe, OreTapRecipe.Input, OreTapData> tickData, BlockPos pos, BlockState state, long currentStep) {
    return () -> level.getBlockState(pos.below());
  }

  @Override
  public long getTimeRequired(OreTapRecipe recipe) {
    return recipe.ticks();
  }

  protected Supplier<AttachmentType<ProducerTickSystemLevelAttachment<OreTapRecipe, OreTapRecipe.Input, OreTapData>>> getAttachmentType() {
    return MachinesAttachments.Systems.OreTapSystemData;
  }
}
