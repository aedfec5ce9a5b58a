/*
 * Defines a recipe record that turns one item or fluid ingredient into one templated output. It
 * also carries a temperature, a tick count and an optional required stage. The map codec reads
 * input and output through RecipeUtils helpers labelled with the "Arc Melter" source name, and
 * uses shared field codecs for temperature, ticks and stage. The stream codec sends the same five
 * fields in the same order. Both codecs build through the private Optional-taking constructor.
 * matches picks the container's item or fluid slot from the ingredient's IO mode, then tests that
 * slot's resource and amount.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.arcmelter;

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

public record ArcMelterRecipe(
        IResourceIngredient input,
        ITemplateAdapter output,
        int temperature,
        long ticks,
        @Nullable IStage requiredStage
) implements IRecipeContent.WithStage<ArcMelterRecipe.Input, ArcMelterRecipe> {

    /**
     * Label passed to the field codecs for both input and output.
     */
    private static final String SOURCE = "Arc Melter";

    /**
     * Unboxing temperature and ticks throws NullPointerException if either is null, and an empty
     * Optional stage becomes a null requiredStage.
     */
    private ArcMelterRecipe(IResourceIngredient input, ITemplateAdapter output, Integer temperature, Long ticks, Optional<IStage> requiredStage) {
        this(input, output, temperature, ticks, requiredStage.orElse(null));
    }

    private static final MapCodec<ArcMelterRecipe> codec = RecordCodecBuilder.mapCodec(builder -> builder.group(
            RecipeUtils.Ingredients.fieldOf(SOURCE, "input").forGetter(ArcMelterRecipe::input),
            RecipeUtils.Templates.fieldOf(SOURCE, "output").forGetter(ArcMelterRecipe::output),
            TEMPERATURE_MAP_CODEC.forGetter(ArcMelterRecipe::temperature),
            TICKS_MAP_CODEC.forGetter(ArcMelterRecipe::ticks),
            STAGE_OPTIONAL_MAP_CODEC.forGetter(ArcMelterRecipe::optionalStage)
    ).apply(builder, ArcMelterRecipe::new));
    private static final StreamCodec<RegistryFriendlyByteBuf, ArcMelterRecipe> streamCodec = StreamCodec.composite(
            IResourceIngredient.STREAM_CODEC, ArcMelterRecipe::input,
            ITemplateAdapter.STREAM_CODEC, ArcMelterRecipe::output,
            ByteBufCodecs.INT, ArcMelterRecipe::temperature,
            ByteBufCodecs.LONG, ArcMelterRecipe::ticks,
            ByteBufCodecs.optional(IStage.STREAM_CODEC), ArcMelterRecipe::optionalStage,
            ArcMelterRecipe::new
    );

    public static RecipeSerializer<ArcMelterRecipe> register() {
        return new RecipeSerializer<>(codec, streamCodec);
    }

    @Override
    public RecipeContent<ArcMelterRecipe> getContent() {
        return MachinesRecipeTypes.ArcMelter;
    }

    /**
     * Reports whether the ingredient is an item or a fluid, read from its type.
     */
    public IOMode inputMode() {
        return input.type().ioMode();
    }

    public IOMode outputMode() {
        return output.type().ioMode();
    }

    @Override
    public boolean matches(Input input, Level level) {
        // For example, a water-tag fluid ingredient reads getInputFluid. Any IO mode other than
        // Item or Fluid throws IllegalStateException instead of returning false.
        var current = switch (this.input.type().ioMode()) {
            case Item -> input.getInputItem();
            case Fluid -> input.getInputFluid();
            default -> throw new IllegalStateException("Unhandled value: " + this.input.type().ioMode());
        };

        // Only the slot chosen above is tested, and the level argument is ignored.
        return this.input.test(current.resource(), current.amount());
    }

    /**
     * The container must provide both slots, even though each recipe reads only one of them.
     */
    public interface Input extends IRecipeContainer {
        Quantified<ItemResource> getInputItem();

        Quantified<FluidResource> getInputFluid();
    }
}
