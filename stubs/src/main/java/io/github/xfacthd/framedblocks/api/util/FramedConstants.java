// Stand-in for FramedBlocks' FramedConstants: only what the project calls.
package io.github.xfacthd.framedblocks.api.util;

import io.github.xfacthd.framedblocks.api.camo.CamoContainerFactory;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class FramedConstants {
    public static final String MOD_ID = "framedblocks";

    private FramedConstants() {
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static final class Registries {
        public static final ResourceKey<Registry<CamoContainerFactory<?>>> CAMO_CONTAINER_FACTORY_REGISTRY_KEY =
                ResourceKey.createRegistryKey(id("camo_containers"));
        /** FramedBlocks' own registry of camo factories, which that mod creates when it starts. */
        public static final Registry<CamoContainerFactory<?>> CAMO_CONTAINER_FACTORY_REGISTRY =
                new net.neoforged.neoforge.registries.RegistryBuilder<>(CAMO_CONTAINER_FACTORY_REGISTRY_KEY).sync(true).create();

        static {
            new net.neoforged.neoforge.registries.NewRegistryEvent().register(CAMO_CONTAINER_FACTORY_REGISTRY);
        }

        private Registries() {
        }
    }

    public static final class Tags {
        public static final TagKey<Block> BLOCK_BLACKLIST = TagKey.create(net.minecraft.core.registries.Registries.BLOCK, id("blacklisted"));

        private Tags() {
        }
    }

    public static final class Objects {
        public static final Holder<Item> FRAMED_HAMMER = Holder.direct(new Item(new Item.Properties()));

        private Objects() {
        }
    }
}
