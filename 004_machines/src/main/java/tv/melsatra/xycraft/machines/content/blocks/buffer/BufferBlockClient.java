package tv.melsatra.xycraft.machines.content.blocks.buffer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;

/**
 * Client-only hooks of the buffer block.
 */
public final class BufferBlockClient {
    /**
     * Particles per axis; 4 gives the 64 of a plain full block.
     */
    private static final int STEPS = 4;

    private BufferBlockClient() {
    }

    /**
     * The buffer's shape is a hollow shell made of many thin boxes, and the usual break effect
     * fills every one of them. These particles are spread once through the whole block instead.
     */
    public static IClientBlockExtensions particles() {
        return new IClientBlockExtensions() {
            @Override
            public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine manager) {
                if (!(level instanceof ClientLevel clientLevel)) return false;
                for (int x = 0; x < STEPS; x++) {
                    for (int y = 0; y < STEPS; y++) {
                        for (int z = 0; z < STEPS; z++) {
                            final double dx = (x + 0.5) / STEPS;
                            final double dy = (y + 0.5) / STEPS;
                            final double dz = (z + 0.5) / STEPS;
                            // Each particle drifts away from the block's centre.
                            manager.add(new TerrainParticle(clientLevel,
                                    pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz,
                                    dx - 0.5, dy - 0.5, dz - 0.5, state, pos).updateSprite(state, pos));
                        }
                    }
                }
                return true;
            }
        };
    }
}
