/*
 * Describes a blender recipe that takes one or two item-or-fluid ingredients and produces one
 * output over a number of ticks, optionally gated behind a stage. The map codec and the stream
 * codec both feed the private Optional-taking constructor, and register bundles them into a
 * serializer. Matching asks the container for the resource at index 0, and at index 1 when a
 * second ingredient exists. It picks the item or fluid getter from each ingredient's IO mode.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.blender;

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

public record BlenderRecipe(IResourceIngredient inputA, Optional<IResourceIngredient> inputB, ITemplateAdapter output, long ticks, @Nullable IStage requiredStage)
    implements IRecipeContent.WithStage<BlenderRecipe.Input, BlenderRecipe> {
    private static final String SOURCE = "Blender";

    /**
     * Converts the codec's Optional stage to the nullable field; inputB stays an Optional in the
     * record itself.
     */
    private BlenderRecipe(IResourceIngredient inputA, Optional<IResourceIngredient> inputB, ITemplateAdapter output, long ticks, Optional<IStage> requiredStage) {
        this(inputA, inputB, output, ticks, requiredStage.orElse(null));
    }

    /**
     * input_b is optional, so a one-ingredient recipe leaves it out. The group order must match
     * the constructor's parameters.
     */
    private static final MapCodec<BlenderRecipe> codec = RecordCodecBuilder.mapCodec(builder -> {
        return builder.group(
            RecipeUtils.Ingredients.fieldOf(SOURCE, "input_a").forGetter(BlenderRecipe::inputA),
            RecipeUtils.Ingredients.optionalFieldOf(SOURCE, "input_b").forGetter(BlenderRecipe::inputB),
            RecipeUtils.Templates.fieldOf(SOURCE, "output").forGetter(BlenderRecipe::output),
            TICKS_MAP_CODEC.forGetter(BlenderRecipe::ticks),
            STAGE_OPTIONAL_MAP_CODEC.forGetter(IRecipeContent.WithStage::optionalStage)
        ).apply(builder, BlenderRecipe::new);
    });

    /**
     * Uses the same field order as the map codec, with both inputB and the stage sent as
     * optionals.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, BlenderRecipe> streamCodec = StreamCodec.composite(
        IResourceIngredient.STREAM_CODEC,
        BlenderRecipe::inputA,
        ByteBufCodecs.optional(IResourceIngredient.STREAM_CODEC),
        BlenderRecipe::inputB,
        ITemplateAdapter.STREAM_CODEC,
        BlenderRecipe::output,
        ByteBufCodecs.LONG,
        BlenderRecipe::ticks,
        ByteBufCodecs.optional(IStage.STREAM_CODEC),
        IRecipeContent.WithStage::optionalStage,
        BlenderRecipe::new
    );

    public static RecipeSerializer<BlenderRecipe> register() {
        return new RecipeSerializer<>(codec, streamCodec);
    }

    @Override public RecipeContent<BlenderRecipe> getContent() { return MachinesRecipeTypes.Blender; }

    public IOMode inputModeA() { return inputA.type().ioMode(); }
    /**
     * With no second ingredient this reports IOMode.Empty rather than throwing.
     */
    public IOMode inputModeB() { return inputB.map(IResourceIngredient::type).map(IResourceIngredient.Type::ioMode).orElse(IOMode.Empty); }
    public IOMode outputMode() { return output.type().ioMode(); }

    /**
     * Level is ignored. Each ingredient is tested against the resource and amount at its own
     * index, so ingredient A always reads index 0 and B index 1, whether item or fluid.
     */
    @Override public boolean matches(Input container, Level level) {
        var ioModeA = inputModeA();
        var ioModeB = inputModeB();
        // Only the Item and Fluid modes are handled; any other mode throws instead of returning
        // false.
        var currentA = switch (ioModeA) {
            case Item -> container.getInputItem(0);
            case Fluid -> container.getInputFluid(0);
            default -> throw new IllegalStateException("Unhandled value: " + ioModeA);
        };

        // One-ingredient recipes stop here, so inputModeB's Empty never reaches the switch below,
        // where it would throw.
        if (inputB.isEmpty()) {
            return inputA.test(currentA.resource(), currentA.amount());
        }

        var currentB = switch (ioModeB) {
            case Item -> container.getInputItem(1);
            case Fluid -> container.getInputFluid(1);
            default -> throw new IllegalStateException("Unhandled value: " + ioModeB);
        };

        // Shadows the field with the unwrapped ingredient; get cannot fail here because the empty
        // case returned above.
        var inputB = this.inputB.get();

        return inputA.test(currentA.resource(), currentA.amount()) && inputB.test(currentB.resource(), currentB.amount());
    }

    /**
     * The recipe picks one of the two getters for each index based on the ingredient's IO mode. A
     * container must therefore answer whichever kind the recipe asks for at indexes 0 and 1.
     */
    public interface Input extends IRecipeContainer {
        Quantified<ItemResource> getInputItem(int index);

        Quantified<FluidResource> getInputFluid(int index);
    }
}
