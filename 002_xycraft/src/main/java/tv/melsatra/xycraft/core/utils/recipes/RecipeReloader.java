package tv.melsatra.xycraft.core.utils.recipes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.resource.VanillaServerListeners;

import tv.melsatra.xycraft.core.content.recipe.RecipeContent;

/**
 * Keeps the server's recipes of one type at hand, so machines need not search the recipe manager
 * every tick. The constructor hooks a reload listener under the given id into every server data
 * load, ordered after the recipes; it rebuilds recipeListView each time.
 */
public abstract class RecipeReloader<R extends Recipe<?>> {
    /**
     * Unmodifiable; empty until the first data load. Replaced as a whole on each reload.
     */
    public volatile List<RecipeHolder<R>> recipeListView = List.of();

    private final Identifier id;
    private final RecipeContent<R> type;

    protected RecipeReloader(Identifier id, RecipeContent<R> type) {
        this.id = id;
        this.type = type;
        NeoForge.EVENT_BUS.addListener(AddServerReloadListenersEvent.class, this::addListener);
    }

    private void addListener(AddServerReloadListenersEvent event) {
        final RecipeManager recipeManager = event.getServerResources().getRecipeManager();
        event.addListener(id, (ResourceManagerReloadListener) (ResourceManager resourceManager) -> reload(recipeManager));
        event.addDependency(VanillaServerListeners.RECIPES, id);
    }

    @SuppressWarnings("unchecked")
    private void reload(RecipeManager recipeManager) {
        final var recipeType = type.type().get();
        final var list = new ArrayList<RecipeHolder<R>>();
        for (RecipeHolder<?> holder : recipeManager.getRecipes()) {
            if (holder.value().getType() == recipeType) {
                list.add((RecipeHolder<R>) holder);
            }
        }
        postProcessing(list);
        recipeListView = Collections.unmodifiableList(list);
    }

    /**
     * Runs on every reload with the new, still mutable list (e.g. to sort it) before it is
     * published.
     */
    protected void postProcessing(List<RecipeHolder<R>> recipeList) {
    }
}
