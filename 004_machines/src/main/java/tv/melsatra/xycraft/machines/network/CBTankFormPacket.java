/*
 * Client-bound packet that registers a newly formed tank in the per-level client tank cache. It
 * passes the two long corner keys and the starting fluid. Handling is deferred to the client main
 * thread so the cache is only changed there.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.fluids.FluidStack;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.client.multiblock.ClientTankCache;

public record CBTankFormPacket(long min, long max, FluidStack fluid) implements Packet.ClientBound {
    /**
     * The codec writes min, max and fluid in that order, and the constructor reference reads them
     * back in the same order, so the fields must not be reordered on one side only.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CBTankFormPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG,
            CBTankFormPacket::min,
            ByteBufCodecs.LONG,
            CBTankFormPacket::max,
            FluidStack.OPTIONAL_STREAM_CODEC,
            CBTankFormPacket::fluid,
            CBTankFormPacket::new);

   @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            final var level = context.player().level();
            ClientTankCache.of(level).add(min, max, fluid);
        });
    }
}
