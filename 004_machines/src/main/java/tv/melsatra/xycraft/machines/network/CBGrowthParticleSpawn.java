/*
 * Spawns a client-side burst of 32 growth particles around a point, shifted to one side by a
 * direction. Each particle gets a Gaussian offset on every axis, and then the offset along the
 * direction's axis is replaced so that the particle starts about 0.4 blocks on the side opposite
 * to where the direction points. Each particle then drifts along the direction at a random speed
 * of up to 0.04. The codec works on a plain ByteBuf because neither field needs registry access.
 */
package tv.melsatra.xycraft.machines.network;

import io.netty.buffer.ByteBuf;

import java.util.Random;

import net.minecraft.core.Direction;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;
import org.joml.Vector3fc;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.content.registries.MachinesParticleContent;

public record CBGrowthParticleSpawn(Vector3fc pos, Direction direction) implements Packet.ClientBound
{
    public static final StreamCodec<ByteBuf, CBGrowthParticleSpawn> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VECTOR3F, CBGrowthParticleSpawn::pos,
            Direction.STREAM_CODEC, CBGrowthParticleSpawn::direction,
            CBGrowthParticleSpawn::new);

    @Override
    public void handle(Context context)
    {
        context.enqueueMainThread(() ->
        {
            Random random = new Random();
            Level level = context.player().level();

            Vector3fc centerVector = pos;

            for (int i = 0; i < 32; i++)
            {
                // This factor is 0.3f widened to double, so the offsets have a standard deviation
                // of about 0.3 blocks.
                double xOffset = random.nextGaussian() * 0.30000001192092896;
                double yOffset = random.nextGaussian() * 0.30000001192092896;
                double zOffset = random.nextGaussian() * 0.30000001192092896;

                double mutator = random.nextGaussian() * 0.30000001192092896;
                if (direction == Direction.DOWN)
                {
                    // For example, with direction DOWN and a mutator of 0.1, yOffset becomes 0.5.
                    // The particle then starts half a block above the centre while its velocity
                    // points down.
                    yOffset = 0.4 + mutator;
                }
                else if (direction == Direction.UP)
                {
                    yOffset = -(0.4 + mutator);
                }
                else if (direction == Direction.NORTH)
                {
                    zOffset = 0.4 + mutator;
                }
                else if (direction == Direction.SOUTH)
                {
                    zOffset = -(0.4 + mutator);
                }
                else if (direction == Direction.WEST)
                {
                    xOffset = 0.4 + mutator;
                }
                else if (direction == Direction.EAST)
                {
                    xOffset = -(0.4 + mutator);
                }

                Vector3f velocity = new Vector3f();
                // The variant of mul that takes a destination writes into velocity and leaves the
                // direction's unit vector unchanged. For example, EAST with a nextFloat of 0.5
                // gives a velocity of (0.02, 0, 0).
                direction.getUnitVec3f().mul(random.nextFloat() * 0.04f, velocity);

                level.addParticle(MachinesParticleContent.Growth.get(),
                        centerVector.x() + xOffset,
                        centerVector.y() + yOffset,
                        centerVector.z() + zOffset,
                        velocity.x(),
                        velocity.y(),
                        velocity.z());
            }
        });
    }
}
