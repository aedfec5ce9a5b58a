/*
 * Client-bound packet that replaces the fluid shown by one client-side tank. The tank is found by
 * its long key in the per-level client tank cache, and the lookup and the change both run on the
 * client main thread.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.fluids.FluidStack;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.client.multiblock.ClientTankCache;

public record CBTankFluidUpdatePacket(long pos, FluidStack fluid) implements Packet.ClientBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, CBTankFluidUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG, CBTankFluidUpdatePacket::pos,
            FluidStack.OPTIONAL_STREAM_CODEC, CBTankFluidUpdatePacket::fluid,
            CBTankFluidUpdatePacket::new);

    @Override public void handle(Context context) {
        context.enqueueMainThread(() -> {
            final var level = context.player().level();
            final var tank = ClientTankCache.of(level).get(pos);
            // If the cache has no tank under this key, the update is dropped without error. For
            // example, this happens when the tank was never formed on this client or was already
            // removed.
            if (tank != null)
                tank.setFluid(fluid);
        });
    }
}
