/*
 * Connects the machines module to JEI: registers the extractor category and catalyst, a fabricator
 * transfer handler for crafting recipes, and the ghost-slot handler for BaseMenuUI screens.
 * registerRecipes reads both extractor recipe types from the client level's recipe manager and
 * splits them into visible item-result and fluid-result lists. Before registering those lists, it
 * fills three public static maps from each distinct rule to the block states it matches and to the
 * items or fluids shown for them. The maps are cleared at the start of each call, and each phase
 * is timed by a profile marker that is logged at debug level.
 */
package tv.melsatra.xycraft.machines.compat.jei;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.GameData;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.utils.StreamUtils;
import tv.melsatra.xycraft.core.utils.profiler.ProfileMarker;
import tv.melsatra.xycraft.core.utils.rules.FluidRuleGroup;
import tv.melsatra.xycraft.core.utils.rules.IRule;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.MachineRecipes;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.recipe.ExtractorRecipe;

@mezz.jei.api.JeiPlugin
public class JeiPlugin implements IModPlugin {
    private static final ResourceLocation _id = new ResourceLocation("xycraft_machines", "jei");

    @Override
    public void onRuntimeAvailable(@NotNull IJeiRuntime jeiRuntime) {
        IModPlugin.super.onRuntimeAvailable(jeiRuntime);
    }

    @Override
    @NotNull
    public ResourceLocation getPluginUid() {
        return JeiPlugin._id;
    }

    @Override
    public void registerCategories(@NotNull IRecipeCategoryRegistration registration) {
        var extractorCategory = new ExtractorCategory(registration.getJeiHelpers().getGuiHelper());
        registration.addRecipeCategories(extractorCategory);
    }

    @Override
    public void registerIngredients(@NotNull IModIngredientRegistration registration) {

    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // Fabricator transfers are offered for JEI's built-in crafting recipe type.
        registration.addRecipeTransferHandler(new FabricatorTransferHandler(), RecipeTypes.CRAFTING);
    }

    /**
     * Written only by registerRecipes, from a parallel stream, hence ConcurrentHashMap. Rules that
     * are equal under equals share one key, because distinct() deduplicates them.
     */
    public static final ConcurrentHashMap<IRule, Set<BlockState>> RuleToBlockState = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<IRule, List<ItemStack>> RuleToItems = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<IRule, List<FluidStack>> RuleToFluids = new ConcurrentHashMap<>();

    private final static ProfileMarker MarkerRegister = new ProfileMarker("JEI Integration");
    private final static ProfileMarker MarkerRecipeManagerAccess = new ProfileMarker("RecipeManagerAccess");
    private final static ProfileMarker MarkerSortingRecipes = new ProfileMarker("SortRecipes");
    private final static ProfileMarker MarkerAccessBlockStateMap = new ProfileMarker("AccessBlockStates");
    private final static ProfileMarker MarkerMapRules = new ProfileMarker("MappingRules");
    private final static ProfileMarker MarkerRegisterRecipes = new ProfileMarker("RegisterJEIRecipe");

