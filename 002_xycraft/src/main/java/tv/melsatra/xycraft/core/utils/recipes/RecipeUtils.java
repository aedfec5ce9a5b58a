package tv.melsatra.xycraft.core.utils.recipes;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeType;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

/**
 * Shared pieces for recipe classes: map codec fields for resource ingredients and outputs, and
 * typed recipe lookup.
 * <p>
 * The field helpers take the recipe's source name (e.g. "Crusher") and the field name. Together
 * they form the field's location, which is put before decoding errors, e.g. "Crusher input: ...".
 */
public final class RecipeUtils {
    private RecipeUtils() {
    }

    /**
     * Finds the recipe with the given key, but only when it is of the given type. Null when there
     * is no such recipe or it has another type.
     */
    @SuppressWarnings("unchecked")
    public static <R extends Recipe<?>> @Nullable RecipeHolder<R> getRecipeByKeyTyped(RecipeMap recipes, RecipeType<R> type, ResourceKey<Recipe<?>> key) {
        final RecipeHolder<?> holder = recipes.byKey(key);
        if (holder == null || holder.value().getType() != type) return null;
        return (RecipeHolder<R>) holder;
    }

    private static String location(String source, String name) {
        return source + " " + name;
    }

    /**
     * Same codec, with the location put before its decoding errors.
     */
    private static <T> MapCodec<T> withLocation(MapCodec<T> codec, String location) {
        return new MapCodec<>() {
            @Override
            public <O> Stream<O> keys(DynamicOps<O> ops) {
                return codec.keys(ops);
            }

            @Override
            public <O> DataResult<T> decode(DynamicOps<O> ops, MapLike<O> input) {
                return codec.decode(ops, input).mapError(error -> location + ": " + error);
            }

            @Override
            public <O> RecordBuilder<O> encode(T input, DynamicOps<O> ops, RecordBuilder<O> prefix) {
                return codec.encode(input, ops, prefix);
            }

            @Override
            public String toString() {
                return location + " " + codec;
            }
        };
    }

    public static final class Ingredients {
        private Ingredients() {
        }

        /**
         * Any registered ingredient kind is accepted.
         */
        public static MapCodec<IResourceIngredient> fieldOf(String source, String name) {
            return withLocation(IResourceIngredient.CODEC.fieldOf(name), location(source, name));
        }

        /**
         * The validator factory gets the field's location and returns the check, e.g.
         * ResourceValidations.Ingredients::onlyItem. Its error names the location itself.
         */
        public static MapCodec<IResourceIngredient> fieldOf(String source, String name, Function<String, Function<IResourceIngredient, DataResult<IResourceIngredient>>> validator) {
            final var location = location(source, name);
            return withLocation(IResourceIngredient.CODEC.fieldOf(name), location).validate(validator.apply(location));
        }

        /**
         * An absent field gives an empty Optional.
         */
        public static MapCodec<Optional<IResourceIngredient>> optionalFieldOf(String source, String name) {
            return withLocation(IResourceIngredient.CODEC.optionalFieldOf(name), location(source, name));
        }
    }

    public static final class Templates {
        private Templates() {
        }

        public static MapCodec<ITemplateAdapter> fieldOf(String source, String name) {
            return withLocation(ITemplateAdapter.CODEC.fieldOf(name), location(source, name));
        }

        public static MapCodec<Optional<ITemplateAdapter>> optionalFieldOf(String source, String name) {
            return withLocation(ITemplateAdapter.CODEC.optionalFieldOf(name), location(source, name));
        }
    }
}
