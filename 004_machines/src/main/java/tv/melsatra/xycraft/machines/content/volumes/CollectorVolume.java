/*
 * A volume anchored at a collector block. Its id is a packed block position that getPos decodes,
 * so a volume built from BlockPos.asLong(pos) reports pos back. It stays valid only while that
 * block is a collector. Its range comes from server config.
 */
package tv.melsatra.xycraft.machines.content.volumes;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;

public record CollectorVolume(
        long id
) implements IAnchoredVolume {
    public static final MapCodec<CollectorVolume> MAP_CODEC = IAnchoredVolume.mapCodec(CollectorVolume::new);
    public static final StreamCodec<ByteBuf, CollectorVolume> STREAM_CODEC = IAnchoredVolume.streamCodec(CollectorVolume::new);

    /**
     * Read from server config on each call, so a config change is seen without rebuilding volumes.
     */
    public static int getRange() {
        return XyMachines.ServerConfig.CollectorRange.get();
    }

    @Override
    public BlockPos getPos() {
        return BlockPos.of(id);
    }

    @Override
    public boolean isStateValid(BlockState blockState) {
        // Any other block at the anchor makes the volume invalid.
        return blockState.is(MachinesContent.Block.Collector.block());
    }

    @Override
    public Type<CollectorVolume> type() {
        return MachinesVolumes.Collector.value();
    }
}
