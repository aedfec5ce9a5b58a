/*
 * Defines a refinery recipe with one required and one optional input, one required and one
 * optional output, a tick count and an optional stage. Each input or output may be an item or a
 * fluid. The mode accessors derive which one from the ingredient or template type and report Empty
 * for an absent optional slot. matches reads slot 0, and slot 1 as well when a second ingredient
 * exists, in the item or fluid form the mode picks, then tests resource and amount. The map and
 * stream codecs both build through the Optional-stage constructor, and register pairs them into a
 * serializer.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.refinery;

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
import net.neoforged.neoforge.transfer.resource.DataComponentHolderResource;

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

public record RefineryRecipe(IResourceIngredient inputA, Optional<IResourceIngredient> inputB, ITemplateAdapter outputA, Optional<ITemplateAdapter> outputB, long ticks, @Nullable IStage requiredStage) implements IRecipeContent.WithStage<RefineryRecipe.Input, RefineryRecipe> {
    private static final String SOURCE = "Refinery";

    /**
     * Converts the codecs' Optional stage to the nullable record field; the second input and
     * output stay Optionals in the record itself.
     */
    private RefineryRecipe(IResourceIngredient inputA, Optional<IResourceIngredient> inputB, ITemplateAdapter outputA, Optional<ITemplateAdapter> outputB, long ticks, Optional<IStage> requiredStage) {
        this(inputA, inputB, outputA, outputB, ticks, requiredStage.orElse(null));
    }

    /**
     * input_b and output_b are optional keys, so a recipe with one input and one output simply
     * omits them.
     */
    private static final MapCodec<RefineryRecipe> codec = RecordCodecBuilder.mapCodec(builder -> builder.group(
            RecipeUtils.Ingredients.fieldOf(SOURCE, "input_a").forGetter(RefineryRecipe::inputA),
            RecipeUtils.Ingredients.optionalFieldOf(SOURCE, "input_b").forGetter(RefineryRecipe::inputB),
            RecipeUtils.Templates.fieldOf(SOURCE, "output_a").forGetter(RefineryRecipe::outputA),
            RecipeUtils.Templates.optionalFieldOf(SOURCE, "output_b").forGetter(RefineryRecipe::outputB),
            TICKS_MAP_CODEC.forGetter(RefineryRecipe::ticks),
            STAGE_OPTIONAL_MAP_CODEC.forGetter(RefineryRecipe::optionalStage)
    ).apply(builder, RefineryRecipe::new));

    /**
     * The encode and decode order is fixed by this argument order; each Optional field is written
     * as a presence flag plus a value.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, RefineryRecipe> streamCodec =
            StreamCodec.composite(
                    IResourceIngredient.STREAM_CODEC, RefineryRecipe::inputA,
                    ByteBufCodecs.optional(IResourceIngredient.STREAM_CODEC), RefineryRecipe::inputB,
                    ITemplateAdapter.STREAM_CODEC, RefineryRecipe::outputA,
                    ByteBufCodecs.optional(ITemplateAdapter.STREAM_CODEC), RefineryRecipe::outputB,
                    ByteBufCodecs.LONG, RefineryRecipe::ticks,
                    ByteBufCodecs.optional(IStage.STREAM_CODEC), RefineryRecipe::optionalStage,
                    RefineryRecipe::new
            );

    public static RecipeSerializer<RefineryRecipe> register() {
        return new RecipeSerializer<>(codec, streamCodec);
    }

    @Override
    public RecipeContent<RefineryRecipe> getContent() {
        return MachinesRecipeTypes.Refinery;
    }

    public IOMode inputModeA() {
        return inputA.type().ioMode();
    }

    /**
     * An absent second ingredient yields Empty instead of throwing, so callers can check the
     * slot's mode without unwrapping.
     */
    public IOMode inputModeB() {
        return inputB.map(IResourceIngredient::type).map(IResourceIngredient.Type::ioMode).orElse(IOMode.Empty);
    }

    public IOMode outputModeA() {
        return outputA.type().ioMode();
    }

    /**
     * Same rule as for the second input: no second template means Empty.
     */
    public IOMode outputModeB() {
        return outputB.map(ITemplateAdapter::type).map(ITemplateAdapter.Type::ioMode).orElse(IOMode.Empty);
    }

    @Override
    public boolean matches(Input input, Level level) {
        // Slot 0 is read as an item or a fluid according to input A's mode; any other mode, Empty
        // included, throws because the required ingredient must be one of the two.
        Quantified<? extends DataComponentHolderResource<?>> currentA = switch (inputModeA()) {
            case Item -> input.getInputItem(0);
            case Fluid -> input.getInputFluid(0);
            default -> throw new IllegalStateException("Unhandled value: " + inputModeA());
        };

        // Recipes with a single input never look at slot 1, so whatever it holds cannot block a
        // match.
        if (inputB.isEmpty()) {
            return inputA.test(currentA.resource(), currentA.amount());
        }

        // Slot 1 is read the same way, but according to input B's mode.
        Quantified<? extends DataComponentHolderResource<?>> currentB = switch (inputModeB()) {
            case Item -> input.getInputItem(1);
            case Fluid -> input.getInputFluid(1);
            default -> throw new IllegalStateException("Unhandled value: " + inputModeB());
        };

        // Shadows the Optional field with its unwrapped value; the isEmpty check above means get
        // always finds a value here.
        var inputB = this.inputB.get();
        // Both ingredients must pass, and each receives its slot's resource and amount, so any
        // quantity rule is left to the ingredient's test.
        return inputA.test(currentA.resource(), currentA.amount()) &&
                inputB.test(currentB.resource(), currentB.amount());
    }

    /**
     * Index 0 and index 1 address the first and second input slots, and the recipe asks for the
     * item or fluid view according to each ingredient's mode.
     */
    public interface Input extends IRecipeContainer {
        Quantified<ItemResource> getInputItem(int index);

        Quantified<FluidResource> getInputFluid(int index);
    }
}
