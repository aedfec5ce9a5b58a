/*
 * Client-bound packet that spawns one motionless smoke particle just above the centre of the given
 * block, in the receiving player's level.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;

public record CBVoidParticlePacket(BlockPos pos) implements Packet.ClientBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, CBVoidParticlePacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, CBVoidParticlePacket::pos,
            CBVoidParticlePacket::new);

    public CBVoidParticlePacket {
        // This copies a mutable position, so later changes to the caller's object cannot move the
        // particle.
        pos = pos.immutable();
    }

    @Override public void handle(Context context) {
        context.enqueueMainThread(() -> {
            // These offsets centre the particle on the block horizontally and put it 0.7 up. For
            // example, pos (10, 64, -3) gives smoke at (10.5, 64.7, -2.5).
            final var x = this.pos().getX() + .5;
            final var y = this.pos().getY() + .7;
            final var z = this.pos().getZ() + .5;
            context.player().level().addParticle(ParticleTypes.SMOKE, x, y, z, 0, 0, 0);
        });
    }
}
