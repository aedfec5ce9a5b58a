/*
 * Gathers the mod's namespace and module identifier strings together with the keys and instances
 * of its custom registries. The resource method builds identifiers in the "xycraft" namespace.
 * Keys turns those identifiers into registry keys, and Registries creates one registry per key
 * with syncing enabled. All three classes have private constructors and are used only through
 * their static members.
 */
package tv.melsatra.xycraft.api;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.RegistryBuilder;

import tv.melsatra.xycraft.api.capabilities.modular.IModule;
import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.api.content.systems.ITickSystem;

/**
 * Helper class holding all the constant style information for the XyCraft API listed in one place
 */
public final class XyCraftAPI {

    public static final String NAMESPACE = "xycraft";
    public static final String CORE_ID = "xycraft_core";
    public static final String WORLD_ID = "xycraft_world";
    public static final String MACHINES_ID = "xycraft_machines";
    public static final String OVERRIDE_ID = "xycraft_override";
    public static final String EXPANDED_ID = "xycraft_expanded";
    
    /**
     * Builds identifiers in this mod's namespace, so resource("systems") gives xycraft:systems.
     */
    public static Identifier resource(String path) {
        return Identifier.fromNamespaceAndPath(NAMESPACE, path);
    }
    
    public final static class Keys {

        public static final ResourceKey<Registry<ITickSystem<?>>> TICK_SYSTEMS = ResourceKey.createRegistryKey(resource("systems"));
        public static final ResourceKey<Registry<IStage.Type<?>>> STAGES = ResourceKey.createRegistryKey(resource("stages"));
        public static final ResourceKey<Registry<IModule>> MODULES = ResourceKey.createRegistryKey(resource("modules"));
        /**
         * The registry path is "multi_block_machine", which differs from the field name, so data
         * must use that path.
         */
        public static final ResourceKey<Registry<IMultiBlockType<?>>> MULTI_BLOCK_TYPE = ResourceKey.createRegistryKey(resource("multi_block_machine"));

        private Keys() {
        }
    }
    
    public final static class Registries {
        /**
         * Each registry reads its key from Keys, and sync(true) makes its entries get sent to
         * connected clients.
         */
        public static final Registry<IModule> MODULES = new RegistryBuilder<>(Keys.MODULES).sync(true).create();
        public static final Registry<ITickSystem<?>> TICK_SYSTEMS = new RegistryBuilder<>(Keys.TICK_SYSTEMS).sync(true).create();
        public static final Registry<IMultiBlockType<?>> MULTI_BLOCK_TYPE = new RegistryBuilder<>(Keys.MULTI_BLOCK_TYPE).sync(true).create();
        public static final Registry<IStage.Type<?>> STAGES = new RegistryBuilder<>(Keys.STAGES).sync(true).create();
        
        private Registries() {
        }
    }

    private XyCraftAPI() {
        
    }
}
