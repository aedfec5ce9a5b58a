// Stand-in for the host's BlockModelRotation: a whole-block rotation used as a model state.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Transformation;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class BlockModelRotation implements ModelState {
    public static final BlockModelRotation IDENTITY = new BlockModelRotation(null, Transformation.identity());
    private static final Map<Object, BlockModelRotation> BY_GROUP = new ConcurrentHashMap<>();

    private final Object group;
    private final Transformation transformation;

    private BlockModelRotation(Object group, Transformation transformation) {
        this.group = group;
        this.transformation = transformation;
    }

    /**
     * One instance per rotation group, as given by Quadrant.fromXYAngles / fromXYZAngles. The group's
     * own transformation is used when it is a Transformation.
     */
    public static BlockModelRotation get(Object group) {
        Objects.requireNonNull(group);
        return BY_GROUP.computeIfAbsent(group, g -> new BlockModelRotation(g,
                g instanceof Transformation t ? t : Transformation.identity()));
    }

    @Override
    public Transformation transformation() {
        return transformation;
    }

    @Override
    public String toString() {
        return "BlockModelRotation[" + group + "]";
    }
}
