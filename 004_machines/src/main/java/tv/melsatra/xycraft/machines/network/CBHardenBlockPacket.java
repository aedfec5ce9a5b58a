package tv.melsatra.xycraft.machines.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.utils.StreamCodecUtils;

/**
 * Shows a block hardening into another: the state from before the change bursts into terrain
 * particles at pos. Fluids get particles too, which the plain destroy effect would skip.
 */
public record CBHardenBlockPacket(BlockPos pos, BlockState state) implements Packet.ClientBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, CBHardenBlockPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, CBHardenBlockPacket::pos,
            StreamCodecUtils.BLOCK_STATE_STREAM_CODEC, CBHardenBlockPacket::state,
            CBHardenBlockPacket::new);

    /**
     * Particles per axis; 4 gives the 64 of a broken block.
     */
    private static final int STEPS = 4;

    public CBHardenBlockPacket {
        pos = pos.immutable();
    }

    @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            if (state.isAir() || !(context.player().level() instanceof ClientLevel level)) return;
            final var engine = Minecraft.getInstance().particleEngine;
            for (int x = 0; x < STEPS; x++) {
                for (int y = 0; y < STEPS; y++) {
                    for (int z = 0; z < STEPS; z++) {
                        // Spread evenly through the block, each drifting away from its centre.
                        final double dx = (x + 0.5) / STEPS;
                        final double dy = (y + 0.5) / STEPS;
                        final double dz = (z + 0.5) / STEPS;
                        TerrainParticleClient.createParticle(engine, level, pos, dx, dy, dz, dx, dy, dz, state);
                    }
                }
            }
        });
    }
}