    @SuppressWarnings({"unchecked", "DataFlowIssue", "deprecation"})
    public void registerRecipes(@NotNull IRecipeRegistration registration) {
        // Clearing first drops rules left from an earlier registration, which would otherwise keep
        // stale entries.
        JeiPlugin.RuleToBlockState.clear();
        JeiPlugin.RuleToItems.clear();
        JeiPlugin.RuleToFluids.clear();
        
        IModPlugin.super.registerRecipes(registration);

        // The assert is checked only when assertions are enabled; otherwise a null level fails at
        // the next line with a NullPointerException.
        assert Minecraft.m_91087_().f_91073_ != null;

        MarkerRegister.begin();

        MarkerRecipeManagerAccess.begin();
        var man = Minecraft.m_91087_().f_91073_.m_7465_();
        var recipes = new ArrayList<ExtractorRecipe>();
        recipes.addAll(man.m_44013_(MachineRecipes.ExtractorType.get()));
        // Both recipe types go into one list, so rule mapping covers rules from either type.
        recipes.addAll(man.m_44013_(MachineRecipes.ExtractorCatalystType.get()));
        MarkerRecipeManagerAccess.end();

        MarkerSortingRecipes.begin();
        // A recipe with both an item and a fluid result appears in both lists. Hidden recipes are
        // left out of the lists, but their rules are still mapped, because the mapping streams
        // over recipes.
        var itemList = recipes.stream().filter(i -> !i.getResultItemView().m_41619_() && !i.isHidden()).sorted(JeiPlugin::compareItemResults).toList();
        var fluidList = recipes.stream().filter(i -> !i.getResultFluidView().isEmpty() && !i.isHidden()).sorted(JeiPlugin::compareFluidResults).toList();
        MarkerSortingRecipes.end();

        MarkerAccessBlockStateMap.begin();
        var bidmap = GameData.getBlockStateIDMap();
        var allBlockStates = new ArrayList<BlockState>();
        // Copies every registered block state into a list so that each rule can scan them in
        // parallel.
        bidmap.forEach(allBlockStates::add);
        MarkerAccessBlockStateMap.end();


        MarkerMapRules.begin();
        // Map each distinct rule to the block states it matches, and those to items or fluids for display
        StreamUtils.execute(() -> {
            // Each distinct rule is tested once against every state: R rules and S states cost R
            // times S matches calls. For example, 50 rules over 20,000 states is one million
            // calls.
            recipes.parallelStream()
                    .flatMap(r -> r.getAllRules().stream())
                    .distinct()
                    .forEach(unique -> {
                        var validBlockStates = allBlockStates.parallelStream()
                                .filter(unique::matches)
                                .collect(Collectors.toSet());

                        JeiPlugin.RuleToBlockState.put(unique, validBlockStates);
                        if (unique instanceof FluidRuleGroup) {
                            // FluidRuleGroup rules become 1000-unit FluidStacks of each matching
                            // state's fluid. All other rules become one ItemStack per matching
                            // state, with no deduplication, so a block with several matching
                            // states appears several times.
                            JeiPlugin.RuleToFluids.put(unique, validBlockStates.stream().map(i -> new FluidStack(i.m_60819_().m_76152_(), 1000)).distinct().toList());
                        } else {
                            JeiPlugin.RuleToItems.put(unique, validBlockStates.stream().map(i -> new ItemStack(i.m_60734_())).toList());
                        }
                    });
        });
        MarkerMapRules.end();

        // Counts are read before allBlockStates is cleared, for the debug summary.
        var ruleCount = JeiPlugin.RuleToBlockState.size();
        var stateCount = allBlockStates.size();

        MarkerRegisterRecipes.begin();
        registration.addRecipes(ExtractorCategory.Type, itemList);
        registration.addRecipes(ExtractorCategory.Type, fluidList);
        MarkerRegisterRecipes.end();

        allBlockStates.clear();

        MarkerRegister.end();

        XyMachines.Logger.debug("------------------------------------------------------------------------");
        XyMachines.Logger.debug("----- JEI Integration Breakdown:");
        XyMachines.Logger.debug("----- BlockState Count: " + stateCount);
        XyMachines.Logger.debug("----- Rule Count: " + ruleCount);
        XyMachines.Logger.debug("----- " + MarkerRegister);
        XyMachines.Logger.debug("----- " + MarkerRecipeManagerAccess);
        XyMachines.Logger.debug("----- " + MarkerAccessBlockStateMap);
        XyMachines.Logger.debug("----- " + MarkerSortingRecipes);
        XyMachines.Logger.debug("----- " + MarkerMapRules);
        XyMachines.Logger.debug("----- " + MarkerRegisterRecipes);
        XyMachines.Logger.debug("------------------------------------------------------------------------");
    }

    /**
     * Orders by the item's toString, ignoring case. It returns 0 when either stack is empty or the
     * two are equal under equals(res2, true), so two different stacks of the same item also
     * compare as 0.
     */
    private static int compareItemResults(ExtractorRecipe o1, ExtractorRecipe o2) {
        var res1 = o1.getResultItemView();
        var res2 = o2.getResultItemView();
        if (!res1.m_41619_() && !res2.m_41619_() && !res1.equals(res2, true)) {
            return res1.m_41720_().toString().compareToIgnoreCase(res2.m_41720_().toString());
        }
        return 0;
    }

    /**
     * Orders by the fluids' hash codes, not by name, and returns only 1 or -1 once the fluids
     * differ. It returns 0 when either stack is empty or the fluids are equal.
     */
    private static int compareFluidResults(ExtractorRecipe o1, ExtractorRecipe o2) {
        var res1 = o1.getResultFluidView();
        var res2 = o2.getResultFluidView();
        if (!res1.isEmpty() && !res2.isEmpty() && !res1.isFluidEqual(res2)) {
            return res1.getFluid().hashCode() > res2.getFluid().hashCode() ? 1 : -1;
        }
        return 0;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGhostIngredientHandler(BaseMenuUI.class, new GhostSlotHandler<>());
    }

    @Override
    @SuppressWarnings({"unchecked", "DataFlowIssue"})
    public void registerRecipeCatalysts(@NotNull IRecipeCatalystRegistration registration) {
        IModPlugin.super.registerRecipeCatalysts(registration);
        // The extractor block's item is shown as the catalyst for the extractor category.
        registration.addRecipeCatalyst(new ItemStack(MachinesContent.Extractor.block()), ExtractorCategory.Type);
    }
}
