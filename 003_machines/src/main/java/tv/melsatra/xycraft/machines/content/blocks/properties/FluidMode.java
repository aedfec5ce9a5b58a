/*
 * Two serializable fluid modes, FILL and DRAIN, each holding the fixed lowercase name that its
 * StringRepresentable method m_7912_ returns.
 */
package tv.melsatra.xycraft.machines.content.blocks.properties;

import net.minecraft.util.StringRepresentable;

public enum FluidMode implements StringRepresentable {
    FILL("fill"),
    DRAIN("drain");

    private final String name;

    FluidMode(String name) {
        this.name = name;
    }

    @Override
    public String m_7912_() {
        return name;
    }
}
