// Stand-in for the host's BambooLeaves: leaf size of a bamboo stalk.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BambooLeaves implements StringRepresentable {
    NONE("none"),
    SMALL("small"),
    LARGE("large");

    private final String name;

    BambooLeaves(String name) { this.name = name; }

    @Override
    public String getSerializedName() { return name; }
}
