// Stand-in for the host's SmeltingRecipe: a furnace recipe with its codecs.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStackTemplate;

public class SmeltingRecipe extends AbstractCookingRecipe {
    static final MapCodec<SmeltingRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(SmeltingRecipe::group),
            Codec.STRING.xmap(CookingBookCategory::byName, CookingBookCategory::getSerializedName)
                    .optionalFieldOf("category", CookingBookCategory.MISC).forGetter(SmeltingRecipe::category),
            Ingredient.CODEC.fieldOf("ingredient").forGetter(SmeltingRecipe::input),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(SmeltingRecipe::result),
            Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter(SmeltingRecipe::experience),
            Codec.INT.optionalFieldOf("cookingtime", 200).forGetter(SmeltingRecipe::cookingTime)
    ).apply(instance, SmeltingRecipe::new));
    /** Wire form: group, category ordinal, ingredient, result, experience, cooking time. */
    static final StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SmeltingRecipe decode(RegistryFriendlyByteBuf buf) {
            String group = buf.readUtf();
            CookingBookCategory category = CookingBookCategory.values()[buf.readVarInt()];
            Ingredient ingredient = Ingredient.CONTENTS_STREAM_CODEC.decode(buf);
            ItemStackTemplate result = ItemStackTemplate.STREAM_CODEC.decode(buf);
            float experience = buf.readFloat();
            int cookingTime = buf.readVarInt();
            return new SmeltingRecipe(group, category, ingredient, result, experience, cookingTime);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, SmeltingRecipe recipe) {
            buf.writeUtf(recipe.group());
            buf.writeVarInt(recipe.category().ordinal());
            Ingredient.CONTENTS_STREAM_CODEC.encode(buf, recipe.input());
            ItemStackTemplate.STREAM_CODEC.encode(buf, recipe.result());
            buf.writeFloat(recipe.experience());
            buf.writeVarInt(recipe.cookingTime());
        }
    };

    public SmeltingRecipe(String group, CookingBookCategory category, Ingredient input, ItemStackTemplate result, float experience, int cookingTime) {
        super(group, category, input, result, experience, cookingTime);
    }

    @Override
    public RecipeSerializer<SmeltingRecipe> getSerializer() {
        return RecipeSerializer.SMELTING_RECIPE;
    }

    @Override
    public RecipeType<SmeltingRecipe> getType() {
        return RecipeType.SMELTING;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return switch (category) {
            case BLOCKS -> RecipeBookCategories.FURNACE_BLOCKS;
            case FOOD -> RecipeBookCategories.FURNACE_FOOD;
            case MISC -> RecipeBookCategories.FURNACE_MISC;
        };
    }
}
