/*
 * A see-through viewer block that entities may be kept out of or let through, depending on their
 * type. m_5909_ always returns the Shapes.m_83040_ shape. In m_5939_, an entity context whose
 * entity is not one of three listed EntityTypes gets Shapes.m_83144_; any other context falls back
 * to the parent. One class serves both a plain and a dark variant. isDark compares the state's
 * block with WorldContent.GlassViewerPhantomDark, which switches m_7753_ to level.m_7469_() and
 * m_7420_ to false. Pathfinding always sees BLOCKED, and m_6864_ and m_5946_ always refuse.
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
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.world.content.WorldContent;

public class PhantomGlassViewerBlock extends XyBlock {
    public PhantomGlassViewerBlock(Properties properties) {
        // Properties pass through m_280606_ before reaching the parent, so every instance gets it
        // whatever the caller supplied.
        super(properties.m_280606_());
    }

    @Override
    @NotNull
    public VoxelShape m_5909_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        return false;
    }

    @Override
    public boolean m_5946_(BlockState state, Fluid fluid) {
        return false;
    }

    @Deprecated
    public boolean isSolid() {
        return true;
    }

    private boolean isDark(@NotNull BlockState state){
        // Identity check against the registered dark block, so the variant depends on which
        // registered block the state belongs to, not on any state property.
        return state.m_60734_() == WorldContent.GlassViewerPhantomDark.block();
    }

    @Override
    public int m_7753_(
            @NotNull BlockState state,
            @NotNull BlockGetter level,
            @NotNull BlockPos pos
    ) {
        // For the dark variant the value comes from the level's m_7469_(); the plain variant keeps
        // the parent's value.
        return isDark(state)
                ? level.m_7469_()
                : super.m_7753_(state, level, pos);
    }

    @Override
    public boolean m_7420_(
            @NotNull BlockState state,
            @NotNull BlockGetter level,
            @NotNull BlockPos pos
    ) {
        return !isDark(state);
    }

    @Override
    public float m_7749_(
            @NotNull BlockState state,
            @NotNull BlockGetter level,
            @NotNull BlockPos pos
    ) {
        // 1.0F for every state, dark or plain.
        return 1.0F;
    }

    @Override
    public boolean m_6104_(
            @NotNull BlockState state,
            BlockState otherState,
            @NotNull Direction direction
    ) {
        // The parent is only consulted when otherState.m_60713_(this) does not hold.
        return otherState.m_60713_(this) || super.m_6104_(state, otherState, direction);
    }

    @Nullable
    @Override
    public BlockPathTypes getBlockPathType(BlockState state, BlockGetter level, BlockPos pos, @Nullable Mob mob) {
        // BLOCKED for every state and every mob, including a null mob.
        return BlockPathTypes.BLOCKED;
    }

    @Override
    @NotNull
    public VoxelShape m_5939_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext ctx) {
        // Contexts that are not an EntityCollisionContext, or that carry no entity, go straight to
        // the parent.
        if(ctx instanceof EntityCollisionContext eCtx && eCtx.m_193113_() != null){
            var entity = eCtx.m_193113_();
            // Only the three listed entity types skip this; any other entity gets the
            // Shapes.m_83144_ shape.
            if(entity.m_6095_() != EntityType.f_20532_ && entity.m_6095_() != EntityType.f_20461_ && entity.m_6095_() != EntityType.f_20570_){
                return Shapes.m_83144_();
            }
        }
        return super.m_5939_(state, level, pos, ctx);
    }
}
