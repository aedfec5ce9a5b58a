// Stand-in for the host's OnDatapackSyncEvent: datapack contents are being synced to one or all players.
package net.neoforged.neoforge.event;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.Event;
import org.jspecify.annotations.Nullable;

public class OnDatapackSyncEvent extends Event {
    private final List<ServerPlayer> players;
    private final @Nullable ServerPlayer player;
    private final Set<RecipeType<?>> recipeTypesToSend = new LinkedHashSet<>();

    /** {@code players}: everyone online; {@code player}: the joining player, or null after a reload. */
    public OnDatapackSyncEvent(List<ServerPlayer> players, @Nullable ServerPlayer player) {
        this.players = List.copyOf(players);
        this.player = player;
    }

    public @Nullable ServerPlayer getPlayer() {
        return player;
    }

    public Stream<ServerPlayer> getRelevantPlayers() {
        return player == null ? players.stream() : Stream.of(player);
    }

    /** Asks for the recipes of these types to be sent to the clients as well. */
    public void sendRecipes(RecipeType<?>... types) {
        Collections.addAll(recipeTypesToSend, types);
    }

    public Set<RecipeType<?>> getRecipeTypesToSync() {
        return Collections.unmodifiableSet(recipeTypesToSend);
    }
}
