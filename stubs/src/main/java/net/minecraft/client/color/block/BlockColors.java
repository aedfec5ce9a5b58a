// Stand-in for the host's BlockColors: tint sources per block.
package net.minecraft.client.color.block;

public class BlockColors {
}
