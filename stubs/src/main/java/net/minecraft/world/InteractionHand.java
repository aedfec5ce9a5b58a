// Stand-in for the host's InteractionHand: only what the project calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
