/*
 * Stores one selected item or fluid inside an InfiniteResourceHandler, whose infinite field is the
 * selection itself. The generic codec factories turn that field into a saved or synced value. item
 * and fluid are the two ready attachment builders built from them. selected reads straight from
 * the handler, so whatever the handler's infinite field holds is what gets saved and synced.
 */
package tv.melsatra.xycraft.machines.content.attachments;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;

import tv.melsatra.xycraft.core.utils.handlers.InfiniteResourceHandler;
import tv.melsatra.xycraft.core.utils.serialization.MissingContentCodecs;

public class ResourceSelectorAttachment<TResource extends Resource> {
    /**
     * Saves the selection under "selected" using an optional stack codec. from turns a decoded
     * stack into a resource, and to turns the resource back into a stack. Decoding rebuilds the
     * handler around emptyResource with the decoded selection.
     */
    public static <TResource extends Resource, T> MapCodec<ResourceSelectorAttachment<TResource>> mapCodec(TResource emptyResource, Codec<T> optionalCodec, Function<T, TResource> from, Function<TResource, T> to) {
        return RecordCodecBuilder.mapCodec(builder -> builder
                .group(
                        optionalCodec.fieldOf("selected").xmap(from, to).forGetter(ResourceSelectorAttachment::selected)
                ).apply(builder, selected -> new ResourceSelectorAttachment<>(emptyResource, selected))
        );
    }

    /**
     * Syncs only the selected resource. Decoding builds a new handler with emptyResource and that
     * selection.
     */
    public static <TResource extends Resource> StreamCodec<RegistryFriendlyByteBuf, ResourceSelectorAttachment<TResource>> streamCodec(TResource emptyResource, StreamCodec<RegistryFriendlyByteBuf, TResource> resourceStreamCodec) {
        return StreamCodec.composite(
                resourceStreamCodec,
                ResourceSelectorAttachment::selected,
                selected -> new ResourceSelectorAttachment<>(emptyResource, selected)
        );
    }

    /**
     * Items are saved through ItemResource::toStack and read back with ItemResource::of.
     */
    public static final AttachmentType.Builder<ResourceSelectorAttachment<ItemResource>> item =
            AttachmentType.<ResourceSelectorAttachment<ItemResource>>builder(() -> new ResourceSelectorAttachment<>(ItemResource.EMPTY))
                    .serialize(mapCodec(ItemResource.EMPTY, MissingContentCodecs.ITEM_STACK_OPTIONAL, ItemResource::of, ItemResource::toStack))
                    .sync(streamCodec(ItemResource.EMPTY, ItemResource.STREAM_CODEC));

    public static final AttachmentType.Builder<ResourceSelectorAttachment<FluidResource>> fluid =
            AttachmentType.<ResourceSelectorAttachment<FluidResource>>builder(() -> new ResourceSelectorAttachment<>(FluidResource.EMPTY))
                    .serialize(mapCodec(FluidResource.EMPTY, MissingContentCodecs.FLUID_STACK_OPTIONAL, FluidResource::of, stack -> stack.toStack(1)))
                    .sync(streamCodec(FluidResource.EMPTY, FluidResource.STREAM_CODEC));

    /**
     * Holds the selection in its infinite field, so changes to that field are what selected
     * returns.
     */
    public final InfiniteResourceHandler<TResource> InfiniteHandler;

    /**
     * Leaves the selection at whatever InfiniteResourceHandler sets up from emptyResource.
     */
    protected ResourceSelectorAttachment(TResource emptyResource) {
        this.InfiniteHandler = new InfiniteResourceHandler<>(emptyResource);
    }

    /**
     * Used by both codecs: sets the decoded selection directly on the new handler.
     */
    protected ResourceSelectorAttachment(TResource emptyResource, TResource selected) {
        this.InfiniteHandler = new InfiniteResourceHandler<>(emptyResource);
        this.InfiniteHandler.infinite = selected;
    }

    public InfiniteResourceHandler<TResource> handler() {
        return this.InfiniteHandler;
    }

    /**
     * Reads the handler's field live, not a copy kept in this class.
     */
    public TResource selected() {
        return InfiniteHandler.infinite;
    }

}
