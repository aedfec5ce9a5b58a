// Stand-in for AE2's AEBlocks: only what the project calls.
package appeng.core.definitions;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class AEBlocks {
    public static final BlockDefinition<Block> SKY_STONE_BLOCK = new BlockDefinition<>("Sky Stone",
            Identifier.fromNamespaceAndPath("ae2", "sky_stone_block"));

    private AEBlocks() {
    }
}
