/*
 * Base for multiblock producers, which build a recipe input of their chosen type from the level
 * and controller position and expose a bounding shape.
 */
package tv.melsatra.xycraft.machines.content.multiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class ProducerMultiBlock<TRecipeInput extends RecipeInput> {
    public VoxelShape Bounds;

    public abstract TRecipeInput asInput(ServerLevel level, BlockPos controller);
}
