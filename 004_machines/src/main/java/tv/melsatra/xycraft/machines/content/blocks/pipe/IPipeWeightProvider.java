/*
 * Gives a pipe weight, which defaults to WeightUnit, a base of 1000.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe;

public interface IPipeWeightProvider {
    long WeightUnit = 1000;
    default long getWeight() {
        return WeightUnit;
    }
}
