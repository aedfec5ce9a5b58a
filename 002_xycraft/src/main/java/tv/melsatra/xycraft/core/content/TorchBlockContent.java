/*
 * Block content for a torch that keeps a second, wall-mounted block registration alongside the
 * standing one; both share the item, tab and condition handed to the base class.
 */
package tv.melsatra.xycraft.core.content;

import java.util.function.BooleanSupplier;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

import tv.melsatra.xycraft.core.datagen.BlockModelType;

public class TorchBlockContent extends BlockContent {
    private final DeferredBlock<Block> _registryBlockWall;

    public TorchBlockContent(DeferredBlock<Block> block,
                             DeferredBlock<Block> wallBlock,
                             DeferredItem<Item> item,
                             DeferredHolder<CreativeModeTab, CreativeModeTab> tab,
                             BooleanSupplier condition) {
        // Passes no block entity or tint resolver, the Manual model type, the standing block's id
        // for both texture and particle, and -1 for color and emissivity.
        super(block, item, null, tab, BlockModelType.Manual, condition, null, block.getId(), block.getId(), -1, -1);
        _registryBlockWall = wallBlock;
    }

    public Block wall() {return _registryBlockWall.get();}

}
