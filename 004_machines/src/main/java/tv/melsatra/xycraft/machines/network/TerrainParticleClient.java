/*
 * Client-side helper that adds one terrain particle for a block state to a particle engine. The
 * position is given relative to an origin block.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TerrainParticleClient {
    public static void createParticle(ParticleEngine instance, ClientLevel level, BlockPos origin, double posX, double posY, double posZ, double velX, double velY, double velZ, BlockState state) {
        // The pos arguments are offsets added to the origin's coordinates. Each velocity component
        // is shifted by -0.5, so velX 0.5 gives 0 and velX 0 gives -0.5. The sprite is refreshed
        // from the state at the origin.
        instance.add(
                new TerrainParticle(level,
                        origin.getX() + posX, origin.getY() + posY, origin.getZ() + posZ,
                        velX - 0.5, velY - 0.5, velZ - 0.5, state, origin).updateSprite(state, origin));
    }
}
