// Stand-in for the host's ClientLevel: the client's copy of a level (its block storage comes from Level).
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.world.level.Level;

public abstract class ClientLevel extends Level implements BlockAndTintGetter {
    protected ClientLevel() {
        super(true);
    }
}
