/*
 * Provides a glass-like viewer block whose collision depends on the entity: it lets a few entity
 * types through and stops the rest as a full cube. getCollisionShape makes that choice for each
 * entity, and the pathfinding overrides keep mob routes out of the block and the cells beside it.
 * Lighting splits on one registered dark block, which absorbs all light, while other variants let
 * light and skylight through.
 */
package tv.melsatra.xycraft.world.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class PhantomGlassViewerBlock extends XyBlock {
    public PhantomGlassViewerBlock(Properties properties) {
        // noCollision empties the default collision shape, and forceSolidOn still has the block
        // counted as solid.
        super(properties.noCollision().forceSolidOn());
    }

    public static PhantomGlassViewerBlock glow(Properties properties) {
        return new PhantomGlassViewerBlock(properties.noCollision().forceSolidOn().lightLevel(value -> 15));
    }

    @Override
    public VoxelShape getVisualShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext ctx) {
        return Shapes.empty();
    }

    /**
     * Placing a block never replaces this one, and the fluid overload below keeps fluids from
     * flowing into it.
     */
    public boolean canBeReplaced(final BlockState state, final BlockPlaceContext context) {
        return false;
    }

    public boolean canBeReplaced(final BlockState blockState, final Fluid fluidState) {
        return false;
    }

    private boolean isDark(BlockState state) {
        // Identity check, because one class serves several registered blocks and only the dark one
        // changes lighting.
        return state.getBlock() == WorldContent.Block.GlassViewerPhantomDark.block();
    }

    @Override
    protected int getLightDampening(final BlockState state) {
        // A dampening of 15 cuts any light passing into the dark block down to zero.
        return isDark(state) ? 15 : super.getLightDampening(state);
    }

    @Override
    public boolean propagatesSkylightDown(final BlockState state) {
        return !isDark(state);
    }

    /**
     * Always 1.0, so faces next to this block are not darkened by ambient occlusion.
     */
    @Override
    public float getShadeBrightness(final BlockState state, final BlockGetter level, final BlockPos pos) {
        return 1.0F;
    }

    /**
     * One-pixel plate from y 15 to 16 across the full top, the surface used when something checks
     * for support on this block.
     */
    private static final VoxelShape _top = box(0, 16-1, 0, 16, 16, 16);
    public VoxelShape getBlockSupportShape(final BlockState state, final BlockGetter level, final BlockPos pos) {
        return _top;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean skipRendering(final BlockState state, final BlockState otherState, final Direction direction) {
        // Faces touching the same block are culled, so a wall of it renders as one surface.
        return otherState.is(this) || super.skipRendering(state, otherState, direction);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return false;
    }

    /**
     * Cells next to the block report BLOCKED, so mob paths avoid standing beside it as well.
     */
    @Override
    public @Nullable PathType getAdjacentBlockPathType(BlockState state, BlockGetter level, BlockPos pos, @Nullable Mob mob, PathType originalType) {
        return PathType.BLOCKED;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        if (ctx instanceof EntityCollisionContext eCtx && eCtx.getEntity() != null) {
            var entity = eCtx.getEntity();
            var type = entity.getType();

            // Passable to players, items and experience orbs
            if (type == EntityType.PLAYER || type == EntityType.ITEM || type == EntityType.EXPERIENCE_ORB) {
                return super.getCollisionShape(state, level, pos, ctx);
            }
        }

        // Every other entity, and any query without an entity, collides with a full cube, so a
        // zombie is stopped where a player walks through.
        return Shapes.block();
    }

    @Deprecated
    public boolean isSolid() {
        return true;
    }
}
