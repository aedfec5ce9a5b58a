package tv.melsatra.xycraft.api.capabilities;

import net.minecraft.util.StringRepresentable;

/**
 * How a node takes part in its Xynergy graph: supplying power, demanding it, or neither.
 */
public enum ContributionType implements StringRepresentable {
    Supply("supply"),
    Demand("demand"),
    Neutral("neutral");

    /**
     * Stored by the lowercase names.
     */
    public static final com.mojang.serialization.Codec<ContributionType> Codec = StringRepresentable.fromEnum(ContributionType::values);

    private final String _name;

    ContributionType(String name) {
        _name = name;
    }

    @Override
    public String getSerializedName() {
        return _name;
    }
}
