/*
 * Prepares extractor recipes for recipe viewers on the client. handleRecipes stores the extractor
 * recipes when the client receives recipes. handleIntegration runs after that: it drops hidden
 * recipes, tests each distinct rule against every registered block state, and fills the three
 * public rule maps with the matched states and their item or fluid display stacks. It then splits
 * the recipes into item-output and fluid-output lists, sorts each by result name and passes both
 * to the caller's consumer. Each stage is timed by a profile marker and summed up in the debug
 * log.
 */
package tv.melsatra.xycraft.machines.compat.viewers;

import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.registries.GameData;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.contextmatters.rules.FluidRuleGroup;
import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.utils.StreamUtils;
import tv.melsatra.xycraft.core.utils.profiler.ProfileMarker;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

@EventBusSubscriber(modid = "xycraft_machines")
public final class ExtractorViewerCommon {
    private ExtractorViewerCommon() { }

    /**
     * These maps are concurrent because the parallel rule stream in handleIntegration writes to
     * them from several threads at once.
     */
    public static final ConcurrentHashMap<IRule, Set<BlockState>> RuleToBlockState = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<IRule, List<ItemStack>> RuleToItems = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<IRule, List<FluidStack>> RuleToFluids = new ConcurrentHashMap<>();

    private final static ProfileMarker MarkerRegister = ProfileMarker.of("JEI Integration");

    private final static ProfileMarker MarkerRecipeManagerAccess = ProfileMarker.of("RecipeManagerAccess");
    private final static ProfileMarker MarkerSortingRecipes = ProfileMarker.of("SortRecipes");
    private final static ProfileMarker MarkerAccessBlockStateMap = ProfileMarker.of("AccessBlockStates");
    private final static ProfileMarker MarkerMapRules = ProfileMarker.of("MappingRules");
    private final static ProfileMarker MarkerRegisterRecipes = ProfileMarker.of("JEI Internals - Add Recipe");

    private static Collection<RecipeHolder<ExtractorRecipe>> allExtractorRecipes;

    @SubscribeEvent
    public static void handleRecipes(RecipesReceivedEvent event) {
        // handleIntegration loops over this collection with no null check, so this event must fire
        // before it.
        allExtractorRecipes = event.getRecipeMap().byType(MachinesRecipeTypes.Extractor.type().value());
    }


    /**
     * Rebuilds all three rule maps on each call, in this order: collect block states, filter
     * recipes, map rules, split and sort, call the consumer, log timings.
     */
    public static void handleIntegration(BiConsumer<List<RecipeHolder<ExtractorRecipe>>, List<RecipeHolder<ExtractorRecipe>>> handleItemAndFluidList) {
        // Clearing first stops rules from an earlier call staying in the maps.
        RuleToBlockState.clear();
        RuleToItems.clear();
        RuleToFluids.clear();
        assert Minecraft.getInstance().level != null;
        int ruleCount, blockStateCount;
        try (var ignoredProfiler = MarkerRegister.begin()) {
            List<BlockState> blockStates;
            try (var ignored = MarkerAccessBlockStateMap.begin()) {
                var idMap = GameData.getBlockStateIDMap();
                blockStates = new ArrayList<>();
                // Copies every registered block state into a list, so the parallel streams below
                // can split it and it can be cleared later.
                idMap.forEach(blockStates::add);
            }
            List<RecipeHolder<ExtractorRecipe>> list;
            try (var ignored = MarkerRecipeManagerAccess.begin()) {
                list = new ArrayList<>();
                for (var holder : allExtractorRecipes) {
                    var recipe = holder.value();
                    // A hidden recipe is kept only while the client config ShowHiddenRecipes is
                    // on.
                    if (recipe.hidden() && !XyCore.ClientConfig.ShowHiddenRecipes.getAsBoolean()) { continue; }
                    list.add(holder);
                }
            }
            try (var ignored = MarkerMapRules.begin()) {
                // distinct() makes each rule shared by several recipes resolve only once; each
                // rule is a BlockState predicate, tested against the full state list in a nested
                // parallel stream.
                StreamUtils.execute(() -> list.parallelStream()
                        .map(RecipeHolder::value)
                        .flatMap(recipe -> recipe.getAllRules().stream())
                        .distinct()
                        .forEach(rule -> {
                            var matchedStates = blockStates.parallelStream().filter(rule).collect(Collectors.toSet());
                            RuleToBlockState.put(rule, matchedStates);
                            // Fluid rules turn their matched states into fluids, one per fluid
                            // type; for example, several states that all hold fluids of the same
                            // type yield one FluidStack of amount 1000, and empty stacks are
                            // dropped.
                            if (rule instanceof FluidRuleGroup) {
                                RuleToFluids.put(rule, matchedStates.stream()
                                        .map(state -> state.getFluidState().getType())
                                        .filter(distinctPredicate(Fluid::getFluidType))
                                        .distinct()
                                        .map(state -> new FluidStack(state, 1000))
                                        .distinct()
                                        .filter(Predicate.not(FluidStack::isEmpty))
                                        .toList());
                            } else {
                                // Other rules give one ItemStack per matched state, taken from its
                                // block; blocks without an item give empty stacks, which are
                                // filtered out.
                                RuleToItems.put(rule, matchedStates.stream()
                                        .map(state -> new ItemStack(state.getBlock()))
                                        .filter(Predicate.not(ItemStack::isEmpty))
                                        .toList());
                            }
                        })
                );
            }

            // Recipes whose output mode is neither Item nor Fluid end up in neither list.
            List<RecipeHolder<ExtractorRecipe>> itemList, fluidList;
            try (var ignored = MarkerSortingRecipes.begin()) {
                itemList = list.stream()
                        .filter(holder -> holder.value().getOutputType().ioMode() == IOMode.Item)
                        .sorted(ExtractorViewerCommon::compareItemResults)
                        .toList();
                fluidList = list.stream()
                        .filter(holder -> holder.value().getOutputType().ioMode() == IOMode.Fluid)
                        .sorted(ExtractorViewerCommon::compareFluidResults)
                        .toList();
            }
            try (var ignored = MarkerRegisterRecipes.begin()) {
                // The consumer gets the item list first and the fluid list second.
                handleItemAndFluidList.accept(itemList, fluidList);
            }
            // The counts are read before the state list is cleared, so the log below still reports
            // them.
            ruleCount = RuleToBlockState.size();
            blockStateCount = blockStates.size();
            blockStates.clear();
        }

        Debug.log("------------------------------------------------------------------------");
        Debug.log("----- Extractor Ingredient Integration Breakdown:");
        Debug.log("----- BlockState Count: " + blockStateCount);
        Debug.log("----- Rule Count: " + ruleCount);
        Debug.log("----- Recipes: " + allExtractorRecipes.size());
        Debug.log("----- " + MarkerRegister);
        Debug.log("-------- " + MarkerRecipeManagerAccess);
        Debug.log("-------- " + MarkerAccessBlockStateMap);
        Debug.log("-------- " + MarkerSortingRecipes);
        Debug.log("-------- " + MarkerMapRules);
        Debug.log("-------- " + MarkerRegisterRecipes);
        Debug.log("------------------------------------------------------------------------");
    }

