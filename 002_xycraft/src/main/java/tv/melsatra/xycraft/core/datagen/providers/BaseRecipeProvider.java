/*
 * Serves as the base for recipe generators. It caches registry lookups for items, fluids and
 * blocks, builds grouped recipe ids, and offers stonecutting helpers plus a small builder for
 * resource ingredients. The item and fluid factory methods reduce their argument to an Ingredient
 * or FluidIngredient and wrap it in an IngredientBuilder. That builder's build() passes the input,
 * amount and consumed flag to the matching resource ingredient constructor. The stonecutting
 * helpers name each recipe after the output's registry path and remove the output itself from the
 * input.
 */
package tv.melsatra.xycraft.core.datagen.providers;

import java.util.EnumMap;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.SingleItemRecipeBuilder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.common.crafting.DifferenceIngredient;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.core.content.IContent;
import tv.melsatra.xycraft.core.utils.IngredientUtils;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.FluidResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.ItemResourceIngredient;

public abstract class BaseRecipeProvider extends RecipeProvider {
  public BaseRecipeProvider(HolderLookup.Provider provider, RecipeOutput output) {
    super(provider, output);
    // The lookups are taken from the provider once, here; lookupOrThrow makes construction fail if
    // a registry is absent, and the tag-based helpers below resolve tags through these fields.
    ItemTagAccess = provider.lookupOrThrow(Registries.ITEM);
    FluidTagAccess = provider.lookupOrThrow(Registries.FLUID);
    BlockTagAccess = provider.lookupOrThrow(Registries.BLOCK);
  }

  public final HolderGetter<Item> ItemTagAccess;
  public final HolderGetter<Fluid> FluidTagAccess;
  public final HolderGetter<Block> BlockTagAccess;

  /**
   * Puts ids in folders by group: group stonecutting and name stone_bricks give the path
   * stonecutting/stone_bricks, which is passed to XyCraft.id.
   */
  protected ResourceKey<Recipe<?>> id(String group, String name) {
    return ResourceKey.create(Registries.RECIPE, XyCraft.id(group + "/" + name));
  }

  protected final IngredientBuilder<Ingredient, ItemResourceIngredient> item(Ingredient ingredient) {
    return new IngredientBuilder<>(ingredient, ItemResourceIngredient::new);
  }

  protected final IngredientBuilder<Ingredient, ItemResourceIngredient> item(Item item) {
    return item(Ingredient.of(item));
  }

  protected final IngredientBuilder<Ingredient, ItemResourceIngredient> item(Holder<Item> holder) {
    return item(holder.value());
  }

  protected IngredientBuilder<Ingredient, ItemResourceIngredient> item(IContent.WithItem<?> content) {
    return item(content.item());
  }

  /**
   * getOrThrow fails if the item lookup does not know the tag, so the tag must exist in the
   * registries this provider was built with.
   */
  protected final IngredientBuilder<Ingredient, ItemResourceIngredient> item(TagKey<Item> tag) {
    return item(Ingredient.of(ItemTagAccess.getOrThrow(tag)));
  }

  /**
   * Fluid builders start at amount 100 rather than the builder's default of 1; a later withAmount
   * call overrides it.
   */
  protected final IngredientBuilder<FluidIngredient, FluidResourceIngredient> fluid(FluidIngredient ingredient) {
    return new IngredientBuilder<>(ingredient, FluidResourceIngredient::new).withAmount(100);
  }

  protected final IngredientBuilder<FluidIngredient, FluidResourceIngredient> fluid(Fluid fluid) {
    return fluid(FluidIngredient.of(fluid));
  }

  protected final IngredientBuilder<FluidIngredient, FluidResourceIngredient> fluid(Holder<Fluid> holder) {
    return fluid(holder.value());
  }

  protected final IngredientBuilder<FluidIngredient, FluidResourceIngredient> fluid(FluidContent content) {
    return fluid(content.fluid());
  }

  protected final IngredientBuilder<FluidIngredient, FluidResourceIngredient> fluid(TagKey<Fluid> tag) {
    return fluid(FluidIngredient.of(FluidTagAccess.getOrThrow(tag)));
  }

