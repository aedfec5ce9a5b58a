/*
 * A volume anchored at an illumination field block that carries a mutable intensity alongside its
 * id. The id and intensity are both saved and synced. Equality and hashing use only the id, so
 * changing the intensity does not change which volume this is. The light level comes from the
 * block's LEVEL property, and the volume is valid only while that block is an illumination field.
 */
package tv.melsatra.xycraft.machines.content.volumes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import tv.melsatra.volumetrics.registry.IVolume;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;

public final class IlluminationVolume implements IVolume {

    /**
     * Saves both the id and the intensity, unlike the one-field anchored volumes.
     */
    public static final MapCodec<IlluminationVolume> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.LONG.fieldOf("id").forGetter(IlluminationVolume::id),
            Codec.INT.fieldOf("intensity").forGetter(IlluminationVolume::intensity)
    ).apply(instance, IlluminationVolume::new));

    /**
     * Sends the id and then the intensity, in the same order the constructor takes them.
     */
    public static final StreamCodec<ByteBuf, IlluminationVolume> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG, IlluminationVolume::id,
            ByteBufCodecs.INT, IlluminationVolume::intensity,
            IlluminationVolume::new
    );

    private final long id;
    /**
     * Public and mutable, and left out of equals and hashCode, so it can change while the volume
     * is stored in a hashed collection.
     */
    public int intensity;

    public IlluminationVolume(long id, int intensity) {
        this.id = id;
        this.intensity = intensity;
    }

    public long id() {
        return id;
    }

    public int intensity() {
        return intensity;
    }

    /**
     * A fixed range of 6, not read from config.
     */
    public static int getRange() {
        return 6;
    }

    @Override
    public BlockPos getPos() {
        return BlockPos.of(id);
    }

    @Override
    public int getLightLevel(BlockState state) {
        // Reads the block's LEVEL value, so the given state must have that property.
        return state.getValue(BlockStateProperties.LEVEL);
    }

    @Override
    public boolean isStateValid(BlockState blockState) {
        return blockState.is(MachinesContent.Block.IlluminationField.block());
    }

    @Override
    public Type<IlluminationVolume> type() {
        return MachinesVolumes.Illumination.value();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof IlluminationVolume that) {
            // Volumes at the same id are equal even when their intensities differ.
            return this.id == that.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, which keeps it consistent with equals.
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        // For example, a volume at (1, 64, -3) with intensity 12 prints IlluminationVolume[1, 64,
        // -3 : 12].
        return "IlluminationVolume[%s : %d]".formatted(getPos().toShortString(), intensity);
    }
}
