/*
 * A volume identified by a long id through the shared anchored codecs. Its range follows the light
 * field server config setting, and its type is the registered light field volume type.
 */
package tv.melsatra.xycraft.machines.content.volumes;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;

public record LightFieldVolume(
        long id
) implements IAnchoredVolume {
    public static final MapCodec<LightFieldVolume> MAP_CODEC = IAnchoredVolume.mapCodec(LightFieldVolume::new);
    public static final StreamCodec<ByteBuf, LightFieldVolume> STREAM_CODEC = IAnchoredVolume.streamCodec(LightFieldVolume::new);

    /**
     * Read from server config on each call, not stored in the volume.
     */
    public static int getRange() {
        return XyMachines.ServerConfig.LightFieldRange.get();
    }

    @Override
    public Type<LightFieldVolume> type() {
        return MachinesVolumes.LightField.value();
    }
}
