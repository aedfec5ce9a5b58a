/*
 * Hybrid describes contents with items, fluids, a capacity and a selected recipe. HybridFactory
 * turns a constructor of that shape into a matching pair of saved and network codecs. Both codecs
 * read values through the Hybrid getters and rebuild the contents through create, in the order
 * items, fluids, capacity, recipe.
 */
package tv.melsatra.xycraft.core.content.systems.proto;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.utils.StreamCodecUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;

/**
 * Contents of a machine (IMachine.contents).
 */
public interface IMachineData {
    /**
     * Contents made of one item container, one fluid container with a shared tank capacity, and
     * an optional selected recipe.
     */
    interface Hybrid<TRecipe extends Recipe<?>> extends IMachineData {
        IResourceContainer<ItemResource> items();

        IResourceContainer<FluidResource> fluids();

        int capacity();

        /**
         * Null means no recipe is selected. The codecs turn it into an empty Optional.
         */
        @Nullable ResourceKey<TRecipe> recipeId();

        void setRecipeId(ResourceKey<TRecipe> id);
    }

    /**
     * Constructor shape of Hybrid contents, as the codecs decode them.
     */
    @FunctionalInterface
    interface HybridFactory<T extends Hybrid<?>> {
        /**
         * recipeId is empty when the saved field or the network value is absent. The factory has
         * to accept that case and the widened Recipe<?> type.
         */
        T create(List<Quantified<ItemResource>> items, List<Quantified<FluidResource>> fluids, int capacity, Optional<ResourceKey<Recipe<?>>> recipeId);

        /**
         * Saved as "items", "fluids", "capacity" and an optional "selected_recipe", the same field
         * names the producer inventories use.
         */
        static <T extends Hybrid<?>> CodecPair<T> hybridCodecsOf(HybridFactory<T> factory) {
            // The item and fluid fields come from the CommonCodecs helpers, which read the
            // containers through the getters. The capacity is required. The recipe is optional,
            // and when it is absent decoding passes an empty Optional to create.
            MapCodec<T> mapCodec = RecordCodecBuilder.mapCodec(builder -> builder.group(
                    CommonCodecs.itemContainerOf(CommonCodecs.KEY_ITEMS, (T data) -> data.items()),
                    CommonCodecs.fluidContainerOf(CommonCodecs.KEY_FLUIDS, (T data) -> data.fluids()),
                    Codec.INT.fieldOf(CommonCodecs.KEY_CAPACITY).forGetter((T data) -> data.capacity()),
                    ResourceKey.codec(Registries.RECIPE).optionalFieldOf(CommonCodecs.KEY_SELECTED_RECIPE).forGetter(HybridFactory::recipeIdOf)
            ).apply(builder, factory::create));
            // A list of quantified fluids for the network, decoded into an ArrayList. Items use
            // the shared list codec from StreamCodecUtils.
            StreamCodec<RegistryFriendlyByteBuf, List<Quantified<FluidResource>>> fluidList = ByteBufCodecs.collection(ArrayList::new, Quantified.streamCodec(FluidResource.STREAM_CODEC));
            // Only the containers' readOnlyStacks lists go on the wire, not the containers
            // themselves, so create must rebuild the containers from plain lists. The capacity is
            // sent as a VAR_INT, so small values take fewer bytes.
            StreamCodec<RegistryFriendlyByteBuf, T> streamCodec = StreamCodec.composite(
                    StreamCodecUtils.QUANTIFIED_ITEM_LIST, (T data) -> data.items().readOnlyStacks(),
                    fluidList, (T data) -> data.fluids().readOnlyStacks(),
                    ByteBufCodecs.VAR_INT, (T data) -> data.capacity(),
                    ByteBufCodecs.optional(ResourceKey.streamCodec(Registries.RECIPE)), HybridFactory::recipeIdOf,
                    factory::create
            );
            return new CodecPair<>(mapCodec, streamCodec);
        }

        @SuppressWarnings("unchecked")
        private static Optional<ResourceKey<Recipe<?>>> recipeIdOf(Hybrid<?> data) {
            // The cast through ResourceKey<?> widens the recipe type to Recipe<?>, so one codec
            // fits every TRecipe. A null id becomes an empty Optional and is written as an absent
            // field or value.
            return Optional.ofNullable((ResourceKey<Recipe<?>>) (ResourceKey<?>) data.recipeId());
        }
    }
}
