/*
 * Holds a fifteen-slot item buffer for a block entity, saved through a map codec and synced with a
 * stream codec. One container backs six side handlers. Five sides can insert and extract only
 * within their own three slots, and only where the default behaviour also allows it. The top
 * handler keeps the container's default behaviour over every slot. Each change to the container
 * marks the owning block entity dirty once the holder has been recorded.
 */
package tv.melsatra.xycraft.machines.content.attachments;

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

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.core.utils.PreconditionUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;
import tv.melsatra.xycraft.core.utils.serialization.ContainerHolder;

public class BufferBlockAttachment implements ContainerHolder<ItemResource> {
    private static final MapCodec<BufferBlockAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            CommonCodecs.itemContainerOf("items")
    ).apply(builder, BufferBlockAttachment::new));

    private static final StreamCodec<RegistryFriendlyByteBuf, BufferBlockAttachment> STREAM_CODEC = StreamCodec.composite(
            Quantified.StreamCodecs.ITEM_LIST,
            ContainerHolder::readOnlyStacks,
            BufferBlockAttachment::new
    );

    public static final AttachmentType.Builder<BufferBlockAttachment> BUILDER = AttachmentUtils.createBuilder(
                    BufferBlockAttachment::new,
                    MAP_CODEC,
                    BufferBlockAttachment::setHolder
            )
            .sync(STREAM_CODEC);

    /**
     * Single store behind every side handler, so an item inserted from one side is also seen by
     * the top handler, which covers all slots.
     */
    public final IResourceContainer<ItemResource> Inventory;

    /**
     * Side handlers over Inventory: North covers slots 0-2, West 3-5, Bottom 6-8, East 9-11 and
     * South 12-14, while Top has no range limit.
     */
    public final ResourceHandler<ItemResource> North;
    public final ResourceHandler<ItemResource> West;
    public final ResourceHandler<ItemResource> Bottom;
    public final ResourceHandler<ItemResource> East;
    public final ResourceHandler<ItemResource> South;
    public final ResourceHandler<ItemResource> Top;

    /**
     * Owning block entity, recorded by setHolder; while it is null, setChanged does nothing.
     */
    private @Nullable BlockEntity _blockEntity;

    public BufferBlockAttachment(IAttachmentHolder holder) {
        // Fifteen slots match the five three-slot ranges handed out to the side handlers.
        this(Quantified.EmptyItem.copyToList(15));
        setHolder(this, holder);
    }

    public BufferBlockAttachment(List<Quantified<ItemResource>> items) {
        // onChange binds to this::setChanged, which reads _blockEntity each time it runs, so a
        // holder recorded after construction still takes effect.
        Inventory = ItemResourceContainerBuilder
                .from(items)
                .onChange(this::setChanged)
                .build();

        North = Inventory.asHandler(createBehavior(0, 3));
        West = Inventory.asHandler(createBehavior(3, 6));
        Bottom = Inventory.asHandler(createBehavior(6, 9));
        East = Inventory.asHandler(createBehavior(9, 12));
        South = Inventory.asHandler(createBehavior(12, 15));
        // Top is built without a behaviour, so it is not limited to any slot range.
        Top = Inventory.asHandler();
    }

    @Override
    public IResourceContainer<ItemResource> getInventory() {
        return Inventory;
    }

    private static void setHolder(BufferBlockAttachment instance, IAttachmentHolder holder) {
        instance._blockEntity = PreconditionUtils.checkAttachment(holder, BufferBlockAttachment.class);
    }

    private void setChanged() {
        // Skips removed block entities, so a late change from the container does not mark a
        // removed block dirty.
        if (_blockEntity != null && !_blockEntity.isRemoved()) {
            _blockEntity.setChanged();
        }
    }

    /**
     * Allows a slot only when min <= slot < max and the default behaviour also allows it. For
     * example, createBehavior(3, 6) accepts slots 3, 4 and 5 and rejects slots 2 and 6.
     */
    @SuppressWarnings("SameParameterValue")
    private static IHandleIOBehaviour createBehavior(int min, int max) {
        return new IHandleIOBehaviour() {
            @Override
            public boolean canInsert(int slot) {
                return slot >= min && slot < max && IHandleIOBehaviour.super.canInsert(slot);
            }

            @Override
            public boolean canExtract(int slot) {
                return slot >= min && slot < max && IHandleIOBehaviour.super.canExtract(slot);
            }
        };
    }
}
