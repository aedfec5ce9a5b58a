// Stand-in for the host's FloatProvider: a float sampled from a distribution.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public interface FloatProvider {
    float sample(RandomSource random);

    float getMinValue();

    float getMaxValue();
}
