/*
 * Indexed storage of quantified NeoForge resources, read and written slot by slot and convertible
 * to and from vanilla Containers and ResourceHandlers. Implementers supply size, get, set,
 * per-slot validity and capacity, a per-index journal, and optional insert and extract callbacks.
 * Default methods build clearing, emptiness checks, iteration, slicing and copies on top of get
 * and set. The handler adapters carry the transaction logic. SyncHandler sends every slot over the
 * network and writes the values into the existing container on the receiving side.
 */
package tv.melsatra.xycraft.core.container.resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.Clearable;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;

import org.jetbrains.annotations.Contract;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.adapters.ItemContainerToVanillaAdapter;
import tv.melsatra.xycraft.core.container.resources.adapters.ResourceContainerSlice;
import tv.melsatra.xycraft.core.container.resources.adapters.ResourceContainerToHandlerAdapter;
import tv.melsatra.xycraft.core.container.resources.adapters.ResourceHandlerToContainerAdapter;
import tv.melsatra.xycraft.core.container.resources.adapters.VanillaToItemContainerAdapter;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

public interface IResourceContainer<TResource extends Resource> extends Iterable<Quantified<TResource>>, Clearable {
    @Contract(pure = true)
    int size();

    SnapshotJournal<?> getIndexJournal(int index);

    /**
     * The value written into each slot on clear. asVanillaContainer also checks its resource class
     * to decide whether this container holds items.
     */
    Quantified<TResource> emptyResource();

    /**
     * All slots as one list. copyToList copies it, and SyncHandler encodes it.
     */
    List<Quantified<TResource>> readOnlyStacks();

    /**
     * Clears by writing emptyResource into every slot through set, so any side effects of set run
     * once per slot.
     */
    default void clearContent() {
        for (int i = 0, size = size(); i < size; i++) {
            set(i, emptyResource());
        }
    }

    @Contract(pure = true)
    default boolean isEmpty() {
        for (int index = 0, size = size(); index < size; index++) {
            if (!get(index).isEmpty()) return false;
        }
        return true;
    }

    /**
     * Either callback may be null when nothing is listening.
     */
    @Nullable IOCallback<TResource> onInsertedTo();

    @Nullable IOCallback<TResource> onExtractedFrom();

    @Contract(value = "_ -> new", pure = true)
    static IResourceContainer<ItemResource> wrap(Container container) {
        return new VanillaToItemContainerAdapter(container);
    }

    @Contract(value = "_, _ -> new", pure = true)
    static <T extends Resource> IResourceContainer<T> wrap(ResourceHandler<T> handler, Quantified<T> emptyResource) {
        return new ResourceHandlerToContainerAdapter<>(handler, emptyResource);
    }


    /**
     * Only a container whose empty resource is exactly ItemResource gets a real vanilla view. Any
     * other resource type gets the shared EMPTY container. For example, a fluid container hands
     * vanilla code a view with size 0.
     */
    @Contract(pure = true)
    default Container asVanillaContainer() {
        if (emptyResource().resource().getClass() == ItemResource.class) {
            //noinspection unchecked
            return new ItemContainerToVanillaAdapter((IResourceContainer<ItemResource>) this);
        } else {
            return EMPTY;
        }
    }

    Quantified<TResource> get(int index);

    void set(int index, Quantified<TResource> value);

    @Contract(pure = true)
    boolean isValid(int index, TResource resource);

    @Contract(pure = true)
    int getCapacity(int index, TResource resource);

