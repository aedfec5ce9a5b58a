/*
 * A volume tied to a hover pylon. It is stored and synced as a single long id through the shared
 * anchored codecs. It counts as valid only while the block is a hover pylon. Its range follows the
 * hover pylon server config setting.
 */
package tv.melsatra.xycraft.machines.content.volumes;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;

public record HoverVolume(
        long id
) implements IAnchoredVolume {

    public static final MapCodec<HoverVolume> MAP_CODEC = IAnchoredVolume.mapCodec(HoverVolume::new);
    public static final StreamCodec<ByteBuf, HoverVolume> STREAM_CODEC = IAnchoredVolume.streamCodec(HoverVolume::new);

    /**
     * Read from server config on every call, so it is not fixed when the volume is created.
     */
    public static int getRange() {
        return XyMachines.ServerConfig.HoverPylonRange.get();
    }

    @Override
    public boolean isStateValid(BlockState blockState) {
        // Validity depends only on the block type, not on any block state property.
        return blockState.is(MachinesContent.Block.HoverPylon.block());
    }

    @Override
    public Type<HoverVolume> type() {
        return MachinesVolumes.Hover.value();
    }
}
