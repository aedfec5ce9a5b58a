// Stand-in for the host's UniformFloat: a float uniformly drawn from [min, max).
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public record UniformFloat(float minInclusive, float maxExclusive) implements FloatProvider {
    public static final Codec<UniformFloat> CODEC = RecordCodecBuilder.<UniformFloat>create(i -> i.group(
            Codec.FLOAT.fieldOf("min_inclusive").forGetter(UniformFloat::minInclusive),
            Codec.FLOAT.fieldOf("max_exclusive").forGetter(UniformFloat::maxExclusive)
    ).apply(i, UniformFloat::new)).validate(u -> u.maxExclusive <= u.minInclusive
            ? DataResult.error(() -> "Max must be larger than min: [" + u.minInclusive + ", " + u.maxExclusive + "]")
            : DataResult.success(u));

    public static UniformFloat of(float minInclusive, float maxExclusive) {
        if (maxExclusive <= minInclusive) throw new IllegalArgumentException("Max must exceed min");
        return new UniformFloat(minInclusive, maxExclusive);
    }

    @Override public float sample(RandomSource random) { return Mth.randomBetween(random, minInclusive, maxExclusive); }
    @Override public float getMinValue() { return minInclusive; }
    @Override public float getMaxValue() { return maxExclusive; }
}
