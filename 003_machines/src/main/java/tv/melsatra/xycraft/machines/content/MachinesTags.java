/*
 * Declares the tag keys that the machines content checks blocks and items against. Each constant
 * is built once, when its interface is initialized. Which blocks or items belong to a tag is
 * decided outside this code.
 */
package tv.melsatra.xycraft.machines.content;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public interface MachinesTags {
    interface Blocks {
        TagKey<Block> VoidContainmentImmune = TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), new ResourceLocation("xycraft", "void_containment_immune"));

        /**
         * The six tank keys come in valid and invalid pairs for faces, frames and empty positions
         * of the tank multiblock, all under the multiblock/tank path.
         */
        TagKey<Block> TankMultiBlockValidFace = TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), new ResourceLocation("xycraft", "multiblock/tank/valid_face"));
        TagKey<Block> TankMultiBlockInvalidFace = TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), new ResourceLocation("xycraft", "multiblock/tank/invalid_face"));
        TagKey<Block> TankMultiBlockValidFrame = TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), new ResourceLocation("xycraft", "multiblock/tank/valid_frame"));
        TagKey<Block> TankMultiBlockInvalidFrame = TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), new ResourceLocation("xycraft", "multiblock/tank/invalid_frame"));
        TagKey<Block> TankMultiBlockValidEmpty = TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), new ResourceLocation("xycraft", "multiblock/tank/valid_empty"));
        TagKey<Block> TankMultiBlockInvalidEmpty = TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), new ResourceLocation("xycraft", "multiblock/tank/invalid_empty"));
    }

    interface Items {
        /**
         * This tag uses the shared forge namespace rather than xycraft, so any item put in that
         * common tag matches it.
         */
        TagKey<Item> AluminumPlate = ItemTags.create(new ResourceLocation("forge", "plates/aluminum"));
        TagKey<Item> Port = ItemTags.create(new ResourceLocation("xycraft", "port"));
    }
}
