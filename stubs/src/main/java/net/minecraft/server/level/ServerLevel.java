// Stand-in for the host's ServerLevel: a server-side Level tied to its MinecraftServer.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerTickRateManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess) { this(server, dimension, registryAccess, 0L); }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess, long seed) {
        super(dimension, false, registryAccess);
        this.server = server;
        this.seed = seed;
    }

    @Override public long getSeed() { return seed; }

    public MinecraftServer getServer() { return server; }

    public @Nullable RecipeManager recipeAccess() { return server.getRecipeManager(); }

    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }

    public ServerTickRateManager tickRateManager() { return server.tickRateManager(); }

    /** Every loaded chunk ticks entities in the stand-in level. */
    public boolean isPositionTickingWithEntitiesLoaded(long chunkPos) { return true; }

    @Override public ServerLevel getLevel() { return this; }
}
