// Stand-in for the host's Ingredient: a non-empty set of items (direct, a tag, or NeoForge's custom sets) a slot accepts.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.DifferenceIngredient;
import net.neoforged.neoforge.common.crafting.IntersectionIngredient;
import net.neoforged.neoforge.registries.holdersets.AndHolderSet;

public final class Ingredient implements Predicate<ItemStack> {
    private static final Codec<HolderSet<Item>> HOLDER_SET_CODEC = RegistryCodecs.homogeneousList(Registries.ITEM);

    /**
     * An empty direct list is refused, but entries of minecraft:air pass through. The game's
     * ingredient codec refuses air items as well.
     */
    private static final Codec<Ingredient> SET_CODEC = HOLDER_SET_CODEC.comapFlatMap(
            set -> set.size() == 0 && set.unwrapKey().isEmpty() ? DataResult.error(() -> "Item array cannot be empty") : DataResult.success(new Ingredient(set)),
            Ingredient::getValues);
    /** An item id, "#tag", a list of item ids, or one of NeoForge's custom ingredients (difference, intersection). */
    public static final Codec<Ingredient> CODEC = Codec.recursive("Ingredient", self -> Codec.either(customCodec(self), SET_CODEC).xmap(
            either -> either.map(a -> a, b -> b),
            ingredient -> ingredient.values instanceof DifferenceIngredient.Difference || ingredient.values instanceof AndHolderSet<?> ? Either.left(ingredient) : Either.right(ingredient)));
    /** Wire form: var-int count followed by that many item registry ids. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public Ingredient decode(RegistryFriendlyByteBuf buf) {
            int size = buf.readVarInt();
            List<Holder<Item>> holders = new ArrayList<>(size);
            for (int i = 0; i < size; i++) holders.add(BuiltInRegistries.ITEM.wrapAsHolder(BuiltInRegistries.ITEM.byId(buf.readVarInt())));
            return new Ingredient(HolderSet.direct(holders));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, Ingredient ingredient) {
            // A tag ingredient is written here as the items it holds at encode time. The game's
            // stream codec sends a tag by its key, so the receiver resolves it itself.
            List<Holder<Item>> holders = ingredient.values.stream().toList();
            buf.writeVarInt(holders.size());
            for (Holder<Item> holder : holders) buf.writeVarInt(BuiltInRegistries.ITEM.getId(holder.value()));
        }
    };

    /** NeoForge's custom ingredients: their type under "neoforge:ingredient_type" and their parts. */
    private static Codec<Ingredient> customCodec(Codec<Ingredient> ingredient) {
        MapCodec<Ingredient> difference = RecordCodecBuilder.mapCodec(instance -> instance.group(
                ingredient.fieldOf("base").forGetter(i -> of(((DifferenceIngredient.Difference) i.values).base())),
                ingredient.fieldOf("subtracted").forGetter(i -> of(((DifferenceIngredient.Difference) i.values).subtracted()))
        ).apply(instance, DifferenceIngredient::of));
        MapCodec<Ingredient> intersection = ingredient.listOf().fieldOf("children").xmap(
                children -> IntersectionIngredient.of(children.toArray(Ingredient[]::new)),
                i -> ((AndHolderSet<Item>) i.values).getComponents().stream().map(Ingredient::of).toList());
        return Codec.STRING.partialDispatch("neoforge:ingredient_type",
                i -> i.values instanceof DifferenceIngredient.Difference ? DataResult.success("neoforge:difference")
                        : i.values instanceof AndHolderSet<?> ? DataResult.success("neoforge:intersection")
                        : DataResult.error(() -> "Not a custom ingredient: " + i),
                type -> switch (type) {
                    case "neoforge:difference" -> DataResult.success(difference);
                    case "neoforge:intersection" -> DataResult.success(intersection);
                    default -> DataResult.error(() -> "Unknown ingredient type " + type);
                });
    }

    private final HolderSet<Item> values;

    /**
     * Nothing is checked here, so an empty list or one holding air is accepted. The game's
     * constructor throws for a direct list that is empty or contains air.
     */
    private Ingredient(HolderSet<Item> values) {
        this.values = values;
    }

    public static Ingredient of(HolderSet<Item> values) {
        return new Ingredient(values);
    }

    public static Ingredient of(ItemLike item) {
        return of(new ItemLike[]{item});
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items));
    }

    public static Ingredient of(Stream<? extends ItemLike> items) {
        return new Ingredient(HolderSet.direct(items.map(item -> BuiltInRegistries.ITEM.wrapAsHolder(item.asItem())).toList()));
    }

    public HolderSet<Item> getValues() {
        return values;
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && values.contains(stack.typeHolder());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ingredient other && values.stream().toList().equals(other.values.stream().toList());
    }

    @Override
    public int hashCode() {
        return values.stream().toList().hashCode();
    }

    @Override
    public String toString() {
        return "Ingredient" + values;
    }
}
