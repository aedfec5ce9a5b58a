/*
 * Server-to-client packet carrying a tank's cuboid and its fluid, which it records together in the
 * client tank cache of the player's level. The codec writes the cuboid first and then the fluid
 * stack, using the optional codec so that an empty stack can be sent.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.machines.client.multiblock.ClientTankCache;

public record CBClientTankSyncPacket(Cuboid cuboid, FluidStack fluidStack) implements Packet.ClientBound
{
    public static final StreamCodec<RegistryFriendlyByteBuf, CBClientTankSyncPacket> STREAM_CODEC = StreamCodec.composite(
            Cuboid.STREAM_CODEC, CBClientTankSyncPacket::cuboid,
            FluidStack.OPTIONAL_STREAM_CODEC, CBClientTankSyncPacket::fluidStack,
            CBClientTankSyncPacket::new);

    @Override
    public void handle(Context context)
    {
        // The level and cache are touched only from the enqueued main-thread task, never from the
        // network handler itself.
        context.enqueueMainThread(() ->
        {
            Level level = context.player().level();
            ClientTankCache.of(level).add(cuboid(), fluidStack());
        });
    }
}
