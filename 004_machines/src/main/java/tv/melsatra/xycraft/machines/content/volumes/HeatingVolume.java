/*
 * A volume anchored at a packed block position. Its range is read from the heater range server
 * config setting, and its type is the registered heating volume type.
 */
package tv.melsatra.xycraft.machines.content.volumes;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;

public record HeatingVolume(
        long id
) implements IAnchoredVolume {
    public static final MapCodec<HeatingVolume> MAP_CODEC = IAnchoredVolume.mapCodec(HeatingVolume::new);
    public static final StreamCodec<ByteBuf, HeatingVolume> STREAM_CODEC = IAnchoredVolume.streamCodec(HeatingVolume::new);

    /**
     * Read from server config each time it is called.
     */
    public static int getRange() {
        return XyMachines.ServerConfig.HeaterRange.get();
    }

    @Override
    public BlockPos getPos() {
        // BlockPos.of unpacks the long id into x, y and z coordinates.
        return BlockPos.of(id);
    }

    @Override
    public Type<HeatingVolume> type() {
        return MachinesVolumes.HEATING.value();
    }
}
