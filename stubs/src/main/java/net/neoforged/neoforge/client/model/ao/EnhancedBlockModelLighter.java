// Stand-in for NeoForge's EnhancedBlockModelLighter: NeoForge's smoother block lighter.
package net.neoforged.neoforge.client.model.ao;

import net.minecraft.client.renderer.block.BlockModelLighter;

public class EnhancedBlockModelLighter extends BlockModelLighter {
    public static BlockModelLighter newInstance() {
        return new EnhancedBlockModelLighter();
    }
}
