/*
 * Lets a data attachment expose one resource container, and supplies an attachment sync handler
 * for it. On write, the handler encodes the container's full stack list with its stream codec. On
 * read, it decodes that list and copies each entry into the matching slot of the existing
 * attachment, or of one fetched from the holder when there is no previous value.
 */
package tv.melsatra.xycraft.core.utils.serialization;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

/**
 * Attachment that holds a resource container, with a sync handler that sends its stacks to clients.
 */
public interface ContainerHolder<T extends Resource> {
    IResourceContainer<T> getInventory();

    default List<Quantified<T>> readOnlyStacks() {
        return getInventory().readOnlyStacks();
    }

    public record SimpleContainerSync<TResource extends Resource, T extends ContainerHolder<TResource>>(
            StreamCodec<RegistryFriendlyByteBuf, List<Quantified<TResource>>> streamCodec,
            Supplier<Supplier<AttachmentType<T>>> defaultAttachment) implements AttachmentSyncHandler<T> {

        public static <T extends ContainerHolder<ItemResource>> SimpleContainerSync<ItemResource, T> item(Supplier<Supplier<AttachmentType<T>>> defaultAttachment) {
            return new SimpleContainerSync<>(Quantified.StreamCodecs.ITEM_LIST, defaultAttachment);
        }

        @Override
        public void write(final RegistryFriendlyByteBuf buf, final T attachment, final boolean initialSync) {
            streamCodec.encode(buf, attachment.getInventory().readOnlyStacks());
        }

        @Override
        public T read(
                final IAttachmentHolder holder, final RegistryFriendlyByteBuf buf,
                @Nullable final T previousValue) {
            // With no previous value, the attachment is fetched from the holder through the
            // deferred type, so the decoded stacks land in the holder's own instance.
            var value = previousValue == null ? holder.getData(defaultAttachment.get()) : previousValue;
            var contents = streamCodec.decode(buf);
            // Entry i goes to slot i; slots at or past the decoded list's size keep their old
            // contents.
            for (var i = 0; i < contents.size(); i++) {
                value.getInventory().set(i, contents.get(i));
            }
            return value;
        }
    }
}
