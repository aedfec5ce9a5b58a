/*
 * A record-backed squasher recipe with one item ingredient, up to nine chance-weighted results, a
 * time in ticks and an optional stage. A map codec reads it from data and a stream codec syncs it
 * over the network. Both build through the Optional-taking constructor, which ends in the compact
 * constructor that enforces the cap, and register() pairs the two codecs into the serializer.
 * matches tests the container's input item against the ingredient, and getFinalizedResults rolls
 * the results that one craft yields.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.squasher;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.ChanceOutput;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContainer;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.utils.recipes.RecipeUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.resource.ResourceValidations;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

/**
 * Each result is rolled on its own, so one craft can yield anywhere from none to all of them.
 */
public record SquasherRecipe(IResourceIngredient input,
                            ArrayList<ChanceOutput> results,
                            long ticks,
                            @Nullable IStage requiredStage) implements IRecipeContent.WithStage<SquasherRecipe.Input, SquasherRecipe> {
    /**
     * Given as the source name to the ingredient field codec of the input field.
     */
    private static final String SOURCE = "Squasher";

    /**
     * The codecs decode the stage as an Optional; this constructor turns an absent stage into a
     * null requiredStage.
     */
    private SquasherRecipe(IResourceIngredient input, ArrayList<ChanceOutput> results, long ticks, Optional<IStage> requiredStage) {
        this(input, results, ticks, requiredStage.orElse(null));
    }

    /**
     * Both codecs build through this constructor, so decoded data with more than 9 results throws
     * here as well.
     */
    public SquasherRecipe {
        // Exactly nine results are allowed; ten or more throw before the record exists.
        if (results.size() > 9) throw new IllegalArgumentException("Too many ingredients in squasher recipe");
    }

    /**
     * The input field accepts only item ingredients. Output is a ChanceOutput list mapped to and
     * from ArrayList to fit the record component. Ticks and the stage use the shared map codecs,
     * the stage read back through optionalStage.
     */
    private static final MapCodec<SquasherRecipe> codec =
            RecordCodecBuilder.mapCodec(builder -> builder
                                                           .group(RecipeUtils.Ingredients.fieldOf(SOURCE, "input", ResourceValidations.Ingredients::onlyItem).forGetter(SquasherRecipe::input),
                                                                   ChanceOutput.CODEC.listOf().xmap(ArrayList::new, ArrayList::new).fieldOf("output").forGetter(SquasherRecipe::results),
                                                                   TICKS_MAP_CODEC.forGetter(SquasherRecipe::ticks),
                                                                   STAGE_OPTIONAL_MAP_CODEC.forGetter(SquasherRecipe::optionalStage))
                                                           .apply(builder, SquasherRecipe::new));
    /**
     * Field order fixes the wire layout: input, results, ticks, then the optional stage. Writer
     * and reader must agree, and decoding goes through the Optional-taking constructor.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, SquasherRecipe> streamCodec = StreamCodec.composite(
            IResourceIngredient.STREAM_CODEC, SquasherRecipe::input,
            ByteBufCodecs.collection(ArrayList::new, ChanceOutput.STREAM_CODEC), SquasherRecipe::results,
            ByteBufCodecs.LONG, SquasherRecipe::ticks,
            ByteBufCodecs.optional(IStage.STREAM_CODEC), SquasherRecipe::optionalStage,
            SquasherRecipe::new);

    public static RecipeSerializer<SquasherRecipe> register() { return new RecipeSerializer<>(codec, streamCodec); }
    /**
     * Links this recipe to the squasher's registered recipe content.
     */
    public RecipeContent<SquasherRecipe> getContent() { return MachinesRecipeTypes.Squasher; }

    @Override
    public boolean matches(SquasherRecipe.Input recipeInput, Level level) {
        // Only the input item is tested; the level and the required stage play no part here.
        return input.test(recipeInput.getInputItem());
    }

    /**
     * Builds a new list on every call, keeping results in their declared order; it may come back
     * empty.
     */
    public NonNullList<ItemStack> getFinalizedResults(RandomSource random) {
        var finalized = NonNullList.<ItemStack>create();
        for (var output : results()) {
            // The roll runs from 0 to 100 inclusive. A result is kept when chance >= roll, so 100
            // is always kept and 50 wins 51 of 101 rolls.
            if (output.chance() < random.nextIntBetweenInclusive(0, 100)) continue;
            // A chance of 0 is still kept on a roll of 0, 1 time in 101, and any chance above 100
            // is always kept.
            finalized.add(output.output());
        }
        return finalized;
    }

    /**
     * The container view that matches reads, giving the quantified item resource that the
     * ingredient tests.
     */
    public interface Input extends IRecipeContainer {
        Quantified<ItemResource> getInputItem();
    }

}
