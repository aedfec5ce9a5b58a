/*
 * Tests the JEI plugin by handing it small registration objects that record whatever it passes in,
 * then checking those records. Extractor recipes reach the plugin through a RecipesReceivedEvent
 * posted on the NeoForge bus, where the extractor viewer keeps them. registerRecipes reads what
 * the viewer kept, so receive must run before it in each test. GUI answers the helper calls the
 * extractor category makes while it is built. Each anonymous registration overrides only the
 * methods whose calls the tests record.
 */
package tv.melsatra.xycraft.machines.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ITickTimer;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.fluids.FluidStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Started;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.machines.compat.viewers.ExtractorViewerCommon;
import tv.melsatra.xycraft.machines.compat.viewers.jei.GhostSlotHandler;
import tv.melsatra.xycraft.machines.compat.viewers.jei.JeiPlugin;
import tv.melsatra.xycraft.machines.compat.viewers.jei.categories.ExtractorCategory;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipeBuilder;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/** The JEI plugin with the extractor recipes the viewer receives from the server. */
class JeiPluginTest {
    @BeforeAll
    static void start() {
        // Only starts the game; the returned launcher is not needed here.
        Started.launcher();
    }

    private static RecipeHolder<ExtractorRecipe> holder(String id, ExtractorRecipeBuilder builder) {
        // The recipe id and the name given to makeRecipe share one path. For example, "jei_marble"
        // becomes xycraft_machines:jei_marble.
        return new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("xycraft_machines", id)), builder.makeRecipe(id));
    }

    /** The recipes arrive on the client as the host posts them; the extractor viewer keeps them. */
    private static void receive(List<RecipeHolder<?>> recipes) {
        // Maps the extractor recipe type to the given list. Both tests expect only their own batch
        // back, whichever runs first, so a later receive must replace what an earlier one left.
        NeoForge.EVENT_BUS.post(new RecipesReceivedEvent(new RecipesReceivedEvent.RecipeMap(
                Map.of(MachinesRecipeTypes.Extractor.type().value(), recipes))));
    }

    /** Hands the plugin JEI's recipe registration and returns what it added, per call. */
    private static List<List<?>> registerRecipes(JeiPlugin plugin) {
        // One entry per addRecipes call, in call order. In these tests the first entry holds
        // item-output recipes and the second holds fluid-output recipes.
        List<List<?>> added = new ArrayList<>();
        plugin.registerRecipes(new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(IRecipeType<T> recipeType, List<T> recipes) {
                // Fails the test if the plugin adds recipes to any category other than the
                // extractor's.
                assertSame(ExtractorCategory.Type, recipeType);
                added.add(recipes);
            }
        });
        return added;
    }

    /**
     * A minimal helper. Its tick timers always report 0 against the requested maximum, and every
     * ingredient drawable is 16 by 16.
     */
    private static final IGuiHelper GUI = new IGuiHelper() {
        @Override
        public ITickTimer createTickTimer(int ticksPerCycle, int maxValue, boolean countDown) {
            return new ITickTimer() {
                public int getValue() { return 0; }
                public int getMaxValue() { return maxValue; }
            };
        }

        @Override
        public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
            return new IDrawable() {
                public int getWidth() { return 16; }
                public int getHeight() { return 16; }
            };
        }
    };

    @Test
    void pluginHandsJeiItsAliasesCategoryCatalystTransferGhostHandlerAndExtractorRecipes() {
        var plugin = new JeiPlugin();
        // The plugin uid is checked by its exact identifier.
        assertEquals(Identifier.parse("xycraft_machines:jei"), plugin.getPluginUid());

        Map<String, List<String>> modAliases = new LinkedHashMap<>();
        // Records the aliases for each mod id. Five mod ids are expected, with "xycraft" as the
        // alias of xycraft_machines.
        plugin.registerModInfo((modId, aliases) -> modAliases.put(modId, List.of(aliases)));
        assertEquals(List.of("xycraft"), modAliases.get("xycraft_machines"));
        assertEquals(5, modAliases.size());

        Map<String, List<ItemStack>> aliases = new LinkedHashMap<>();
        // Inverts the registration into alias to stacks, so each word can be looked up. Only the
        // first stack under each word is checked.
        plugin.registerIngredientAliases((stack, alias) -> aliases.computeIfAbsent(alias, a -> new ArrayList<>()).add(stack));
        for (var word : List.of("pipe", "conduit", "cable"))
            assertTrue(aliases.get(word).getFirst().is(MachinesContent.Block.PipeEnergy.item()), word);
        assertTrue(aliases.get("torch").getFirst().is(WorldContent.Block.CopperTorch.item()));

        List<IRecipeCategory<?>> categories = new ArrayList<>();
        plugin.registerCategories(new IRecipeCategoryRegistration() {
            public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) { categories.addAll(List.of(recipeCategories)); }
            // The category gets its GUI helper through this lambda, which always returns GUI.
            public IJeiHelpers getJeiHelpers() { return () -> GUI; }
        });
        var category = assertInstanceOf(ExtractorCategory.class, categories.getFirst());
        assertSame(ExtractorCategory.Type, category.getRecipeType());
        // The category's fixed size is 140 by 101.
        assertEquals(140, category.getWidth());
        assertEquals(101, category.getHeight());

        Map<IRecipeType<?>, ItemStack> stations = new LinkedHashMap<>();
        // Only the first catalyst stack for each recipe type is kept.
        plugin.registerRecipeCatalysts((type, stacks) -> stations.put(type, stacks[0]));
        assertTrue(stations.get(ExtractorCategory.Type).is(MachinesContent.Block.Extractor.item()));

        List<IRecipeTransferHandler<?, ?>> transfers = new ArrayList<>();
        plugin.registerRecipeTransferHandlers(new IRecipeTransferRegistration() {
            public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, IRecipeType<R> recipeType) {
                // The transfer handler targets vanilla crafting recipes, and the next check ties
                // it to the Fabricator menu.
                assertSame(RecipeTypes.CRAFTING, recipeType);
                transfers.add(handler);
            }
        });
        assertSame(MachinesMenus.Fabricator.get(), transfers.getFirst().getMenuType().orElseThrow());

        Map<Class<?>, IGhostIngredientHandler<?>> ghosts = new LinkedHashMap<>();
        plugin.registerGuiHandlers(new IGuiHandlerRegistration() {
            // Keyed by screen class; the ghost handler is expected on BaseMenuUI.
            public <T> void addGhostIngredientHandler(Class<? extends T> guiClass, IGhostIngredientHandler<T> handler) { ghosts.put(guiClass, handler); }
        });
        assertInstanceOf(GhostSlotHandler.class, ghosts.get(BaseMenuUI.class));

        var marble = holder("jei_marble", ExtractorRecipeBuilder.create().output(WorldContent.Block.Marble.item()).target(WorldContent.Block.Marble.block()));
        receive(List.of(marble));
        var added = registerRecipes(plugin);
        // Two calls are expected even when one list is empty. Marble is an item output, so the
        // fluid list comes back empty.
        assertEquals(List.of(List.of(marble), List.of()), added);
        // The target rule is mapped to the blocks it matches, shown as their items.
        var shown = ExtractorViewerCommon.RuleToItems.get(marble.value().target());
        assertTrue(!shown.isEmpty() && shown.stream().allMatch(s -> s.is(WorldContent.Block.Marble.item())), String.valueOf(shown));
    }

    @Test
    void hiddenRecipesAreLeftOutItemsAreSortedByNameAndFluidsComeSecond() {
        var granite = holder("jei_granite", ExtractorRecipeBuilder.create().output(Items.GRANITE).target(Blocks.GRANITE));
        var andesite = holder("jei_andesite", ExtractorRecipeBuilder.create().output(Items.ANDESITE).target(Blocks.ANDESITE));
        var hidden = holder("jei_hidden", ExtractorRecipeBuilder.create().output(Items.DIRT).target(Blocks.DIRT).hidden());
        var water = holder("jei_water", ExtractorRecipeBuilder.create().output(Fluids.WATER, 250).target(Blocks.ICE));
        // Received in mixed order, with one hidden recipe among them.
        receive(List.of(granite, hidden, water, andesite));

        var added = registerRecipes(new JeiPlugin());
        // The hidden dirt recipe is dropped. Andesite comes before granite by name, even though
        // granite arrived first, and water goes alone into the second, fluid list.
        assertEquals(List.of(List.of(andesite, granite), List.of(water)), added);

        // Dragged fluids find no ghost slot to drop on, before any screen is looked at.
        var fluid = new ITypedIngredient<FluidStack>() {
            public IIngredientType<FluidStack> getType() { return () -> FluidStack.class; }
            public FluidStack getIngredient() { return new FluidStack(Fluids.WATER, 1000); }
        };
        // The screen is null because no screen has been looked at yet, and a fluid gets no drop
        // target.
        assertEquals(List.of(), new GhostSlotHandler<>().getTargetsTyped(null, fluid, true));
    }
}
