/*
 * Holds an item inventory for a block entity as a saved and client-synced NeoForge attachment. The
 * factory builds an empty container with a fixed slot count and binds the holder. Both codecs
 * decode an item list, which the list constructor turns into a container. Every content change
 * runs setChanged, which marks the owning block entity changed only when it is bound and not
 * removed. Handler is the resource-handler view over the same container.
 */
package tv.melsatra.xycraft.core.content.attachments;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.core.utils.PreconditionUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;
import tv.melsatra.xycraft.core.utils.serialization.ContainerHolder;

public final class InventoryAttachment implements ContainerHolder<ItemResource> {
    /**
     * The items field decodes to a list of quantified items, which InventoryAttachment::new
     * rebuilds into a container.
     */
    private static final MapCodec<InventoryAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            CommonCodecs.itemContainerOf("items", inv -> inv.Inventory)
    ).apply(instance, InventoryAttachment::new));
    /**
     * The network form sends ContainerHolder's readOnlyStacks and rebuilds through the same list
     * constructor as the saved form.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, InventoryAttachment> STREAM_CODEC = StreamCodec.composite(
            Quantified.StreamCodecs.ITEM_LIST, ContainerHolder::readOnlyStacks,
            InventoryAttachment::new
    );

    public final IResourceContainer<ItemResource> Inventory;
    public final ResourceHandler<ItemResource> Handler;
    /**
     * Null on instances built from either codec until setAttachmentHolder runs.
     */
    private @Nullable BlockEntity _blockEntity;

    /**
     * count is the slot count of a new, empty inventory.
     */
    public static AttachmentType.Builder<InventoryAttachment> builder(int count) {
        return AttachmentUtils.createBuilder(holder -> new InventoryAttachment(holder, count), MAP_CODEC, InventoryAttachment::setAttachmentHolder).sync(STREAM_CODEC);
    }

    private InventoryAttachment(IAttachmentHolder holder, int count) {
        Inventory = ItemResourceContainerBuilder.ofSize(count).onChange(this::setChanged).build();
        Handler = Inventory.asHandler();
        setAttachmentHolder(holder);
    }

    /**
     * No holder is bound here, so changes made before setAttachmentHolder mark nothing.
     */
    private InventoryAttachment(List<Quantified<ItemResource>> items) {
        Inventory = ItemResourceContainerBuilder.from(items).onChange(this::setChanged).build();
        Handler = Inventory.asHandler();
    }

    public void setAttachmentHolder(IAttachmentHolder holder) {
        // An instance method, unlike the static setHolder in the tank and energy attachments. It
        // is passed to the builder helper as a method reference.
        _blockEntity = (BlockEntity) PreconditionUtils.checkAttachment(holder, "inventory");
    }

    private void setChanged() {
        // The removal check prevents a late item change from marking a block entity that has left
        // the level.
        if (_blockEntity != null && !_blockEntity.isRemoved()) {
            _blockEntity.setChanged();
        }
    }

    @Override
    public IResourceContainer<ItemResource> getInventory() {
        return this.Inventory;
    }
}
