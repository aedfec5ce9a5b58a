/*
 * Registers the machines module with JEI: the plugin id, search aliases, the extractor recipe
 * category with its recipes and catalyst, the fabricator's crafting transfer handler and a
 * ghost-drop handler for menu screens. JEI finds the class through the JeiPlugin annotation and
 * calls each register method itself, so none are called here.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jei;

import java.util.ArrayList;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IIngredientAliasRegistration;
import mezz.jei.api.registration.IModInfoRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.compat.viewers.jei.categories.ExtractorCategory;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

@mezz.jei.api.JeiPlugin
public class JeiPlugin implements IModPlugin {

    /**
     * Returned by getPluginUid; JEI uses it to tell this plugin apart from others, so it must stay
     * unique.
     */
    private static final Identifier _id = XyMachines.id("jei");

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // Builds a local list holding a 1000-unit stack of each listed module fluid's source form.
        IModPlugin.super.onRuntimeAvailable(jeiRuntime);
        var list = new ArrayList<FluidStack>();
        list.add(new FluidStack(MachinesContent.Fluid.OreSlurry.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.RedstoneSlurry.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.Nitrogen.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.Steam.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.Resin.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.SulfuricAcid.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.LiquidNitrogen.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.LiquidDye.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.Batter.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.Coolant.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.CrudeOil.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.CryoCoolant.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.HeavyOilResidue.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.SaltWater.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.ShakenMilk.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.SuperHeatedOre.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.Fuel.Source, 1000));
        list.add(new FluidStack(MachinesContent.Fluid.BioFuel.Source, 1000));
    }

    @Override
    public Identifier getPluginUid() {
        return _id;
    }

    @Override
    public void registerModInfo(IModInfoRegistration modAliasRegistration) {
        // Each module's mod id gets the alias xycraft, so a mod search for xycraft matches entries
        // from all five.
        modAliasRegistration.addModAliases("xycraft_core",     new String[]{"xycraft"});
        modAliasRegistration.addModAliases("xycraft_world",    new String[]{"xycraft"});
        modAliasRegistration.addModAliases("xycraft_machines", new String[]{"xycraft"});
        modAliasRegistration.addModAliases("xycraft_override", new String[]{"xycraft"});
        modAliasRegistration.addModAliases("xycraft_expanded", new String[]{"xycraft"});
    }

    @Override
    public void registerIngredientAliases(IIngredientAliasRegistration registration) {
        // The energy pipe item can be found by searching pipe, conduit or cable; each alias is
        // added against its own default stack.
        registration.addAlias(MachinesContent.Block.PipeEnergy.item().getDefaultInstance(), "pipe");
        registration.addAlias(MachinesContent.Block.PipeEnergy.item().getDefaultInstance(), "conduit");
        registration.addAlias(MachinesContent.Block.PipeEnergy.item().getDefaultInstance(), "cable");

        // The copper torch from the world module shows up in searches for torch.
        registration.addAlias(WorldContent.Block.CopperTorch.item().getDefaultInstance(), "torch");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        var guiHelper = registration.getJeiHelpers().getGuiHelper();
        // The category is built from JEI's GUI helper, taken from this registration; its recipes
        // are added later, in registerRecipes.
        registration.addRecipeCategories(new ExtractorCategory(guiHelper));
    }

    @Override
    public void registerIngredients(IModIngredientRegistration registration) {

    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // Vanilla crafting recipes can be moved into the fabricator; FabricatorTransferHandler
        // maps recipe views to ghost slots.
        registration.addRecipeTransferHandler(new FabricatorTransferHandler(), RecipeTypes.CRAFTING);
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        IModPlugin.super.registerRecipes(registration);
        // Adding the extractor recipes is delegated to ExtractorCategory.
        ExtractorCategory.register(registration);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Registered against BaseMenuUI, so JEI uses GhostSlotHandler on those screens for
        // dragging items onto ghost slots.
        registration.addGhostIngredientHandler(BaseMenuUI.class, new GhostSlotHandler<>());
    }

    @Override public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        IModPlugin.super.registerRecipeCatalysts(registration);
        // The extractor block item is shown as the station for recipes of ExtractorCategory.Type.
        registration.addCraftingStation(ExtractorCategory.Type, new ItemStack(MachinesContent.Block.Extractor.item()));
    }
}
