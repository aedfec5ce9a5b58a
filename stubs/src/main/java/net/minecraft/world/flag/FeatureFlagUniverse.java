// Stand-in for the host's FeatureFlagUniverse: the namespace a flag set belongs to.
package net.minecraft.world.flag;

public class FeatureFlagUniverse {
    private final String id;

    public FeatureFlagUniverse(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