  /**
   * The input is a DifferenceIngredient of in minus the output, so an output that matches in
   * cannot be cut into itself. The recipe unlocks when the player has a stonecutter and is saved
   * under stonecutting/<output path>.
   */
  protected void buildStoneCutting(RecipeOutput output, Ingredient in, Item out, int amount) {
    String outName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(out)).getPath();
    SingleItemRecipeBuilder.stonecutting(DifferenceIngredient.of(in, Ingredient.of(out)), RecipeCategory.BUILDING_BLOCKS, out, amount)
        .unlockedBy("has_stone_cutter", has(Blocks.STONECUTTER))
        .save(output, id("stonecutting", outName));
  }

  /**
   * The input is the composite of groupTag and the XyColor tag for color, built by IngredientUtils
   * with the item lookup, and the output is the content mapped to that color. A color missing from
   * the map makes get return null, and the call to item() then fails.
   */
  protected <T extends IContent.WithItem<?>> void buildStoneCutting(RecipeOutput output, XyCraftColors color, TagKey<Item> groupTag, EnumMap<XyCraftColors, T> content, int amount) {
    buildStoneCutting(output,
                      IngredientUtils.compositeOf(ItemTagAccess, groupTag, XyCraftTags.Items.XyColor.get(color)),
                      content.get(color).item(),
                      amount);
  }

  /**
   * Same as the counted form but delegates to the overload that always yields one item.
   */
  protected <T extends IContent.WithItem<?>> void buildStoneCutting(RecipeOutput output, XyCraftColors color, TagKey<Item> groupTag, EnumMap<XyCraftColors, T> content) {
    buildStoneCutting(output,
                      IngredientUtils.compositeOf(ItemTagAccess, groupTag, XyCraftTags.Items.XyColor.get(color)),
                      content.get(color).item());
  }

  protected void buildStoneCutting(RecipeOutput output, Ingredient in, Item out) {
    String outName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(out)).getPath();
    SingleItemRecipeBuilder.stonecutting(DifferenceIngredient.of(in, Ingredient.of(out)), RecipeCategory.BUILDING_BLOCKS, out, 1)
        .unlockedBy("has_stone_cutter", has(Blocks.STONECUTTER))
        .save(output, id("stonecutting", outName));
  }

  /**
   * In this tag-input form the unlock criterion is having any item in the tag, named
   * has_for_<output path>, instead of the stonecutter criterion; the output is still removed from
   * the input.
   */
  protected void buildStoneCutting(RecipeOutput output, TagKey<Item> in, Item out, int amount) {
    String outName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(out)).getPath();
    SingleItemRecipeBuilder.stonecutting(DifferenceIngredient.of(tag(in), Ingredient.of(out)), RecipeCategory.BUILDING_BLOCKS, out, amount)
        .unlockedBy("has_for_" + outName, has(in))
        .save(output, id("stonecutting", outName));
  }

  protected void buildStoneCutting(RecipeOutput output, TagKey<Item> in, Item out) {
    buildStoneCutting(output, in, out, 1);
  }

  protected void buildStoneCutting(RecipeOutput output, TagKey<Item> in, IContent.WithItem<?> out) {
    buildStoneCutting(output, in, out.item());
  }

  /**
   * Collects one recipe input before it becomes an IResourceIngredient; amount stays 1 and
   * consumed stays true until the chained setters change them. The constructor is private, so
   * instances come only from the item and fluid factory methods.
   */
  public static class IngredientBuilder<TInput, TResourceIngredient extends IResourceIngredient> {
    private final TInput input;
    private final IResourceIngredient.InputFactory<TInput, TResourceIngredient> factory;

    private int amount = 1;
    private boolean consumed = true;

    private IngredientBuilder(TInput input, IResourceIngredient.InputFactory<TInput, TResourceIngredient> factory) {
      this.input = input;
      this.factory = factory;
    }

    /**
     * No range check is made here; the value goes unchanged to the factory in build().
     */
    public IngredientBuilder<TInput, TResourceIngredient> withAmount(int amount) {
      this.amount = amount;
      return this;
    }

    public IngredientBuilder<TInput, TResourceIngredient> notConsumed() {
      consumed = false;
      return this;
    }

    /**
     * May be called more than once; each call passes the current input, amount and consumed flag
     * to the factory.
     */
    public IResourceIngredient build() {
      return factory.create(input, amount, consumed);
    }
  }
}
