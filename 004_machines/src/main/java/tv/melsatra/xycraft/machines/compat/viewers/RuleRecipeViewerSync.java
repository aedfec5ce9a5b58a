/*
 * Builds lookup tables that link each rule used by one recipe type to the block states it matches
 * and to the item or fluid stacks shown for them. The constructor subscribes handleIntegration to
 * the client's recipe-sync event, and each sync rebuilds every table from scratch. The shared maps
 * are filled from parallel streams and then read by the subclass hooks, which run in a fixed
 * order: sort, then onFinished. Profiling markers time each phase, and a breakdown of counts and
 * timings is logged at the end.
 */
package tv.melsatra.xycraft.machines.compat.viewers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.contextmatters.rules.FluidRuleGroup;
import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.utils.StreamUtils;
import tv.melsatra.xycraft.core.utils.profiler.ProfileMarker;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public abstract class RuleRecipeViewerSync<T extends IRecipeContent<I, ?> & IRecipeContent.WithRules, I extends RecipeInput> {

    /**
     * Maps each distinct rule found in a visible recipe to every registered block state it
     * accepts; it is written concurrently from the parallel rule stream, hence the concurrent map.
     */
    public final ConcurrentHashMap<IRule, Set<BlockState>> RuleToBlockState = new ConcurrentHashMap<>();
    
    /**
     * Item stacks of the matched blocks, filled only for rules that are not a FluidRuleGroup.
     */
    public final ConcurrentHashMap<IRule, List<ItemStack>> RuleToItems = new ConcurrentHashMap<>();
    /**
     * One stack per distinct fluid type among the matched states, filled only for FluidRuleGroup
     * rules.
     */
    public final ConcurrentHashMap<IRule, List<FluidStack>> RuleToFluids = new ConcurrentHashMap<>();
    
    /**
     * Holds every synced recipe of this type by id, hidden ones included, unlike the list passed
     * to sort and onFinished.
     */
    public final ConcurrentHashMap<ResourceKey<T>, RecipeHolder<T>> keyToRecipe = new ConcurrentHashMap<>();

    /**
     * Static, so every subclass instance shares and reports through the same markers.
     */
    private static final ProfileMarker MarkerRegister = ProfileMarker.of("JEI Integration");
    private static final ProfileMarker MarkerRecipeManagerAccess = ProfileMarker.of("RecipeManagerAccess");
    private static final ProfileMarker MarkerSortingRecipes = ProfileMarker.of("SortRecipes");
    private static final ProfileMarker MarkerAccessBlockStateMap = ProfileMarker.of("AccessBlockStates");
    private static final ProfileMarker MarkerMapRules = ProfileMarker.of("MappingRules");
    private static final ProfileMarker MarkerRegisterRecipes = ProfileMarker.of("JEI Internals - Add Recipe");
    
    private final String name;
    /**
     * Each instance registers its own listener, so constructing a second instance for the same
     * type makes every sync run the integration twice.
     */
    protected RuleRecipeViewerSync(RecipeContent<T> type) {
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, (RecipesReceivedEvent event) -> {
            handleIntegration(event.getRecipeMap()
                                   .byType(type.type().value()));
        });
        // The type id in language-key form, used only to label the log breakdown.
        this.name = type.type().getId().toLanguageKey();
    }

    /**
     * Receives the visible recipes after all rule maps are filled, and may reorder the list in
     * place before onFinished sees it.
     */
    public abstract void sort(ArrayList<RecipeHolder<T>> recipes);

    /**
     * Receives the same list after sort, so it sees the final order and the complete rule maps.
     */
    public abstract void onFinished(ArrayList<RecipeHolder<T>> recipes);

    @SuppressWarnings("unchecked")
    public void handleIntegration(Collection<RecipeHolder<T>> allRecipes) {
        // Clearing first keeps rules and recipes from an earlier sync out of the new tables.
        RuleToBlockState.clear();
        RuleToItems.clear();
        RuleToFluids.clear();
        keyToRecipe.clear();
        for (RecipeHolder<T> recipe : allRecipes) {
            // recipe.id() is typed for generic recipes, so it is widened to a wildcard key before
            // the unchecked cast to this recipe type's key.
            keyToRecipe.put((ResourceKey<T>) (ResourceKey<?>) recipe.id(), recipe);
        }
        
        // Only checked when JVM assertions are enabled; otherwise a null level passes silently.
        assert Minecraft.getInstance().level != null;
        ArrayList<BlockState> blockStates;
        int ruleCount;
        int blockStateCount;
        try (ProfileMarker _ = MarkerRegister.begin()) {
            try (ProfileMarker _ = MarkerAccessBlockStateMap.begin()) {
                var idMap = Block.BLOCK_STATE_REGISTRY;
                blockStates = new ArrayList<>();
                // Copies every registered block state into a list so that each rule can scan it
                // with a parallel stream.
                idMap.forEach(blockStates::add);
            }
        
            ArrayList<RecipeHolder<T>> list;
            try (ProfileMarker _ = MarkerRecipeManagerAccess.begin()) {
                list = new ArrayList<>();
                for (RecipeHolder<T> holder : allRecipes) {
                    T recipe = holder.value();
                    // Hidden recipes are skipped unless the client config asks to show them, so
                    // their rules get no map entries.
                    if (recipe.hidden() && !XyCore.ClientConfig.ShowHiddenRecipes.getAsBoolean()) continue;
                    list.add(holder);
                }
            }
            
            try (ProfileMarker _ = MarkerMapRules.begin()) {
                // Flattens the rules of all visible recipes, de-duplicates them, and maps each
                // unique rule once, even when several recipes share it.
                StreamUtils.execute(() -> list.parallelStream()
                                              .map(RecipeHolder::value)
                                              .flatMap(recipe -> recipe.getAllRules().stream())
                                              .distinct()
                                              .forEach((IRule rule) -> {
                                                  // The rule acts as a block-state predicate here, so
                                                  // every state it accepts is collected.
                                                  Set<BlockState> matchedStates = blockStates.parallelStream()
                                                                                           .filter(rule)
                                                                                           .collect(Collectors.toSet());
                                                  RuleToBlockState.put(rule, matchedStates);
                                                  // Fluid rules become fluid stacks taken from each
                                                  // matched state's fluid state; every other rule
                                                  // becomes block item stacks.
                                                  if (rule instanceof FluidRuleGroup) {
                                                      RuleToFluids.put(
                                                            rule,
                                                            matchedStates.stream()
                                                                         .map(state -> state.getFluidState().getType())
                                                                         .filter(distinctPredicate(f -> f.getFluidType()))
                                                                         .distinct()
                                                                         .map(state -> new FluidStack(state, 1000))
                                                                         .distinct()
                                                                         .filter(Predicate.not(FluidStack::isEmpty))
                                                                         .toList());
                                                  } else {
                                                      RuleToItems.put(
                                                            rule,
                                                            matchedStates.stream()
                                                                         .map(state -> new ItemStack(state.getBlock()))
                                                                         .filter(Predicate.not(ItemStack::isEmpty))
                                                                         .toList());
                                                  }
                                              }));
            }

            
            try (ProfileMarker _ = MarkerSortingRecipes.begin()) {
                // Runs before onFinished so the list is registered in its sorted order.
                sort(list);
            }
            
            try (ProfileMarker _ = MarkerRegisterRecipes.begin()) {
                onFinished(list);
            }
            
            // Counts are taken before the snapshot is cleared; reading them afterwards would
            // report zero block states.
            ruleCount = RuleToBlockState
                  .size();
            blockStateCount = blockStates
                  .size();
            blockStates.clear();
        }
        // Logged after the outer marker closes, so the reported timings cover the whole
        // integration.
        Debug.log("------------------------------------------------------------------------");
        Debug.log("----- " + name + " Rule Integration Breakdown:");
        Debug.log("----- BlockState Count: " + blockStateCount);
        Debug.log("----- Rule Count: " + ruleCount);
        Debug.log("----- Recipes: " + allRecipes.size());
        Debug.log("----- " + MarkerRegister);
        Debug.log("-------- " + MarkerRecipeManagerAccess);
        Debug.log("-------- " + MarkerAccessBlockStateMap);
        Debug.log("-------- " + MarkerSortingRecipes);
        Debug.log("-------- " + MarkerMapRules);
        Debug.log("-------- " + MarkerRegisterRecipes);
        Debug.log("------------------------------------------------------------------------");
    }
    

    /**
     * Returns a stateful predicate that accepts only the first element for each extracted key,
     * e.g. keys A, B, A pass, pass and fail; because it uses a concurrent map, it can be shared
     * across threads.
     */
    public static <T> Predicate<T> distinctPredicate(Function<? super T, Object> keyExtractor) {
        Map<Object, Boolean> map = new ConcurrentHashMap<>();
        return t -> map.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }
    
    /**
     * Orders extractor recipes by the case-insensitive hover name of their item output; an empty
     * output or two equal outputs compare as 0. The cast assumes the output is an item.
     */
    protected static int compareItemResults(RecipeHolder<ExtractorRecipe> o1, RecipeHolder<ExtractorRecipe> o2) {
        ItemResource result1 = (ItemResource) o1.value().getOutput().resource();
        ItemResource result2 = (ItemResource) o2.value().getOutput().resource();
        if (result1.isEmpty() || result2.isEmpty() || result1.equals(result2)) return 0;
        String path1 = result1.getHoverName().getString();
        String path2 = result2.getHoverName().getString();
        return path1.compareToIgnoreCase(path2);
    }
    
    /**
     * Same ordering for extractor recipes whose output is a fluid resource.
     */
    protected static int compareFluidResults(RecipeHolder<ExtractorRecipe> o1, RecipeHolder<ExtractorRecipe> o2) {
        FluidResource result1 = (FluidResource) o1.value().getOutput().resource();
        FluidResource result2 = (FluidResource) o2.value().getOutput().resource();
        if (result1.isEmpty() || result2.isEmpty() || result1.equals(result2)) return 0;
        String path1 = result1.getHoverName().getString();
        String path2 = result2.getHoverName().getString();
        return path1.compareToIgnoreCase(path2);
    }
    
    /**
     * The ore tap variant keeps the default recipe order and does nothing on finish, so its sync
     * only fills the rule and recipe maps.
     */
    public static final class OreTapRuleRecipeViewer extends RuleRecipeViewerSync<OreTapRecipe, OreTapRecipe.Input> {
        public OreTapRuleRecipeViewer() {
            super(MachinesRecipeTypes.OreTap);
        }

        @Override public void sort(ArrayList<RecipeHolder<OreTapRecipe>> recipes) {
        }

        @Override public void onFinished(ArrayList<RecipeHolder<OreTapRecipe>> recipes) {
        }
    }

    
}
