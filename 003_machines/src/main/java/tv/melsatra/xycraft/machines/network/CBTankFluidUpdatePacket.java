/*
 * Client-bound message that replaces the fluid of a tank the client already caches, looking the
 * tank up by pos in the level's ClientTankCache on the main thread.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraftforge.fluids.FluidStack;

import tv.melsatra.xycraft.core.network.Packet;
import tv.melsatra.xycraft.core.utils.serialization.BinarySerializer;
import tv.melsatra.xycraft.core.utils.serialization.Serializer;
import tv.melsatra.xycraft.machines.client.content.multiblock.ClientTankCache;

public record CBTankFluidUpdatePacket(BlockPos pos, FluidStack fluid) implements Packet.ClientBound {
    public static final BinarySerializer<CBTankFluidUpdatePacket> SERDES = BinarySerializer.ofType(CBTankFluidUpdatePacket::new, CBTankFluidUpdatePacket::pos, Serializer.BLOCK_POS, CBTankFluidUpdatePacket::fluid, Serializer.FLUID_STACK);

    @Override public void handle(Packet.ClientBound.Context context) {
        context.enqueueMainThread(() -> {
            var level = context.player().m_9236_();
            var tank = ClientTankCache.of(level).get(pos);
            // When the cache has nothing for pos, the update is dropped, so this message never
            // creates a tank; tanks are added to the cache by CBTankFormPacket.
            if (tank != null) tank.setFluid(fluid);
        });
    }
}
