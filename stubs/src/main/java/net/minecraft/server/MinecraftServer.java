// Stand-in for the host's MinecraftServer: holds the levels, registries and recipe manager.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.jspecify.annotations.Nullable;

public class MinecraftServer implements Executor {
    private final RegistryAccess registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    /** As in the host, a running server always has a recipe manager (empty until recipes are loaded). */
    private @Nullable RecipeManager recipeManager = new RecipeManager();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final PlayerList playerList = new PlayerList();
    private int tickCount;
    private final Thread serverThread = Thread.currentThread();

    public MinecraftServer(RegistryAccess registryAccess) { this.registryAccess = registryAccess; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public @Nullable ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public @Nullable RecipeManager getRecipeManager() { return recipeManager; }

    public StructureTemplateManager getStructureManager() { return structureManager; }

    public PlayerList getPlayerList() { return playerList; }

    public ServerTickRateManager tickRateManager() { return tickRateManager; }

    /**
     * Only counts ticks; Minecraft's tickServer also ticks every level and the players.
     */
    public void tickServer() { tickCount++; }

    /** No separate server thread here: tasks run on the calling thread. */
    @Override public void execute(Runnable task) { task.run(); }
}
