// Stand-in for the host's NeoForgeRegistries: NeoForge's own registries and their keys.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.fluids.FluidType;
import com.mojang.serialization.MapCodec;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

/**
 * Only three of NeoForge's registries are here, and each is put into the root registry as soon as
 * this class loads, while NeoForge adds its registries through its own registry setup.
 */
public final class NeoForgeRegistries {
    public static final Registry<FluidType> FLUID_TYPES = addToRoot(new RegistryBuilder<>(Keys.FLUID_TYPES).sync(true).create());
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = addToRoot(new RegistryBuilder<>(Keys.ATTACHMENT_TYPES).create());
    public static final Registry<MapCodec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = addToRoot(new RegistryBuilder<>(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).create());

    private NeoForgeRegistries() {
    }

    /** Puts the registry into BuiltInRegistries.REGISTRY unless one with its key is already there. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static synchronized <T> Registry<T> addToRoot(Registry<T> registry) {
        Identifier name = registry.key().identifier();
        if (!BuiltInRegistries.REGISTRY.containsKey(name)) {
            Registry.register((Registry) BuiltInRegistries.REGISTRY, name, registry);
        }
        return registry;
    }

    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = key("fluid_type");
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = key("attachment_types");
        public static final ResourceKey<Registry<MapCodec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = key("global_loot_modifier_serializers");

        private Keys() {
        }

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", name));
        }
    }
}
