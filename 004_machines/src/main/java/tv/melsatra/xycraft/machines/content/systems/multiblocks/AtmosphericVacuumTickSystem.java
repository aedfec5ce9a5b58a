/*
 * Producer tick system for the atmospheric vacuum, whose recipe input is just the biome at the
 * block. Its attachment builder uses the shared helper with 10L, the atmospheric vacuum recipe
 * type, a default inventory and a map codec over AtmosphericVacuumInventory.CODEC. tickBlocks
 * resolves the recipe for a block through getRecipe and returns when none matches.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.multiblock.producers.AtmosphericVacuumInventory;
import tv.melsatra.xycraft.machines.content.recipes.producers.atmospheric.AtmosphericVacuumRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public class AtmosphericVacuumTickSystem extends ProducerTickSystem<AtmosphericVacuumRecipe, AtmosphericVacuumRecipe.Input, AtmosphericVacuumInventory> {
    public static final AttachmentType.Builder<ProducerTickSystemLevelAttachment<AtmosphericVacuumRecipe, AtmosphericVacuumRecipe.Input, AtmosphericVacuumInventory>> Builder = ProducerTickSystemLevelAttachment.builder(10L, MachinesRecipeTypes.AtmosphericVacuum, AtmosphericVacuumInventory.create(), ProducerTickSystemLevelAttachment.mapCodec(AtmosphericVacuumInventory.CODEC, MachinesRecipeTypes.AtmosphericVacuum));

    @Override
    protected void tickBlocks(ServerLevel level, ProducerTickSystemLevelAttachment<AtmosphericVacuumRecipe, AtmosphericVacuumRecipe.Input, AtmosphericVacuumInventory> systemData, BlockPos.MutableBlockPos blockPos, BlockState blockState, long currentStep) {
        final var recipe = getRecipe(level, systemData, blockPos, blockState, currentStep);
        // A null recipe means nothing to process at this block on this step.
        if (recipe == null) return;
    }

    @Override
    public AtmosphericVacuumRecipe.Input getInput(ServerLevel level, ProducerTickSystemLevelAttachment<AtmosphericVacuumRecipe, AtmosphericVacuumRecipe.Input, AtmosphericVacuumInventory> tickData, BlockPos blockPos, BlockState blockState, long currentStep) {
        // The biome is looked up when the input is queried, not when getInput returns, so if a
        // mutable position is passed and later moved the query uses its new position.
        return () -> level.getBiome(blockPos);
    }

    @Override
    public long getTimeRequired(AtmosphericVacuumRecipe recipe) {
        // Processing time is the recipe's tick count, unchanged.
        return recipe.ticks();
    }

    @Override
    protected Supplier<AttachmentType<ProducerTickSystemLevelAttachment<AtmosphericVacuumRecipe, AtmosphericVacuumRecipe.Input, AtmosphericVacuumInventory>>> getAttachmentType() {
        return MachinesAttachments.Systems.AtmosphericVacuumSystemData;
    }
}
