/*
 * Builds MapCodecs for machine state from a constructor-shaped factory and one getter per saved
 * field. Each of the three nested interfaces is a functional factory whose create method takes the
 * decoded fields. Its producerCodec wraps codecGroup in RecordCodecBuilder.mapCodec and applies
 * create, while codecGroup is exposed on its own so a caller can apply the same fields itself.
 * Item covers items and a recipe id, and Fluid covers fluids, capacity and a recipe id. Hybrid
 * adds the id, member positions and both containers, and writes the recipe as a recipe ResourceKey
 * instead of a plain Identifier.
 */
package tv.melsatra.xycraft.machines.content.multiblock.producers;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;

public interface ProcessorFactories {
    @FunctionalInterface
    interface Item<T> {
        /**
         * The decoded values reach factory::create in group order, items first and then the recipe
         * id, so the parameters of create must stay in that order.
         */
        static <T> MapCodec<T> producerCodec(Item<T> factory,
                                             final Function<T, IResourceContainer<ItemResource>> items,
                                             final Function<T, Optional<Identifier>> recipeSerializer) {
            return RecordCodecBuilder.mapCodec(builder ->
                    codecGroup(builder, items, recipeSerializer).apply(builder, factory::create)
            );
        }

        /**
         * The recipe id is optional: a missing selected_recipe field decodes to Optional.empty,
         * and an empty Optional writes no field.
         */
        static <T> Products.P2<RecordCodecBuilder.Mu<T>, List<Quantified<ItemResource>>, Optional<Identifier>> codecGroup(RecordCodecBuilder.Instance<T> builder, Function<T, IResourceContainer<ItemResource>> itemSerializer, Function<T, Optional<Identifier>> recipeSerializer) {
            return builder.group(
                    CommonCodecs.itemContainerOf("items", itemSerializer),
                    Identifier.CODEC.optionalFieldOf("selected_recipe").forGetter(recipeSerializer)
            );
        }

        /**
         * Called on decode, with recipeId empty when no recipe was saved.
         */
        T create(List<Quantified<ItemResource>> items, Optional<Identifier> recipeId);
    }

    @FunctionalInterface
    interface Fluid<T> {
        /**
         * Follows the same pattern as Item.producerCodec, for a fluid container plus its capacity.
         */
        static <T> MapCodec<T> producerCodec(Fluid<T> factory, Function<T, IResourceContainer<FluidResource>> fluidSerializer, Function<T, Integer> capacitySerializer, Function<T, Optional<Identifier>> recipeSerializer) {
            return RecordCodecBuilder.mapCodec(builder ->
                    codecGroup(builder, fluidSerializer, capacitySerializer, recipeSerializer).apply(builder, factory::create)
            );
        }

        static <T> Products.P3<RecordCodecBuilder.Mu<T>, List<Quantified<FluidResource>>, Integer, Optional<Identifier>> codecGroup(RecordCodecBuilder.Instance<T> builder, Function<T, IResourceContainer<FluidResource>> fluids, Function<T, Integer> capacitySerializer, Function<T, Optional<Identifier>> recipeSerializer) {
            // capacity is a required int, so data without it fails to decode, unlike the optional
            // selected_recipe.
            return builder.group(
                    CommonCodecs.fluidContainerOf("fluids", fluids),
                    Codec.INT.fieldOf("capacity").forGetter(capacitySerializer),
                    Identifier.CODEC.optionalFieldOf("selected_recipe").forGetter(recipeSerializer)
            );
        }

        T create(List<Quantified<FluidResource>> fluids, int capacity, Optional<Identifier> recipeId);
    }

    @FunctionalInterface
    interface Hybrid<T> {
        static <T> MapCodec<T> producerCodec(Hybrid<T> factory,
                                             Function<T, Long> idSerializer,
                                             Function<T, LongArraySet> memberPositionSerializer,
                                             Function<T, IResourceContainer<ItemResource>> itemSerializer,
                                             Function<T, IResourceContainer<FluidResource>> fluidSerializer,
                                             Function<T, Integer> capacitySerializer,
                                             Function<T, Optional<ResourceKey<Recipe<?>>>> recipeSerializer) {
            // Used by RefineryInventory.CODEC. Its field names match the ones OreTapInstance.CODEC
            // declares inline, so both classes save data of the same shape.
            return RecordCodecBuilder.mapCodec(builder ->
                    codecGroup(builder, idSerializer, memberPositionSerializer, itemSerializer, fluidSerializer, capacitySerializer, recipeSerializer)
                            .apply(builder, factory::create));
        }

        static <T, R extends Recipe<?>> Products.P6<RecordCodecBuilder.Mu<T>, Long, LongArraySet, List<Quantified<ItemResource>>, List<Quantified<FluidResource>>, Integer, Optional<ResourceKey<Recipe<?>>>> codecGroup(RecordCodecBuilder.Instance<T> builder, Function<T, Long> idSerializer, Function<T, LongArraySet> memberPositionSerializer, Function<T, IResourceContainer<ItemResource>> items, Function<T, IResourceContainer<FluidResource>> fluids, Function<T, Integer> capacitySerializer, Function<T, Optional<ResourceKey<Recipe<?>>>> recipeSerializer) {
            // The six fields are decoded in a fixed order (id, member_positions, items, fluids,
            // capacity, selected_recipe) that matches the parameters of create. member_positions
            // is read as a set of longs and wrapped in a new LongArraySet; on write, the
            // LongArraySet is passed through unchanged as the set.
            return builder.group(
                    Codec.LONG.fieldOf("id").forGetter(idSerializer),
                    NeoForgeExtraCodecs.setOf(Codec.LONG).fieldOf("member_positions").xmap(LongArraySet::new, Function.identity()).forGetter(memberPositionSerializer),
                    CommonCodecs.itemContainerOf("items", items),
                    CommonCodecs.fluidContainerOf("fluids", fluids),
                    Codec.INT.fieldOf("capacity").forGetter(capacitySerializer),
                    ResourceKey.codec(Registries.RECIPE).optionalFieldOf("selected_recipe").forGetter(recipeSerializer)
            );
        }

        /**
         * Receives the values in group order, with the recipe key empty when none was saved.
         */
        T create(long id, LongArraySet memberPositions, List<Quantified<ItemResource>> items, List<Quantified<FluidResource>> fluids, int capacity, Optional<ResourceKey<Recipe<?>>> recipeId);
    }
}
