/*
 * Client-bound message that registers a formed tank with the level's ClientTankCache on the main
 * thread, passing its min and max corners and its starting fluid, which are serialized in that
 * order. Once it is added, CBTankFluidUpdatePacket can change its fluid and CBTankUnformPacket can
 * drop it.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraftforge.fluids.FluidStack;

import tv.melsatra.xycraft.core.network.Packet;
import tv.melsatra.xycraft.core.utils.serialization.BinarySerializer;
import tv.melsatra.xycraft.core.utils.serialization.Serializer;
import tv.melsatra.xycraft.machines.client.content.multiblock.ClientTankCache;

public record CBTankFormPacket(BlockPos min, BlockPos max, FluidStack fluid) implements Packet.ClientBound {
    public static final BinarySerializer<CBTankFormPacket> SERDES = BinarySerializer.ofType(CBTankFormPacket::new, CBTankFormPacket::min, Serializer.BLOCK_POS, CBTankFormPacket::max, Serializer.BLOCK_POS, CBTankFormPacket::fluid, Serializer.FLUID_STACK);

    @Override public void handle(Context ctx) {
        ctx.enqueueMainThread(() -> {
            var level = ctx.player().m_9236_();
            ClientTankCache.of(level).add(min, max, fluid);
        });
    }
}
