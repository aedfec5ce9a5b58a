/*
 * Identifies one baked cell of a multiblock: the multiblock id, the facing, and the cell's offset
 * inside the structure. As a record it compares by value, so it can key the equality-based maps
 * that the loader builds.
 */
package tv.melsatra.xycraft.core.client.render.model.multiblock;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.Direction;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

import tv.melsatra.xycraft.core.XyCore;

public record MultiblockModelKey(Identifier id,
                                 Direction orientation,
                                 int x,
                                 int y,
                                 int z) {
  /**
   * A fixed key with facing NORTH and offset (0,0,0).
   */
  public static final MultiblockModelKey MISSING = new MultiblockModelKey(XyCore.id("missingno"), Direction.NORTH, 0, 0, 0);

  /**
   * This map form rejects negative offsets.
   */
  public static final MapCodec<MultiblockModelKey> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
      Identifier.CODEC.fieldOf("id").forGetter(MultiblockModelKey::id),
      Direction.CODEC.fieldOf("orientation").forGetter(MultiblockModelKey::orientation),
      ExtraCodecs.NON_NEGATIVE_INT.fieldOf("x").forGetter(MultiblockModelKey::x),
      ExtraCodecs.NON_NEGATIVE_INT.fieldOf("y").forGetter(MultiblockModelKey::y),
      ExtraCodecs.NON_NEGATIVE_INT.fieldOf("z").forGetter(MultiblockModelKey::z)
  ).apply(instance, MultiblockModelKey::new));

  /**
   * The network form writes the offsets as plain ints with no range check, so a negative offset
   * passes here even though MAP_CODEC refuses it.
   */
  public static final StreamCodec<ByteBuf, MultiblockModelKey> STREAM_CODEC = StreamCodec.composite(
      Identifier.STREAM_CODEC, MultiblockModelKey::id,
      Direction.STREAM_CODEC, MultiblockModelKey::orientation,
      ByteBufCodecs.INT, MultiblockModelKey::x,
      ByteBufCodecs.INT, MultiblockModelKey::y,
      ByteBufCodecs.INT, MultiblockModelKey::z,
      MultiblockModelKey::new
  );
}
