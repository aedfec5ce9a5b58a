/*
 * Builds a Vector3i codec that rejects any vector with a component outside an inclusive range.
 */
package tv.melsatra.xycraft.core.client.render.model.multiblock;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.function.Function;

import net.minecraft.util.ExtraCodecs;

import org.joml.Vector3ic;

final class UtilCodecs {
  public static Codec<Vector3ic> vectorInRange(final int minimum, final int maximumInclusive) {
    // For the range 1 to 16, (0,4,4) fails because x is below 1, while (16,1,1) passes.
    return ExtraCodecs.VECTOR3I.validate(validate(minimum, maximumInclusive, vec -> "Value must be within range [" + minimum + ";" + maximumInclusive + "]: " + vec));
  }

  private static Function<Vector3ic, DataResult<Vector3ic>> validate(final int minimum, final int maximum, final Function<Vector3ic, String> message) {
    return vec -> {
      if (vec.x() >= minimum && vec.x() <= maximum &&
          vec.y() >= minimum && vec.y() <= maximum &&
          vec.z() >= minimum && vec.z() <= maximum)
        return DataResult.success(vec);
      // The message is built only when the error is read.
      return DataResult.error(() -> message.apply(vec));
    };

  }
}
