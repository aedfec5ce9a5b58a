/*
 * Creates the core content map without a creative tab, and through it an errored item, an errored
 * fluid, and a multiblock component block with its block entity. The static block touches each
 * nested INSTANCE, which initializes that nested interface and so runs its content registrations
 * while CoreContent initializes.
 */
package tv.melsatra.xycraft.core.content.registries;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.content.blocks.MultiBlockComponentBlock;
import tv.melsatra.xycraft.core.content.builder.ContentMap;
import tv.melsatra.xycraft.core.content.builder.SimpleBlockContentRegistrationBuilder;
import tv.melsatra.xycraft.core.content.items.ErroredItem;
import tv.melsatra.xycraft.core.datagen.BlockModelType;

public final class CoreContent {
    public static final ContentMap Map = ContentMap.map("xycraft_core").withNoTab();

    static { Map.with(Item.INSTANCE, Block.INSTANCE, Fluid.INSTANCE); }

    /**
     * INSTANCE is there to be referenced: reading it triggers the interface initialization that
     * also runs Errored's initializer.
     */
    public interface Item { Item INSTANCE = new Item() { };
        ItemContent Errored = CoreContent.Map.item("Errored", ErroredItem::new).build().usesTempModel();
    }

    public interface Block { Block INSTANCE = new Block() { };
        /**
         * The multiblock component block skips occlusion, carries MultiBlockComponentBlock.Entity
         * as its block entity, and uses a custom model type.
         */
        BlockContent MultiBlock = ((SimpleBlockContentRegistrationBuilder) CoreContent.Map.block("Multiblock Component", MultiBlockComponentBlock::new)
            .withBlockProperties(BlockBehaviour.Properties::noOcclusion)
            .withEntity((BlockEntityType.BlockEntitySupplier) MultiBlockComponentBlock.Entity::new)
            .withModelType(BlockModelType.Custom))
            .build();
    }

    public interface Fluid { Fluid INSTANCE = new Fluid() { };
        FluidContent Errored = CoreContent.Map.fluid("Errored").build();
    }
}
