/*
 * Describes an extractor recipe: an output produced when block states around the machine satisfy
 * rules. matches checks, in order, the waterlogged requirement, the machine's direction, the
 * target rule, the optional catalyst rule, and then the adjacent rules, each of which needs its
 * own distinct neighbouring state. The map codec (data) and the stream codec (network) both carry
 * the nullable catalyst as an Optional. getAllRules exposes every rule the recipe uses.
 * ExtractorVisualOverrides holds optional block-state arrays and a preferred direction for
 * display.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.extractor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;
import net.neoforged.neoforge.transfer.resource.Resource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContainer;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.utils.StreamCodecUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.resource.ResourceValidations;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public record ExtractorRecipe(ITemplateAdapter output,
                              IRule target,
                              EnumSet<Direction> validDirections,
                              ArrayList<IRule> adjacentRules,
                              @Nullable IRule catalyst,
                              boolean isExtractorWaterlogged,
                              long ticks,
                              boolean hidden)
      implements IRecipeContent<ExtractorRecipe.Input, ExtractorRecipe>, IRecipeContent.WithRules {

   /**
    * Maps between the list form that BlockState.CODEC builds and a plain array;
    * ExtractorVisualOverrides uses it for both of its arrays.
    */
   public static final Codec<BlockState[]> STATE_ARRAY_CODEC = BlockState.CODEC.listOf().xmap(list -> list.toArray(BlockState[]::new), array -> Arrays.stream(array).toList());


   /**
    * The output must be one of the built-in template types. A missing valid_directions field means
    * all six directions, adjacent defaults to an empty list, catalyst may be absent, and
    * is_extractor_waterlogged and hidden default to false. If valid_directions fails to decode,
    * orElse substitutes an empty set, and with no valid direction matches always returns false.
    */
   private static final MapCodec<ExtractorRecipe> codec = RecordCodecBuilder.mapCodec(builder -> builder.group(
               ITemplateAdapter.CODEC.fieldOf("output").validate(ResourceValidations.Templates.onlyBuiltIn("Extractor output")).forGetter(ExtractorRecipe::output),
               IRule.RULE_CODEC.fieldOf("target").forGetter(ExtractorRecipe::target),
               NeoForgeExtraCodecs.setOf(Direction.CODEC).optionalFieldOf("valid_directions", EnumSet.allOf(Direction.class))
                     .xmap(EnumSet::copyOf, Set::copyOf).orElse(EnumSet.noneOf(Direction.class)).forGetter(ExtractorRecipe::validDirections),
               IRule.RULE_CODEC.listOf().optionalFieldOf("adjacent", List.of()).xmap(ArrayList::new, ArrayList::new).forGetter(ExtractorRecipe::adjacentRules),
               IRule.RULE_CODEC.optionalFieldOf("catalyst").forGetter(recipe -> Optional.ofNullable(recipe.catalyst)),
               Codec.BOOL.optionalFieldOf("is_extractor_waterlogged", false).forGetter(ExtractorRecipe::isExtractorWaterlogged),
               TICKS_MAP_CODEC.forGetter(ExtractorRecipe::ticks),
               Codec.BOOL.optionalFieldOf("hidden", false).forGetter(ExtractorRecipe::hidden))
         .apply(builder, (output, target, validDirections, adjacentRules, catalyst, isExtractorWaterlogged, ticks, hidden) ->
               new ExtractorRecipe(output, target, validDirections, adjacentRules, catalyst.orElse(null), isExtractorWaterlogged, ticks, hidden)));

   /**
    * Writes the eight parts in constructor order. The catalyst travels through optionalCatalyst,
    * and the lambda turns it back into null when it is empty.
    */
   private static final StreamCodec<RegistryFriendlyByteBuf, ExtractorRecipe> streamCodec = StreamCodec.composite(
         ITemplateAdapter.STREAM_CODEC, ExtractorRecipe::output,
         IRule.STREAM_CODEC, ExtractorRecipe::target,
         StreamCodecUtils.DirectionEnumSet, ExtractorRecipe::validDirections,
         ByteBufCodecs.collection(ArrayList::new, IRule.STREAM_CODEC), ExtractorRecipe::adjacentRules,
         ByteBufCodecs.optional(IRule.STREAM_CODEC), ExtractorRecipe::optionalCatalyst,
         ByteBufCodecs.BOOL, ExtractorRecipe::isExtractorWaterlogged,
         ByteBufCodecs.LONG, ExtractorRecipe::ticks,
         ByteBufCodecs.BOOL, ExtractorRecipe::hidden,
         (output, target, validDirections, adjacentRules, catalyst, isExtractorWaterlogged, ticks, hidden) ->
               new ExtractorRecipe(output, target, validDirections, adjacentRules, catalyst.orElse(null), isExtractorWaterlogged, ticks, hidden));

   public static RecipeSerializer<ExtractorRecipe> register() {
      return new RecipeSerializer<>(codec, streamCodec);
   }

   @Override
   public RecipeContent<ExtractorRecipe> getContent() {
      return MachinesRecipeTypes.Extractor;
   }

   /**
    * Gives the stream codec the Optional form of the nullable catalyst.
    */
   public Optional<IRule> optionalCatalyst() {
      return Optional.ofNullable(catalyst);
   }

   /**
    * Lists the target first, then the catalyst if present, then the adjacent rules in order. For
    * example, a recipe with a catalyst and two adjacent rules yields four entries.
    */
   @Override
   public List<IRule> getAllRules() {
      final var list = new ArrayList<IRule>();
      list.add(target());
      if (catalyst() != null) list.add(catalyst());
      list.addAll(adjacentRules());
      return list;
   }

   /**
    * The caller picks T, and nothing here checks it against the output; getOutputType reports
    * which type the template really produces.
    */
   @SuppressWarnings("unchecked")
   public <T extends Resource> Quantified<T> getOutput() {
      return output().instantiateQuantified();
   }

   public ITemplateAdapter.Type<?, ?, ?> getOutputType() {
      return output().type();
   }

   @Override
   public boolean matches(Input input, Level level) {
      // Requiring waterlogging only demands a non-empty fluid state, so any fluid passes, not just
      // water.
      if (isExtractorWaterlogged && input.getFluidState().isEmpty()) return false;
      // The opposite of the input's direction is tested: an input facing NORTH needs SOUTH in
      // validDirections.
      if (!validDirections.contains(input.getDirection().getOpposite())) return false;
      if (!target.test(input.getTarget(level))) return false;
      if (catalyst != null && !catalyst.test(input.getCatalyst(level))) return false;
      // When there are no adjacent rules, computeAdjacent is never called.
      if (adjacentRules.isEmpty()) return true;
      // The rules are copied so that removeIf trims the copy and not the recipe's own list. The
      // states list that computeAdjacent returns is changed below.
      final var ruleTests = new ArrayList<>(adjacentRules);
      final var states = input.computeAdjacent(level);
      // Rules are tried in list order, and each claims the first remaining state it accepts. For
      // example, two stone rules against the states [stone, dirt]: the first rule takes the stone,
      // the second finds nothing, and the match fails.
      ruleTests.removeIf(ruleTest -> {
         for (var state : states) { // remove each rule that has a corresponding match in the found states.
            if (!ruleTest.test(state)) continue;

            // The return just after this removal stops the loop, so the iterator is never advanced
            // over the changed list.
            states.remove(state); // only allow one rule to be matched for each block state. If they match the rule, but the state was already used, then it will never be removed here.
            return true;
         }
         return false;
      });
      return ruleTests.isEmpty(); // only true when every adjacent rule was matched by its own state
   }

   /**
    * Supplied by the extractor at match time: its facing, its fluid state, and lookups for the
    * target, catalyst and neighbouring states in the given level.
    */
   public interface Input extends IRecipeContainer {
      Direction getDirection();

      FluidState getFluidState();

      BlockState getTarget(BlockGetter level);

      BlockState getCatalyst(BlockGetter level);

      List<BlockState> computeAdjacent(BlockGetter level);
   }

   public record ExtractorVisualOverrides(Optional<BlockState[]> targets,
                                          Optional<BlockState[]> catalysts,
                                          Direction preferredDirection) {
      /**
       * Both state arrays may be absent, and preferred_direction defaults to UP when it is
       * missing.
       */
      public static final MapCodec<ExtractorVisualOverrides> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            STATE_ARRAY_CODEC.optionalFieldOf("targets").forGetter(ExtractorVisualOverrides::targets),
            STATE_ARRAY_CODEC.optionalFieldOf("catalysts").forGetter(ExtractorVisualOverrides::catalysts),
            Direction.CODEC.optionalFieldOf("preferred_direction", Direction.UP).forGetter(ExtractorVisualOverrides::preferredDirection)).apply(instance, ExtractorVisualOverrides::new));
   }
}
