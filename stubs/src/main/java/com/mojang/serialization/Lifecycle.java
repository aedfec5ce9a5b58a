// Stand-in for DataFixerUpper's Lifecycle: stable, experimental or deprecated data.
package com.mojang.serialization;

/**
 * There is no static deprecated(int) factory here as in DataFixerUpper, so deprecated lifecycles
 * are built with the Deprecated constructor.
 */
public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("Stable");
    private static final Lifecycle EXPERIMENTAL = new Lifecycle("Experimental");

    private final String name;

    private Lifecycle(String name) {
        this.name = name;
    }

    public static Lifecycle stable() {
        return STABLE;
    }

    public static Lifecycle experimental() {
        return EXPERIMENTAL;
    }

    /** The weaker of the two: experimental beats deprecated beats stable. */
    public Lifecycle add(Lifecycle other) {
        if (this == EXPERIMENTAL || other == EXPERIMENTAL) return EXPERIMENTAL;
        if (this instanceof Deprecated a) {
            return other instanceof Deprecated b && b.since < a.since ? other : this;
        }
        return other instanceof Deprecated ? other : STABLE;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Deprecated extends Lifecycle {
        private final int since;

        public Deprecated(int since) {
            super("Deprecated[" + since + "]");
            this.since = since;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Deprecated d && d.since == since;
        }

        @Override
        public int hashCode() {
            return since;
        }
    }
}
