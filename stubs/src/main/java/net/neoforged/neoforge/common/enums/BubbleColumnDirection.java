// Stand-in for NeoForge's BubbleColumnDirection: which way a block makes a bubble column above it flow.
package net.neoforged.neoforge.common.enums;

public enum BubbleColumnDirection {
    UPWARD,
    DOWNWARD,
    NONE
}
