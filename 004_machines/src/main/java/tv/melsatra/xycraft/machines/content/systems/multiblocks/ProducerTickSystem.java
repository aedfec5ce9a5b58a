/*
 * Base for server tick systems that run a recipe on a block after a countdown. Each call to
 * getRecipe checks for Xynergy and a block entity, then looks up the recipe through the level
 * attachment using the subclass's input. It then decrements the block entity's ProcessTime. Only
 * the call that brings that time to zero returns the recipe and restarts the countdown from
 * getTimeRequired.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.systems.ServerBlockTickSystem;
import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;

public abstract class ProducerTickSystem<TRecipe extends Recipe<TInput>, TInput extends RecipeInput, TInventory>
    extends ServerBlockTickSystem<ProducerTickSystemLevelAttachment<TRecipe, TInput, TInventory>> {
    public abstract TInput getInput(ServerLevel level, ProducerTickSystemLevelAttachment<TRecipe, TInput, TInventory> tickData, BlockPos pos, BlockState state, long currentStep);

    public abstract long getTimeRequired(TRecipe recipe);

    public @Nullable TRecipe getRecipe(ServerLevel level, ProducerTickSystemLevelAttachment<TRecipe, TInput, TInventory> tickData, BlockPos pos, BlockState state, long currentStep) {
        // Every early null return leaves ProcessTime untouched, so progress pauses rather than
        // resets while Xynergy, the block entity or a matching recipe is missing.
        if (!XynergyNetAPI.hasXynergy(level, pos)) return null;

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) return null;

        Optional<RecipeHolder<TRecipe>> recipeOptional = tickData.getRecipeFor(pos.asLong(), getInput(level, tickData, pos, state, currentStep), level);
        if (recipeOptional.isEmpty()) return null;

        TRecipe recipe = recipeOptional.get().value();
        long currentTime = blockEntity.getData(CoreAttachments.ProcessTime);
        // The value is clamped at zero, so a stored time of 0 produces on this same call. With
        // getTimeRequired of 3, the stored value goes 3, 2, 1, and the third call after a reset
        // returns the recipe.
        long newTime = Math.max(currentTime - 1L, 0L);

        // Count down the processing time; the recipe is produced once it reaches zero
        if (newTime != 0L) {
            blockEntity.setData(CoreAttachments.ProcessTime, newTime);
            return null;
        }

        blockEntity.setData(CoreAttachments.ProcessTime, getTimeRequired(recipe));
        return recipe;
    }
}
