// Stand-in for the host's TerrainParticle: a block-breaking particle for a block state.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TerrainParticle extends SingleQuadParticle {
    private final BlockState blockState;
    private final BlockPos pos;

    public TerrainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, BlockState state, BlockPos pos) {
        super(level, x, y, z, xd, yd, zd, null);
        this.blockState = state;
        this.pos = pos;
    }

    /** The sprite would come from the state's model particle material; none is available here. */
    public TerrainParticle updateSprite(BlockState state, BlockPos pos) {
        return this;
    }
}
