/*
 * Names the two fluid directions a machine can take, stored in block states under the lowercase
 * strings "fill" and "drain".
 */
package tv.melsatra.xycraft.machines.content.blocks.properties;

import net.minecraft.util.StringRepresentable;

public enum FluidMode implements StringRepresentable {
    FILL("fill"), DRAIN("drain");

    private final String name;

    FluidMode(String name) {
        this.name = name;
    }

    @Override public String getSerializedName() { return name; }
}
