// Stand-in base for the datagen builders: keeps result, group and unlock criteria. The stand-ins write no recipe files.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import org.jspecify.annotations.Nullable;

abstract class AbstractRecipeBuilder<B extends AbstractRecipeBuilder<B>> implements RecipeBuilder {
    protected final RecipeCategory category;
    protected final Item result;
    protected final int count;
    protected final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
    protected @Nullable String group;

    AbstractRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    @SuppressWarnings("unchecked")
    private B self() { return (B) this; }

    @Override
    public B unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return self();
    }

    @Override
    public B group(@Nullable String group) {
        this.group = group;
        return self();
    }

    @Override
    public ResourceKey<Recipe<?>> defaultId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(result);
        if (id == null) throw new IllegalStateException("Result item is not registered: " + result);
        return ResourceKey.create(Registries.RECIPE, id);
    }

    /** Checks what the host checks before saving; the recipe itself is not written by the stand-ins. */
    protected void validate(ResourceKey<Recipe<?>> key) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + key.identifier());
    }

    @Override
    public void save(RecipeOutput output, ResourceKey<Recipe<?>> key) { validate(key); }
}
