// Stand-in for the host's PackFormat: a pack format version (major.minor).
package net.minecraft.server.packs.metadata.pack;

import net.minecraft.util.InclusiveRange;

public record PackFormat(int major, int minor) implements Comparable<PackFormat> {
    public static PackFormat of(int major) { return new PackFormat(major, 0); }

    /** All minor versions of this major version up to this one. */
    public InclusiveRange<PackFormat> minorRange() { return new InclusiveRange<>(new PackFormat(major, 0), this); }

    @Override
    public int compareTo(PackFormat o) {
        int c = Integer.compare(major, o.major);
        return c != 0 ? c : Integer.compare(minor, o.minor);
    }

    @Override public String toString() { return minor == 0 ? Integer.toString(major) : major + "." + minor; }
}
