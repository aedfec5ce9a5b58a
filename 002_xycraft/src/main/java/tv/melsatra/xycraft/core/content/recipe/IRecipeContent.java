/*
 * Base contract for the mod's recipes. An implementation supplies a RecipeContent pair, and its
 * serializer and type are read from those registry holders. Defaults opt out of vanilla crafting
 * behaviour such as assembling, notifications, grouping and recipe book placement. Shared field
 * names and map codecs keep the serialized forms of different recipes consistent, and the
 * WithStage variant gates selection on a player's unlocked stages.
 */
package tv.melsatra.xycraft.core.content.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.rules.IRule;
import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.attachments.PlayerStageAttachment;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

public interface IRecipeContent<TContainer extends RecipeInput, TRecipe extends Recipe<TContainer>> extends Recipe<TContainer> {
    String INPUT_KEY = "input";
    String INPUT_A_KEY = "input_a";
    String INPUT_B_KEY = "input_b";
    String OUTPUT_KEY = "output";
    String OUTPUT_A_KEY = "output_a";
    String OUTPUT_B_KEY = "output_b";
    String TICKS_KEY = "ticks";
    String STAGE_KEY = "stage_required";
    String TEMPERATURE_KEY = "temperature";

    /**
     * Ticks must decode as a positive long, so a duration of 0 or below fails.
     */
    MapCodec<Long> TICKS_MAP_CODEC = ExtraCodecs.POSITIVE_LONG.fieldOf(TICKS_KEY);
    /**
     * A missing stage field decodes to Optional.empty instead of failing.
     */
    MapCodec<Optional<IStage>> STAGE_OPTIONAL_MAP_CODEC = IStage.CODEC.optionalFieldOf(STAGE_KEY);
    MapCodec<Integer> TEMPERATURE_MAP_CODEC = Codec.INT.fieldOf(TEMPERATURE_KEY);

    RecipeContent<TRecipe> getContent();

    default boolean hidden() { return false; }

    /**
     * Both this and getType go through getContent, so returning the wrong RecipeContent gives the
     * wrong serializer and the wrong type together.
     */
    @Override
    default RecipeSerializer<? extends Recipe<TContainer>> getSerializer() {
        return getContent().serializer().value();
    }

    @Override
    default RecipeType<? extends Recipe<TContainer>> getType() {
        return getContent().type().value();
    }

    /**
     * Returns the empty stack by default, so generic assembly yields nothing.
     */
    default ItemStack assemble(final TContainer input) {
        return ItemStack.EMPTY;
    }

    @Override
    default boolean isSpecial() {
        return true;
    }

    @Override
    default String group() {
        return "";
    }

    default boolean showNotification() {
        return false;
    }

    default PlacementInfo placementInfo() {
        return PlacementInfo.NOT_PLACEABLE;
    }

    @Override
    default RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.BLAST_FURNACE_BLOCKS;
    }

    interface WithRules {
        List<IRule> getAllRules();
    }

    interface WithStage<TContainer extends RecipeInput, TRecipe extends Recipe<TContainer>> extends IRecipeContent<TContainer, TRecipe> {
        @Nullable IStage requiredStage();

        default Optional<IStage> optionalStage() {
            return Optional.ofNullable(requiredStage());
        }

        /**
         * A null stage lets any player select the recipe; otherwise the answer comes from the
         * stages held in the player's PlayerStageData attachment.
         */
        default boolean canSelectRecipe(Player player) {
            PlayerStageAttachment data = player.getData(CoreAttachments.PlayerStageData);
            return requiredStage() == null || data.stages().getBoolean(requiredStage());
        }
    }
}
