// Stand-in for the host's BlockModelDefinitionGenerator: produces one block's blockstate file.
package net.minecraft.client.data.models.blockstates;

import net.minecraft.world.level.block.Block;

public interface BlockModelDefinitionGenerator {
    Block block();
}
