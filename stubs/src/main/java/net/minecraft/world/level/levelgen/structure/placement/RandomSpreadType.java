// Stand-in for the host's RandomSpreadType: how a spread placement offsets inside its region.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.StringRepresentable;

public enum RandomSpreadType implements StringRepresentable {
    LINEAR("linear"),
    TRIANGULAR("triangular");

    private final String id;

    RandomSpreadType(String id) { this.id = id; }

    @Override
    public String getSerializedName() { return id; }
}
