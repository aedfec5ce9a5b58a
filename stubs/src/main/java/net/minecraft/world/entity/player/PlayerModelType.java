// Stand-in for the host's PlayerModelType: only what the project calls.
package net.minecraft.world.entity.player;

import net.minecraft.util.StringRepresentable;

public enum PlayerModelType implements StringRepresentable {
    SLIM("slim"),
    WIDE("wide");

    private final String id;

    PlayerModelType(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }
}
