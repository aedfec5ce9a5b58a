/*
 * Server-to-client packet that spawns one smoke particle at a source point, moving toward the
 * centre of a target block. The codec sends the source as a float vector and the target as a block
 * position.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector3fc;

import tv.melsatra.volumetrics.network.Packet;

public record CBCollectorAbsorbedPacket(Vector3fc src, BlockPos dst) implements Packet.ClientBound
{

    public static final StreamCodec<RegistryFriendlyByteBuf, CBCollectorAbsorbedPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VECTOR3F, CBCollectorAbsorbedPacket::src,
            BlockPos.STREAM_CODEC, CBCollectorAbsorbedPacket::dst,
            CBCollectorAbsorbedPacket::new);

    @Override
    public void handle(Context context)
    {
        context.enqueueMainThread(() ->
        {
            Level level = context.player().level();

            Vec3 dst = dst().getCenter();
            // toVector3f makes a new vector, so sub leaves src untouched. For example, a source of
            // (0.5, 64, 0.5) and a target of block (3, 64, 0), whose centre is (3.5, 64.5, 0.5),
            // give a difference of (3, 0.5, 0). Rescaled to length 0.125, that becomes a velocity
            // of about (0.123, 0.021, 0).
            Vector3f dir = dst.toVector3f().sub(src()).normalize(0.125f);

            level.addParticle(ParticleTypes.SMOKE, src().x(), src().y(), src().z(), dir.x(), dir.y(), dir.z());
        });
    }
}
