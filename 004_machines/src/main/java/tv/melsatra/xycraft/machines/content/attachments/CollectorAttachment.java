/*
 * Holds a collector's 27 slots for a block entity: a nine-slot inventory, a nine-slot buffer and
 * nine filter slots. Handlers are exposed for the inventory and the buffer only. test checks items
 * against a parallel list of filter capabilities, which is cached per slot and refreshed only when
 * updateFilters is called for that slot. matches compares items directly with the filter slot
 * contents. Changes mark the owning block entity dirty; the builder sets a map codec but no
 * network sync.
 */
package tv.melsatra.xycraft.machines.content.attachments;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IFilterItem;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.core.utils.PreconditionUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.resources.RequestsToMakeToNeo;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;
import tv.melsatra.xycraft.core.utils.serialization.ContainerHolder;

public class CollectorAttachment implements ContainerHolder<ItemResource> {
    private static final MapCodec<CollectorAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            CommonCodecs.itemContainerOf("items")
    ).apply(builder, CollectorAttachment::new));

    public static final AttachmentType.Builder<CollectorAttachment> BUILDER = AttachmentUtils.createBuilder(
            CollectorAttachment::new,
            MAP_CODEC,
            CollectorAttachment::setHolder
    );

    public final IResourceContainer<ItemResource> FullInventory;
    public final IResourceContainer<ItemResource> Inventory;
    public final IResourceContainer<ItemResource> Buffer;
    public final IResourceContainer<ItemResource> Filter;

    public final ResourceHandler<ItemResource> InventoryItemHandle;
    public final ResourceHandler<ItemResource> BufferItemHandler;

    /**
     * Cached filter capability for each filter slot, null where the slot's item has none; index i
     * lines up with Filter slot i.
     */
    private final ArrayList<@Nullable IFilterItem<ItemResource>> filters = new ArrayList<>(9);

    private @Nullable BlockEntity _blockEntity;

    private CollectorAttachment(IAttachmentHolder holder) {
        this(Quantified.EmptyItem.copyToList(27));
        setHolder(this, holder);
    }

    private CollectorAttachment(List<Quantified<ItemResource>> items) {
        FullInventory = ItemResourceContainerBuilder
                .from(items)
                .onChange(this::setChanged)
                .build();

        Inventory = FullInventory.sliceTo(0, 9);
        Buffer = FullInventory.sliceTo(9, 18);
        Filter = FullInventory.sliceTo(18, 27);

        InventoryItemHandle = Inventory.asHandler();
        BufferItemHandler = Buffer.asHandler();

        // Each index is first added as null so that updateFilters can set it, filling the cache
        // from the slots just loaded.
        for (var i = 0; i < 9; i++) {
            filters.add(null);
            updateFilters(i);
        }
    }

    /**
     * Reads filter slot i and caches its filter capability, or null if it has none. Callers that
     * change a filter slot must call this, because test only sees the cache. An i outside 0-8
     * throws from the list.
     */
    public void updateFilters(int i) {
        var item = Filter.get(i).resource();
        filters.set(i, RequestsToMakeToNeo.getReadOnlyCapability(IFilterItem.ITEM, item));
    }

    private void setChanged() {
        if (_blockEntity != null && !_blockEntity.isRemoved()) {
            _blockEntity.setChanged();
        }
    }

    /**
     * Passes if any cached filter accepts the item, or if no filter is cached at all. For example,
     * two filters that both reject give false, while an empty filter row gives true.
     */
    public boolean test(ItemResource input) {
        var hadFilter = false;
        for (var filter : filters) {
            if (filter == null) {
                continue;
            }
            hadFilter = true;
            if (filter.test(input)) {
                return true;
            }
        }
        return !hadFilter;
    }

    /**
     * Works like test, but compares exact resource equality with the filter slot contents and
     * ignores filter capabilities. Empty slots are skipped, and if every slot is empty, every item
     * passes.
     */
    public boolean matches(ItemResource input) {
        var hadFilter = false;
        var length = Filter.size();
        for (var slot = 0; slot < length; slot++) {
            var filter = Filter.get(slot);
            if (filter.isEmpty()) {
                continue;
            }
            hadFilter = true;
            if (filter.resource().equals(input)) {
                return true;
            }
        }
        return !hadFilter;
    }

    private static void setHolder(CollectorAttachment instance, IAttachmentHolder holder) {
        instance._blockEntity = PreconditionUtils.checkAttachment(holder, "collector");
    }

    /**
     * Exposes all 27 slots, including the buffer and filters, not just the nine-slot Inventory
     * field.
     */
    public IResourceContainer<ItemResource> getInventory() {
        return FullInventory;
    }
}
