// Stand-in for the host's RangedAttribute: an attribute clamped to [min, max].
package net.minecraft.world.entity.ai.attributes;

/**
 * Unlike the host, the bounds have no getMinValue or getMaxValue getters.
 */
public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default value must be within bounds");
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }
}
