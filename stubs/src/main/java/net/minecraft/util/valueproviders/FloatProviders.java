// Stand-in for the host's FloatProviders: codecs for float providers (a plain number or a uniform range).
package net.minecraft.util.valueproviders;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class FloatProviders {
    /**
     * Only a plain number or a uniform range decodes here; the host codec also reads the other
     * provider kinds.
     */
    public static final Codec<FloatProvider> CODEC = Codec.either(Codec.FLOAT, UniformFloat.CODEC).xmap(
            e -> e.map(ConstantFloat::of, u -> (FloatProvider) u),
            p -> p instanceof UniformFloat u ? Either.right(u) : Either.left(p.getMinValue()));

    private FloatProviders() {
    }

    public static Codec<FloatProvider> codec(float min, float max) {
        return CODEC.validate(p -> p.getMinValue() < min
                ? DataResult.error(() -> "Value provider too low: " + min + " [" + p.getMinValue() + "-" + p.getMaxValue() + "]")
                : p.getMaxValue() > max
                ? DataResult.error(() -> "Value provider too high: " + max + " [" + p.getMinValue() + "-" + p.getMaxValue() + "]")
                : DataResult.success(p));
    }
}
