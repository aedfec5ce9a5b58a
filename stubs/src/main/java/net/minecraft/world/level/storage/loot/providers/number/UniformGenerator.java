// Stand-in for the host's UniformGenerator: a uniform random loot number between min and max.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public record UniformGenerator(NumberProvider min, NumberProvider max) implements NumberProvider {
    public static UniformGenerator between(float min, float max) { return new UniformGenerator(ConstantValue.exactly(min), ConstantValue.exactly(max)); }

    @Override
    public float getFloat(RandomSource random) {
        float lo = min.getFloat(random), hi = max.getFloat(random);
        return lo >= hi ? lo : lo + random.nextFloat() * (hi - lo);
    }
}
