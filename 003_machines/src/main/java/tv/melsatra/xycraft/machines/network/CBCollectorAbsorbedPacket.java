/*
 * Client-bound message that, when handled, spawns one particle at src with a velocity pointing
 * toward the dst block. The vector and the block position are serialized in that order. All work
 * is deferred to the main thread before the level is touched.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;

import org.joml.Random;
import org.joml.Vector3d;
import org.joml.Vector3f;

import tv.melsatra.xycraft.core.network.Packet;
import tv.melsatra.xycraft.core.utils.serialization.BinarySerializer;
import tv.melsatra.xycraft.core.utils.serialization.Serializer;

public record CBCollectorAbsorbedPacket(Vector3f src, BlockPos dst) implements Packet.ClientBound {
    public static final BinarySerializer<CBCollectorAbsorbedPacket> SERDES = BinarySerializer.ofType(CBCollectorAbsorbedPacket::new, CBCollectorAbsorbedPacket::src, Serializer.VECTOR3F, CBCollectorAbsorbedPacket::dst, Serializer.BLOCK_POS);

    @Override public void handle(Packet.ClientBound.Context context) {
        context.enqueueMainThread(() -> {
            var level = context.player().m_9236_();
            var dst = this.dst.m_252807_();

            // JOML's normalize(length) rescales the offset from src to the point derived from dst
            // so that its length is 0.125; for example, a target 4 blocks due east gives a
            // velocity of (0.125, 0, 0).
            var dir = dst.m_252839_().sub(src()).normalize(0.125f);
            level.m_7106_(ParticleTypes.f_123762_, src().x(), src().y(), src().z(), dir.x(), dir.y(), dir.z());
            var rand = new Random();
            var color = new Vector3d(rand.nextFloat(), rand.nextFloat(), rand.nextFloat());
        });
    }
}
