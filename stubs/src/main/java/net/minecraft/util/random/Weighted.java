// Stand-in for the host's Weighted: a value with an integer weight.
package net.minecraft.util.random;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.util.ExtraCodecs;

public record Weighted<T>(T value, int weight) {
    public Weighted {
        if (weight < 0) throw new IllegalArgumentException("Weight should be >= 0");
    }

    public static <E> Codec<Weighted<E>> codec(Codec<E> elementCodec) {
        return RecordCodecBuilder.create(i -> i.group(
                elementCodec.fieldOf("data").forGetter(Weighted<E>::value),
                ExtraCodecs.NON_NEGATIVE_INT.fieldOf("weight").forGetter(Weighted<E>::weight)
        ).apply(i, Weighted<E>::new));
    }
}