    /**
     * Zero-slot container returned by asVanillaContainer. Reads give ItemStack.EMPTY, writes are
     * ignored, and stillValid is false for every player.
     */
    Container EMPTY = new Container() {
        @Override
        public void clearContent() {
            //nothing to clear
        }

        @Override
        public int getContainerSize() {
            return 0;
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public ItemStack getItem(int slot) {
            return ItemStack.EMPTY;
        }

        @Override
        public ItemStack removeItem(int slot, int amount) {
            return ItemStack.EMPTY;
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) {
            return ItemStack.EMPTY;
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            //Nothing to set
        }

        @Override
        public void setChanged() {
            //Nothing to set
        }

        @Override
        public boolean stillValid(Player player) {
            return false;
        }
    };

    /**
     * Size is read once when the iterator is created, so a later change in size is not seen. next
     * passes the running index to get.
     */
    @SuppressWarnings("NullableProblems") @Override @Contract(value = "-> new", pure = true) default Iterator<Quantified<TResource>> iterator() {
        return new Iterator<>() {
            final int size = size();
            int i = 0;

            @Override
            public boolean hasNext() {
                return i < size;
            }

            @Override
            public Quantified<TResource> next() {
                return get(i++);
            }
        };
    }

    /**
     * The to index is exclusive. sliceTo(2, 5) on an 8-slot container yields a 3-slot view
     * starting at index 2. Bounds outside 0..size throw IndexOutOfBoundsException.
     */
    @Contract(value = "_, _ -> new", pure = true) default IResourceContainer<TResource> sliceTo(int from, int to) {
        Objects.checkFromToIndex(from, to, size());
        return new ResourceContainerSlice<>(this, from, to - from);
    }

    /**
     * The same view addressed by start and length, so slice(2, 3) matches sliceTo(2, 5).
     */
    @Contract(value = "_, _ -> new", pure = true) default IResourceContainer<TResource> slice(int index, int length) {
        Objects.checkFromToIndex(index, index + length, size());
        return new ResourceContainerSlice<>(this, index, length);
    }

    @Contract(pure = true)
    default ResourceHandler<TResource> asHandler() {
        return asHandler(IHandleIOBehaviour.DEFAULT);
    }

    /**
     * Passes false as the adapter's third flag, where asUnsafeHandler passes true. What the flag
     * changes is decided inside ResourceContainerToHandlerAdapter.
     */
    @Contract(pure = true)
    default ResourceHandler<TResource> asHandler(IHandleIOBehaviour behavior) {
        return new ResourceContainerToHandlerAdapter<>(this, behavior, false);
    }

    @Contract(pure = true)
    default ResourceHandler<TResource> asUnsafeHandler() {
        return asUnsafeHandler(IHandleIOBehaviour.DEFAULT);
    }

    @Contract(pure = true)
    default ResourceHandler<TResource> asUnsafeHandler(IHandleIOBehaviour behavior) {
        return new ResourceContainerToHandlerAdapter<>(this, behavior, true);
    }

    /**
     * A new ArrayList, so adding to or removing from it does not touch the container. The
     * Quantified elements are the same objects as in readOnlyStacks.
     */
    @Contract(pure = true)
    default List<Quantified<TResource>> copyToList() {
        return new ArrayList<>(readOnlyStacks());
    }

    /**
     * Attachment sync that transfers every slot value as one list.
     */
    record SyncHandler<T extends Resource>(
            StreamCodec<RegistryFriendlyByteBuf, List<Quantified<T>>> streamCodec
    ) implements AttachmentSyncHandler<IResourceContainer<T>> {
        public static <T extends Resource> SyncHandler<T> create(
                StreamCodec<RegistryFriendlyByteBuf, T> resourceStreamCodec
        ) {
            // Builds a list codec from the per-resource codec through Quantified.streamCodec,
            // decoding into an ArrayList.
            return new SyncHandler<>(
                    ByteBufCodecs.collection(
                            ArrayList::new,
                            Quantified.streamCodec(resourceStreamCodec)
                    )
            );
        }

        @Override
        public void write(RegistryFriendlyByteBuf buf, IResourceContainer<T> attachment, boolean initialSync) {
            streamCodec.encode(buf, attachment.readOnlyStacks());
        }

        @Override
        public IResourceContainer<T> read(IAttachmentHolder holder, RegistryFriendlyByteBuf buf, @Nullable IResourceContainer<T> previousValue) {
            // Decoding writes into the existing container in place, so read requires a previous
            // value instead of building a new container.
            if (previousValue == null) {
                throw new IllegalStateException("This shouldn't have been null");
            }
            var input = streamCodec.decode(buf);
            // Writes decoded entries into indices 0..n-1 through set. If the received list is
            // shorter than the container, the remaining slots keep their old values.
            for (var i = 0; i < input.size(); i++) {
                previousValue.set(i, input.get(i));
            }
            return previousValue;
        }
    }
}
