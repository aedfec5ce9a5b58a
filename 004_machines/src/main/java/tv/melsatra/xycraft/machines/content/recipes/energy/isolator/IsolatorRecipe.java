/*
 * Defines a recipe that pairs an energy amount (xynergy) with a block-state rule. A recipe matches
 * when that rule accepts the block state from the input container's getTarget. The map codec
 * stores the amount under the key "output" and the rule under "target". The stream codec sends the
 * same two fields as a long followed by the rule. register builds the serializer from both codecs,
 * and getContent ties the recipe to the Isolator recipe type.
 */
package tv.melsatra.xycraft.machines.content.recipes.energy.isolator;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContainer;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public record IsolatorRecipe(
        long xynergy,
        IRule target
) implements IRecipeContent<IsolatorRecipe.Input, IsolatorRecipe> {
    /**
     * The JSON key for the amount is "output", not "xynergy", so data files must use "output" for
     * it.
     */
    private static final MapCodec<IsolatorRecipe> codec = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Codec.LONG.fieldOf("output").forGetter(IsolatorRecipe::xynergy),
            IRule.RULE_CODEC.fieldOf("target").forGetter(IsolatorRecipe::target)
    ).apply(builder, IsolatorRecipe::new));
    /**
     * Fields are written and read in this order, a long and then the rule, and both sides use this
     * same codec.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, IsolatorRecipe> streamCodec = StreamCodec.composite(
            ByteBufCodecs.LONG, IsolatorRecipe::xynergy,
            IRule.STREAM_CODEC, IsolatorRecipe::target,
            IsolatorRecipe::new
    );

    public static RecipeSerializer<IsolatorRecipe> register() {
        return new RecipeSerializer<>(codec, streamCodec);
    }

    @Override
    public RecipeContent<IsolatorRecipe> getContent() {
        return MachinesRecipeTypes.Isolator;
    }

    @Override
    public boolean matches(Input input, Level level) {
        // The level argument is ignored, so matching depends only on the target block state.
        return target.test(input.getTarget());
    }

    /**
     * Lets the machine hand the recipe the block state that the rule tests.
     */
    public interface Input extends IRecipeContainer {
        BlockState getTarget();
    }
}
