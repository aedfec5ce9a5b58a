/*
 * A volume anchored on a water block from this module. Its range is fixed at 4 rather than read
 * from config, and it stays valid only while that block remains.
 */
package tv.melsatra.xycraft.machines.content.volumes;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;

public record HydrationVolume(
        long id
) implements IAnchoredVolume {
    public static final MapCodec<HydrationVolume> MAP_CODEC = IAnchoredVolume.mapCodec(HydrationVolume::new);
    public static final StreamCodec<ByteBuf, HydrationVolume> STREAM_CODEC = IAnchoredVolume.streamCodec(HydrationVolume::new);

    public static int getRange() {
        // A constant, unlike the ranges that are read from server config.
        return 4;
    }

    @Override
    public BlockPos getPos() {
        // The id is a packed block position, and BlockPos.of turns it back into coordinates.
        return BlockPos.of(id);
    }

    @Override
    public boolean isStateValid(BlockState blockState) {
        // Any block other than this module's water block makes the volume invalid.
        return blockState.is(MachinesContent.Block.WaterBlock.block());
    }

    @Override
    public Type<HydrationVolume> type() {
        return MachinesVolumes.Hydration.value();
    }
}
