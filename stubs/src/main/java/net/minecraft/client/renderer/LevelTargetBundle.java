// Stand-in for the host's LevelTargetBundle: the render targets of a level frame (no members used).
package net.minecraft.client.renderer;

public class LevelTargetBundle {
}
