/*
 * Describes a recipe that builds a multiblock machine from a list of resource ingredients,
 * optionally locked behind a stage. The map codec and the stream codec both decode through the
 * private Optional-taking constructor, so an absent stage becomes a null requiredStage. register()
 * pairs the two codecs into the recipe serializer, and getContent links the recipe to the
 * Buildings recipe type.
 */
package tv.melsatra.xycraft.machines.content.recipes.buildings;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContainer;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

/**
 * requiredStage is null when no stage gates the recipe. optionalStage from WithStage exposes it
 * for encoding.
 */
public record BuildingsRecipe(List<IResourceIngredient> input, @Nullable IStage requiredStage, IMultiBlockType<?> machineOutput) implements IRecipeContent.WithStage<BuildingsRecipe.Container, BuildingsRecipe> {
    /**
     * Used by both codecs as their constructor: Optional.empty() becomes null.
     */
    private BuildingsRecipe(List<IResourceIngredient> input, Optional<IStage> requiredStage, IMultiBlockType<?> machineOutput) {
        this(input, requiredStage.orElse(null), machineOutput);
    }

    /**
     * Encodes as an "input" list, the optional stage fields from STAGE_OPTIONAL_MAP_CODEC, and the
     * multiblock type's fields merged into the same map.
     */
    private static final MapCodec<BuildingsRecipe> codec =
            RecordCodecBuilder.mapCodec(builder -> builder.group(
                    IResourceIngredient.CODEC.listOf().fieldOf("input").forGetter(BuildingsRecipe::input),
                    STAGE_OPTIONAL_MAP_CODEC.forGetter(IRecipeContent.WithStage::optionalStage),
                    IMultiBlockType.MAP_CODEC.forGetter(BuildingsRecipe::machineOutput)
            ).apply(builder, BuildingsRecipe::new));

    /**
     * Network order is the input list (decoded into an ArrayList), then the optional stage, then
     * the multiblock type. Both sides must keep this order.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, BuildingsRecipe> streamCodec = StreamCodec.composite(
            ByteBufCodecs.collection(ArrayList::new, IResourceIngredient.STREAM_CODEC), BuildingsRecipe::input,
            ByteBufCodecs.optional(IStage.STREAM_CODEC), IRecipeContent.WithStage::optionalStage,
            IMultiBlockType.STREAM_CODEC, BuildingsRecipe::machineOutput,
            BuildingsRecipe::new
    );

    public static RecipeSerializer<BuildingsRecipe> register() {
        return new RecipeSerializer<>(codec, streamCodec);
    }

    /**
     * Always returns false, so matching against a Container never selects this recipe.
     */
    @Override public boolean matches(Container input, Level level) {
        return false;
    }

    @Override public RecipeContent<BuildingsRecipe> getContent() {
        return MachinesRecipeTypes.Buildings;
    }

    public interface Container extends IRecipeContainer {
        NonNullList<ItemStack> getInventory();
    }
}
