// Stand-in for the host's TransformationHelper: only the transform origins the project names.
package net.neoforged.neoforge.common.util;

public final class TransformationHelper {
    private TransformationHelper() {
    }

    public enum TransformOrigin {
        CENTER("center", 0.5f, 0.5f, 0.5f),
        CORNER("corner", 0f, 0f, 0f),
        OPPOSING_CORNER("opposing-corner", 1f, 1f, 1f);

        /**
         * These fields go unread here; NeoForge's enum serves them as its serialized name and
         * vector.
         */
        private final String name;
        private final float x;
        private final float y;
        private final float z;

        TransformOrigin(String name, float x, float y, float z) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
