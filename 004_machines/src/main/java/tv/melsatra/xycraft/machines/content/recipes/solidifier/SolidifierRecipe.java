/*
 * Defines an in-world recipe whose input is a rule tested against one block state and whose output
 * is the block state that replaces it. The map codec reads it from data, the stream codec sends it
 * over the network, and register wraps both in the serializer. matches asks only the container's
 * target state, so a recipe fits wherever that state passes the rule.
 */
package tv.melsatra.xycraft.machines.content.recipes.solidifier;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContainer;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.utils.StreamCodecUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

/**
 * Turns a loose block into a solid one in place, e.g. gravel into hardened gravel: when the block
 * state matches the rule, it is replaced by the result state.
 */
public record SolidifierRecipe(
        IRule input,
        BlockState result
) implements IRecipeContent<SolidifierRecipe.Input, SolidifierRecipe> {
    /**
     * The field names come from INPUT_KEY and OUTPUT_KEY inherited through IRecipeContent. The
     * result is a full block state, so recipe data names the block and may give its properties.
     */
    private static final MapCodec<SolidifierRecipe> codec = RecordCodecBuilder.mapCodec(builder -> builder.group(
            IRule.RULE_CODEC.fieldOf(INPUT_KEY).forGetter(SolidifierRecipe::input),
            BlockState.CODEC.fieldOf(OUTPUT_KEY).forGetter(SolidifierRecipe::result)
    ).apply(builder, SolidifierRecipe::new));
    /**
     * The result travels as its numeric block state id.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, SolidifierRecipe> streamCodec = StreamCodec.composite(
            IRule.STREAM_CODEC, SolidifierRecipe::input,
            StreamCodecUtils.BLOCK_STATE_STREAM_CODEC, SolidifierRecipe::result,
            SolidifierRecipe::new
    );

    /**
     * Each call builds a new serializer around the same two static codecs.
     */
    public static RecipeSerializer<SolidifierRecipe> register() {
        return new RecipeSerializer<>(codec, streamCodec);
    }

    @Override
    public RecipeContent<SolidifierRecipe> getContent() {
        return MachinesRecipeTypes.Solidifier;
    }

    @Override
    public boolean matches(Input input, Level level) {
        // The level argument is not read, so a match depends on the target state alone.
        return this.input.test(input.getTarget());
    }

    /**
     * The contract a machine's container fulfils before lookup: it names the block state being
     * considered for hardening.
     */
    public interface Input extends IRecipeContainer {
        BlockState getTarget();
    }
}
