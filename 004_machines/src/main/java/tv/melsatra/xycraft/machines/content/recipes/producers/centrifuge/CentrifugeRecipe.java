/*
 * Describes a centrifuge recipe: one ingredient, a required first output, an optional second
 * output, a duration in ticks and an optional stage gate. Recipe data is read through the map
 * codec, and recipes are synced over the network through the stream codec. Both codecs build the
 * record through the private constructor that takes the stage as an Optional. register() pairs the
 * two codecs into a serializer. At run time, matches reads the container's item or fluid slot,
 * chosen by the ingredient's IO mode, and tests the ingredient against that resource and its
 * amount.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.centrifuge;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.apache.commons.lang3.NotImplementedException;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContainer;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.utils.recipes.RecipeUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public record CentrifugeRecipe(IResourceIngredient input,
                               ITemplateAdapter outputA,
                               Optional<ITemplateAdapter> outputB,
                               long ticks,
                               @Nullable IStage requiredStage) implements IRecipeContent.WithStage<CentrifugeRecipe.Input, CentrifugeRecipe> {
    /**
     * Passed as the first argument to each RecipeUtils field codec below, together with the
     * field's key.
     */
    private static final String SOURCE = "Centrifuge";

    /**
     * Both codecs decode the stage as an Optional, so they build through this constructor. An
     * absent stage becomes a null requiredStage.
     */
    private CentrifugeRecipe(IResourceIngredient input, ITemplateAdapter outputA, Optional<ITemplateAdapter> outputB, long ticks, Optional<IStage> requiredStage) {
        this(input, outputA, outputB, ticks, requiredStage.orElse(null));
    }

    /**
     * The group order must match the Optional-stage constructor's parameters. The keys are
     * "input", the required "output_a" and the optional "output_b", plus the shared ticks and
     * stage fields.
     */
    private static final MapCodec<CentrifugeRecipe> codec =
            RecordCodecBuilder.mapCodec(builder -> builder
                                                           .group(RecipeUtils.Ingredients.fieldOf(SOURCE, "input").forGetter(CentrifugeRecipe::input),
                                                                   RecipeUtils.Templates.fieldOf(SOURCE, "output_a").forGetter(CentrifugeRecipe::outputA),
                                                                   RecipeUtils.Templates.optionalFieldOf(SOURCE, "output_b").forGetter(CentrifugeRecipe::outputB),
                                                                   TICKS_MAP_CODEC.forGetter(CentrifugeRecipe::ticks),
                                                                   STAGE_OPTIONAL_MAP_CODEC.forGetter(CentrifugeRecipe::optionalStage))
                                                           .apply(builder, CentrifugeRecipe::new));
    /**
     * Fields are written in the order listed and read back in that same order. Changing the order
     * on only one side garbles every synced recipe.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, CentrifugeRecipe> streamCodec = StreamCodec.composite(
            IResourceIngredient.STREAM_CODEC, CentrifugeRecipe::input,
            ITemplateAdapter.STREAM_CODEC, CentrifugeRecipe::outputA,
            ByteBufCodecs.optional(ITemplateAdapter.STREAM_CODEC), CentrifugeRecipe::outputB,
            ByteBufCodecs.LONG, CentrifugeRecipe::ticks,
            ByteBufCodecs.optional(IStage.STREAM_CODEC), CentrifugeRecipe::optionalStage,
            CentrifugeRecipe::new
    );
    public static RecipeSerializer<CentrifugeRecipe> register() { return new RecipeSerializer<>(codec, streamCodec); }
    public RecipeContent<CentrifugeRecipe> getContent() { return MachinesRecipeTypes.Centrifuge; }
    public IOMode inputMode() { return input.type().ioMode(); }
    public IOMode outputModeA() { return outputA.type().ioMode(); }
    /**
     * Reports Empty when the recipe has no second output.
     */
    public IOMode outputModeB() { return outputB.map(p -> p.type().ioMode()).orElse(IOMode.Empty); }

    @Override
    public boolean matches(Input recipeInput, Level level) {
        // An item ingredient is tested against the container's input item, and a fluid ingredient
        // against its input fluid.
        var currentInput = switch (input.type().ioMode()) {
            case Item -> recipeInput.getInputItem();
            case Fluid -> recipeInput.getInputFluid();
            // A recipe whose ingredient is power, chemical or empty throws NotImplementedException
            // the first time it is matched.
            case Power, Chemical, Empty -> throw new NotImplementedException();
        };

        // Passes the amount as well as the resource, so the ingredient sees how much is present
        // and not only what it is.
        return input.test(currentInput.resource(), currentInput.amount());
    }

    /**
     * The view of a machine's contents that matches reads from. It offers one item slot and one
     * fluid slot.
     */
    public interface Input extends IRecipeContainer {
        Quantified<ItemResource> getInputItem();
        Quantified<FluidResource> getInputFluid();
    }
}
