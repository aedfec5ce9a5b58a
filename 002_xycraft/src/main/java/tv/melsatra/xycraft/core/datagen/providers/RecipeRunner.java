/*
 * Adapts a recipe provider factory to the runner that data generation drives, so a module can
 * register its recipes without subclassing the runner. When the runner receives the resolved
 * registry lookup and output, it passes both to the stored function to get the provider. The
 * runner's name comes from the target string.
 */
package tv.melsatra.xycraft.core.datagen.providers;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;

public class RecipeRunner extends RecipeProvider.Runner {
  private final BiFunction<HolderLookup.Provider, RecipeOutput, RecipeProvider> _dataGen;
  private final String _target;

  /**
   * Private so that instances come only through of(); the function is stored here and called
   * later, in createRecipeProvider.
   */
  private RecipeRunner(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> futureLookupProvider, String target, BiFunction<HolderLookup.Provider, RecipeOutput, RecipeProvider> dataGen) {
    super(packOutput, futureLookupProvider);
    _dataGen = dataGen;
    _target = target;
  }

  @SuppressWarnings("unused")
  public static RecipeRunner of(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> futureLookupProvider, String target, BiFunction<HolderLookup.Provider, RecipeOutput, RecipeProvider> dataGen) {
    return new RecipeRunner(packOutput, futureLookupProvider, target, dataGen);
  }

  @Override
  protected RecipeProvider createRecipeProvider(HolderLookup.Provider lookupProvider, RecipeOutput output) {
    // A new provider is built from the function on each call, using the lookup and output the
    // runner supplies.
    return _dataGen.apply(lookupProvider, output);
  }

  /**
   * A target of core gives the name core_recipes, so each distinct target gets its own runner
   * name.
   */
  @Override
  public String getName() {
    return _target + "_recipes";
  }
}
