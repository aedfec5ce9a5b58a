// Stand-in for the host's Clearable: only what the project calls.
package net.minecraft.world;

public interface Clearable {
    void clearContent();
}
