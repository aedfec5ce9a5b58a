// Stand-in for the host's BlockGetter: read access to block states, fluids and block entities.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.model.data.ModelData;
import org.jspecify.annotations.Nullable;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable BlockEntity getBlockEntity(BlockPos pos);

    @SuppressWarnings("unchecked")
    default <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity be = getBlockEntity(pos);
        return be != null && be.getType() == type ? Optional.of((T) be) : Optional.empty();
    }

    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    /** Walks the blocks the ray crosses (in order) and returns the first hit on a block's shape, or a miss at the end. */
    default net.minecraft.world.phys.BlockHitResult clip(ClipContext context) {
        net.minecraft.world.phys.Vec3 from = context.getFrom(), to = context.getTo();
        double dx = to.x() - from.x(), dy = to.y() - from.y(), dz = to.z() - from.z();
        int x = (int) Math.floor(from.x()), y = (int) Math.floor(from.y()), z = (int) Math.floor(from.z());
        int endX = (int) Math.floor(to.x()), endY = (int) Math.floor(to.y()), endZ = (int) Math.floor(to.z());
        int sx = Double.compare(dx, 0), sy = Double.compare(dy, 0), sz = Double.compare(dz, 0);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx), tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy), tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - (from.x() - x) : from.x() - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - (from.y() - y) : from.y() - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - (from.z() - z) : from.z() - z);
        for (int guard = 0; guard < 4096; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            // The context's entity and fluid mode are never read here. Shapes get no entity
            // collision context, and FALLDAMAGE_RESETTING uses the collision shape, where
            // Minecraft uses a full or empty cube chosen by block tag. Fluids also never stop the
            // ray, though Minecraft's clip can stop on them.
            net.minecraft.world.phys.shapes.VoxelShape shape = switch (context.block()) {
                case COLLIDER -> state.getCollisionShape(this, pos);
                case OUTLINE -> state.getShape(this, pos);
                case VISUAL -> state.getVisualShape(this, pos, net.minecraft.world.phys.shapes.CollisionContext.empty());
                case FALLDAMAGE_RESETTING -> state.getCollisionShape(this, pos);
            };
            net.minecraft.world.phys.BlockHitResult hit = ClipContext.clipShape(shape, from, to, pos);
            if (hit != null) return hit;
            if (x == endX && y == endY && z == endZ) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += tdx; }
            else if (ty <= tz) { y += sy; ty += tdy; }
            else { z += sz; tz += tdz; }
        }
        net.minecraft.core.Direction face = net.minecraft.core.Direction.getApproximateNearest(from.x() - to.x(), from.y() - to.y(), from.z() - to.z());
        return net.minecraft.world.phys.BlockHitResult.miss(to, face, BlockPos.containing(to.x(), to.y(), to.z()));
    }

    /** NeoForge extension: model data of the block entity at a position. */
    default ModelData getModelData(BlockPos pos) {
        BlockEntity be = getBlockEntity(pos);
        return be == null ? ModelData.EMPTY : be.getModelData();
    }
}
