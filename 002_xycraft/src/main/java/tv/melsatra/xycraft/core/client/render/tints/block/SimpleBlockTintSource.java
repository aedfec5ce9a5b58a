/*
 * Hands tinting to blocks implementing ITintableBlock, passing the record's tint index to
 * getColor. Particle tints come from getParticleColor, which takes no index. Blocks of any other
 * type end at color, which returns opaque white. OnlyParticles keeps block faces white and tints
 * only particles.
 */
package tv.melsatra.xycraft.core.client.render.tints.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;

public record SimpleBlockTintSource(int index) implements BlockTintSource {
    @Override
    public int color(final BlockState state) {
        if (state.getBlock() instanceof ITintableBlock block) {
            // With no world lookup, level and position are passed as null, so getColor must accept
            // nulls here.
            return block.getColor(state, null, null, index);
        }

        return 0xffffffff;
    }

    @Override
    public int colorInWorld(final BlockState state, final BlockAndTintGetter level, final BlockPos pos) {
        if (state.getBlock() instanceof ITintableBlock block) {
            return block.getColor(state, level, pos, index);
        }

        // A state reaching this line is not tintable, so color yields 0xffffffff.
        return this.color(state);
    }

    public int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        if (state.getBlock() instanceof ITintableBlock block) {
            return block.getParticleColor(state, level, pos);
        }

        return this.color(state);
    }

    record OnlyParticles(int index) implements BlockTintSource {
        @Override
        public int color(BlockState state) {
            return 0xffffffff;
        }

        public int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            if (state.getBlock() instanceof ITintableBlock block) {
                return block.getParticleColor(state, level, pos);
            }

            return this.color(state);
        }
    }
}
