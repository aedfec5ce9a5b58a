/*
 * Producer tick system for the blender, wired like the other producers: a shared attachment
 * builder with 10L, the blender recipe type, a default BlenderInventory and a map codec over
 * BlenderInventory.CODEC, a duration taken from the recipe's ticks, and the blender system
 * attachment supplied by getAttachmentType. tickBlocks resolves a recipe through getRecipe.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.apache.commons.lang3.NotImplementedException;

import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.multiblock.producers.BlenderInventory;
import tv.melsatra.xycraft.machines.content.recipes.producers.blender.BlenderRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public class BlenderTickSystem extends ProducerTickSystem<BlenderRecipe, BlenderRecipe.Input, BlenderInventory> {
    /**
     * BlenderInventory.create() runs once while the class initializes, and that instance is what
     * the builder receives as the default.
     */
    public static final AttachmentType.Builder<ProducerTickSystemLevelAttachment<BlenderRecipe, BlenderRecipe.Input, BlenderInventory>> Builder = ProducerTickSystemLevelAttachment.builder(10L, MachinesRecipeTypes.Blender, BlenderInventory.create(), ProducerTickSystemLevelAttachment.mapCodec(BlenderInventory.CODEC, MachinesRecipeTypes.Blender));

    @Override
    protected void tickBlocks(ServerLevel level, ProducerTickSystemLevelAttachment<BlenderRecipe, BlenderRecipe.Input, BlenderInventory> systemData, BlockPos.MutableBlockPos blockPos, BlockState blockState, long currentStep) {
        final var recipe = getRecipe(level, systemData, blockPos, blockState, currentStep);
        // Returns early when getRecipe finds no matching recipe for this block and step.
        if (recipe == null) return;
    }

    @Override
    public BlenderRecipe.Input getInput(ServerLevel level, ProducerTickSystemLevelAttachment<BlenderRecipe, BlenderRecipe.Input, BlenderInventory> tickData, BlockPos blockPos, BlockState blockState, long currentStep) {
        throw new NotImplementedException("Blender System is not implemented");
    }

    @Override
    public long getTimeRequired(BlenderRecipe recipe) {
        // Duration comes straight from the recipe's tick count.
        return recipe.ticks();
    }

    @Override
    protected Supplier<AttachmentType<ProducerTickSystemLevelAttachment<BlenderRecipe, BlenderRecipe.Input, BlenderInventory>>> getAttachmentType() {
        return MachinesAttachments.Systems.BlenderSystemData;
    }
}