    private static Runnable test(List<RecipeHolder<ExtractorRecipe>> recipeList) {
        return () -> recipeList.parallelStream()
                .map(RecipeHolder::value)
                .flatMap(recipe -> recipe.getAllRules().stream())
                .distinct()
                .forEach(rule -> {
                    var states = new ObjectArraySet<BlockState>();
                    for (var blockState : GameData.getBlockStateIDMap()) {
                        if (!rule.test(blockState)) {continue;}
                        states.add(blockState);
                    }
                    RuleToBlockState.put(rule, states);
                    if (rule instanceof FluidRuleGroup) {
                        RuleToFluids.put(rule, states.stream()
                                .map(state -> state.getFluidState().getType())
                                .filter(distinctPredicate(Fluid::getFluidType))
                                .distinct()
                                .map(state -> new FluidStack(state, 1000))
                                .distinct()
                                .toList()
                        );
                    } else {
                        RuleToItems.put(rule, states.stream()
                                .map(state -> new ItemStack(state.getBlock()))
                                .toList()
                        );
                    }
                });

    }

    // Stateful filter: passes only the first element seen for each extracted key.
    public static <T> Predicate<T> distinctPredicate(Function<? super T, Object> keyExtractor) {
        // A new map is made on each call, so uniqueness holds only within the stream that uses
        // this predicate; the map is concurrent so the predicate is safe to share across threads.
        Map<Object, Boolean> map = new ConcurrentHashMap<>();
        return t -> map.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }

    private static int compareItemResults(RecipeHolder<ExtractorRecipe> o1, RecipeHolder<ExtractorRecipe> o2) {
        // The cast expects an ItemResource output; this comparator is only used on recipes
        // filtered to IOMode.Item.
        ItemResource result1 = (ItemResource) o1.value().getOutput().resource();
        ItemResource result2 = (ItemResource) o2.value().getOutput().resource();
        // An empty result, or two equal results, compare as 0 and keep no set order between them.
        if (result1.isEmpty() || result2.isEmpty() || result1.equals(result2)) { return 0; }
        var path1 = result1.getHoverName().getString();
        var path2 = result2.getHoverName().getString();
        // The sort uses display names, ignoring case, so "gold" sorts before "Iron" even though
        // capital letters come first in plain string order.
        return path1.compareToIgnoreCase(path2);
    }

    private static int compareFluidResults(RecipeHolder<ExtractorRecipe> o1, RecipeHolder<ExtractorRecipe> o2) {
        // The cast expects a FluidResource output; this comparator is only used on recipes
        // filtered to IOMode.Fluid.
        FluidResource result1 = (FluidResource) o1.value().getOutput().resource();
        FluidResource result2 = (FluidResource) o2.value().getOutput().resource();
        if (result1.isEmpty() || result2.isEmpty() || result1.equals(result2)) { return 0; }
        var path1 = result1.getHoverName().getString();
        var path2 = result2.getHoverName().getString();
        // Sorts by display name with case ignored, the same as the item comparator.
        return path1.compareToIgnoreCase(path2);
    }
}
