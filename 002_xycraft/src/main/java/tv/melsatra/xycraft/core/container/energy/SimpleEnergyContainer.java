/*
 * Concrete energy container whose factory methods preset the rates. Insertion is one percent of
 * capacity rounded up, and extraction is the whole capacity.
 */
package tv.melsatra.xycraft.core.container.energy;

import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

public final class SimpleEnergyContainer extends EnergyContainer {
    private SimpleEnergyContainer(int energyValue, int capacity, int maxInsertRate, int maxExtractRate, @Nullable Runnable updateCallback) {
        super(energyValue, capacity, maxInsertRate, maxExtractRate, updateCallback);
    }

    /**
     * Example: capacity 250 gives an insert rate of ceil(2.5) = 3 and an extract rate of 250.
     * Starting energy stays 0 unless energy is called.
     */
    public static SimpleEnergyContainer.Builder builder(int capacity) {
        return new SimpleEnergyContainer.Builder()
                .capacity(capacity)
                .maxInsertRate(Mth.ceil(capacity * 0.01f))
                .maxExtractRate(capacity);
    }

    /**
     * Same presets as builder, plus a starting amount that the constructor clamps into
     * 0..capacity.
     */
    public static SimpleEnergyContainer.Builder of(int value, int capacity) {
        return new SimpleEnergyContainer.Builder()
                .energy(value)
                .capacity(capacity)
                .maxInsertRate(Mth.ceil(capacity * 0.01f))
                .maxExtractRate(capacity);

    }

    /**
     * Binds TBuilder to itself so chained calls return this builder type. Its inherited build
     * returns an EnergyContainer.
     */
    public static class Builder extends EnergyContainer.Builder<SimpleEnergyContainer.Builder> {}
}
