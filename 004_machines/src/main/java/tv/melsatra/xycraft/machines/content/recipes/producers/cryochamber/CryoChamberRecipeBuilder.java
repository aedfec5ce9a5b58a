/*
 * Builds CryoChamberRecipe values through chained calls that each return the builder. create
 * starts every builder with a five-second duration, temperature defaults to zero, and the stage
 * stays null unless requires is called. makeRecipe checks the collected parts and throws, naming
 * the recipe id, before it constructs the record.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.cryochamber;

import java.util.Optional;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.IRecipeBuilder;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

/**
 * Collects the parts of one cryo chamber recipe; makeRecipe requires one input, an output and a
 * positive tick count.
 */
public class CryoChamberRecipeBuilder
      implements IRecipeBuilder.Input<CryoChamberRecipeBuilder, CryoChamberRecipe>,
      IRecipeBuilder.Output<CryoChamberRecipeBuilder, CryoChamberRecipe>,
      IRecipeBuilder.WithStage<CryoChamberRecipeBuilder, CryoChamberRecipe> {

   private @Nullable IResourceIngredient _input1;
   /**
    * Kept only so that a surplus input can be caught and reported by makeRecipe, together with the
    * recipe id.
    */
   private Optional<IResourceIngredient> _input2 = Optional.empty();
   private @Nullable ITemplateAdapter _output1;
   private long _ticks;
   private @Nullable IStage _requiredStage;
   /**
    * Becomes the recipe's entropy limit. Left at 0, it lets the recipe match only containers whose
    * heat is 0 or below.
    */
   private int _temperature;

   public static CryoChamberRecipeBuilder create() {
      // The five-second default goes through the interface's seconds method, so a recipe that
      // never calls ticks still has a duration.
      return new CryoChamberRecipeBuilder().seconds(5);
   }

   public CryoChamberRecipeBuilder temperature(int value) {
      _temperature = value;
      return this;
   }

   @Override
   public CryoChamberRecipeBuilder input(IResourceIngredient inputIngredient) {
      // The first call fills the first slot, the second call the next (which makeRecipe refuses),
      // and a third call throws.
      if (_input1 == null) {
         _input1 = inputIngredient;

      } else if (_input2.isEmpty()) {
         _input2 = Optional.of(inputIngredient);

      } else {
         throw new IllegalArgumentException("Too many inputs in Cryo Chamber Recipe!");
      }
      return this;
   }

   @Override
   public CryoChamberRecipeBuilder output(ITemplateAdapter output) {
      // Unlike input, a second output throws at once, because there is no spare slot in which to
      // hold it.
      if (_output1 == null) {
         _output1 = output;
      } else {
         throw new IllegalArgumentException("Too many outputs in Cryo Chamber Recipe!");
      }
      return this;
   }

   @Override
   public CryoChamberRecipeBuilder ticks(long ticks) {
      // Nothing is checked here; zero or negative values are refused only when makeRecipe runs.
      _ticks = ticks;
      return this;
   }

   @Override
   public CryoChamberRecipe makeRecipe(String id) {
      if (_input1 == null) throw new RuntimeException("Ingredient is null in Cryo Chamber recipe - " + id);
      if (_output1 == null) throw new RuntimeException("No output in Cryo Chamber recipe - " + id);
      // The recipe holds a single input, so a second one is refused rather than dropped.
      if (_input2.isPresent()) throw new RuntimeException("Too many inputs in Cryo Chamber recipe - " + id);
      if (_ticks <= 0) throw new RuntimeException("No ticks in Cryo Chamber recipe - " + id);
      return new CryoChamberRecipe(_input1, _output1, _temperature, _ticks, _requiredStage);
   }

   @Override
   public CryoChamberRecipeBuilder requires(IStage stage) {
      // A later call replaces an earlier stage; without any call the recipe has no stage
      // requirement.
      _requiredStage = stage;
      return this;
   }
}
