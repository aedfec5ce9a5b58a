/*
 * Produces RecordCodecBuilder fields that store a resource container's contents as a list of
 * Quantified stacks under a chosen key, for use inside a RecordCodecBuilder.create group. When
 * encoding, each field's getter pulls readOnlyStacks from the container; when decoding, the
 * decoded list is passed on to the record's constructor. One family reads the container through
 * ContainerHolder.getInventory, the other through a caller-supplied function. The item and fluid
 * variants differ only in wrapping the optional resource codec with Quantified.codec.
 */
package tv.melsatra.xycraft.core.utils.serialization;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.IntStream;

import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

/**
 * Codecs for data saved within the items we have implemented.
 */
public final class CommonCodecs {

    /**
     * Shared field names, so writers and readers of the same data agree on keys.
     */
    public static final String KEY_CONTENTS = "contents";
    public static final String KEY_ITEMS = "items";
    public static final String KEY_FLUIDS = "fluids";
    public static final String KEY_CAPACITY = "capacity";
    public static final String KEY_SELECTED_RECIPE = "selected_recipe";
    public static final String KEY_ENERGY = "energy";

    /**
     * Encodes an int[] as the built-in int stream codec does, converting to and from IntStream on
     * each side.
     */
    public static final Codec<int[]> IntArrayCodec = Codec.INT_STREAM.xmap(IntStream::toArray, Arrays::stream);

    public static <TAttachment extends ContainerHolder<TResource>, TResource extends Resource> RecordCodecBuilder<TAttachment, List<Quantified<TResource>>>
    containerOf(String key, Codec<Quantified<TResource>> codec) {
        return codec.listOf().fieldOf(key).forGetter(attachment -> attachment.getInventory().readOnlyStacks());
    }

    public static <TAttachment extends ContainerHolder<ItemResource>> RecordCodecBuilder<TAttachment, List<Quantified<ItemResource>>>
    itemContainerOf(String key) {
        return containerOf(key, Quantified.codec(ItemResource.OPTIONAL_CODEC));
    }

    public static <TAttachment extends ContainerHolder<FluidResource>> RecordCodecBuilder<TAttachment, List<Quantified<FluidResource>>>
    fluidContainerOf(String key) {
        return containerOf(key, Quantified.codec(FluidResource.OPTIONAL_CODEC));
    }

    /**
     * Variant for attachment types that do not implement ContainerHolder: the function picks which
     * container of the attachment gets saved, so one attachment can expose several containers
     * under different keys.
     */
    public static <TAttachment, TResource extends Resource>
    RecordCodecBuilder<TAttachment, List<Quantified<TResource>>> containerOf(String key, Codec<Quantified<TResource>> codec, Function<TAttachment, IResourceContainer<TResource>> containerToStackList) {
        return codec.listOf().fieldOf(key).forGetter(attachment -> containerToStackList.apply(attachment).readOnlyStacks());
    }

    public static <TAttachment> RecordCodecBuilder<TAttachment, List<Quantified<ItemResource>>> itemContainerOf(String key, Function<TAttachment, IResourceContainer<ItemResource>> containerToStackList) {
        return containerOf(key, Quantified.codec(ItemResource.OPTIONAL_CODEC), containerToStackList);
    }

    public static <TAttachment> RecordCodecBuilder<TAttachment, List<Quantified<FluidResource>>> fluidContainerOf(String key, Function<TAttachment, IResourceContainer<FluidResource>> containerToStackList) {
        return containerOf(key, Quantified.codec(FluidResource.OPTIONAL_CODEC), containerToStackList);
    }
}
