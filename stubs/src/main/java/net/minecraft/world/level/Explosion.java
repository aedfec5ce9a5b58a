// Stand-in for the host's Explosion: what an exploding source tells the blocks it hits.
package net.minecraft.world.level;

public interface Explosion {
    enum BlockInteraction {
        KEEP,
        DESTROY,
        DESTROY_WITH_DECAY,
        TRIGGER_BLOCK
    }
}
