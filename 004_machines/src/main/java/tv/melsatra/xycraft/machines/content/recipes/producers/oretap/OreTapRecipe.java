/*
 * Defines an ore tap recipe that matches when its rule accepts the block state the machine input
 * reports as its node, and that yields one templated output over a tick count, optionally gated
 * behind a stage. Recipes are read from data through the map codec and synced through the stream
 * codec. Both codecs build instances through the private constructor that takes the stage as an
 * Optional. register wraps the two codecs in a serializer, and getContent ties each recipe to its
 * registered recipe type.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.oretap;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContainer;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.utils.recipes.RecipeUtils;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public record OreTapRecipe(IRule rule, ITemplateAdapter output, long ticks, @Nullable IStage requiredStage)
        implements IRecipeContent.WithStage<OreTapRecipe.Input, OreTapRecipe>, IRecipeContent.WithRules {
    /**
     * Source name handed to the output field helper alongside the key.
     */
    private static final String SOURCE = "Ore Tap";

    /**
     * Bridges the codecs, which carry the stage as an Optional, to the record's nullable field, so
     * an empty Optional becomes a null stage.
     */
    private OreTapRecipe(IRule rule, ITemplateAdapter output, long ticks, Optional<IStage> requiredStage) {
        this(rule, output, ticks, requiredStage.orElse(null));
    }

    /**
     * Data keys are node_rule and output; ticks and the optional stage come from the shared map
     * codecs of the implemented recipe interfaces.
     */
    private static final MapCodec<OreTapRecipe> codec = RecordCodecBuilder.mapCodec(builder -> builder.group(
            IRule.RULE_CODEC.fieldOf("node_rule").forGetter(OreTapRecipe::rule),
            RecipeUtils.Templates.fieldOf(SOURCE, "output").forGetter(OreTapRecipe::output),
            TICKS_MAP_CODEC.forGetter(OreTapRecipe::ticks),
            STAGE_OPTIONAL_MAP_CODEC.forGetter(OreTapRecipe::optionalStage)
    ).apply(builder, OreTapRecipe::new));

    /**
     * The encode and decode order is fixed by this argument order, and the stage travels as an
     * optional so a null stage survives the round trip.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, OreTapRecipe> streamCodec =
            StreamCodec.composite(
                    IRule.STREAM_CODEC,
                    OreTapRecipe::rule,
                    ITemplateAdapter.STREAM_CODEC,
                    OreTapRecipe::output,
                    ByteBufCodecs.LONG,
                    OreTapRecipe::ticks,
                    ByteBufCodecs.optional(IStage.STREAM_CODEC),
                    OreTapRecipe::optionalStage,
                    OreTapRecipe::new
            );

    public static RecipeSerializer<OreTapRecipe> register() {
        return new RecipeSerializer<>(codec, streamCodec);
    }

    @Override
    public RecipeContent<OreTapRecipe> getContent() {
        return MachinesRecipeTypes.OreTap;
    }

    /**
     * Derives whether the result is an item, a fluid or similar from the output template's type.
     */
    public IOMode outputMode() {
        return output.type().ioMode();
    }

    @Override
    public boolean matches(Input input, Level level) {
        // Only the node's block state is tested; the level and any other contents of the input
        // container play no part.
        return rule.test(input.getNode());
    }

    @Override
    public List<IRule> getAllRules() {
        return List.of(rule);
    }

    /**
     * Machine-side view the recipe reads: the block state of the node being tapped.
     */
    public interface Input extends IRecipeContainer {
        BlockState getNode();
    }
}
