/*
 * Holds an eighteen-slot charger inventory for a block entity. Slots 0-8 are inputs and 9-17 are
 * outputs, exposed both as slices and through one external handler. That handler inserts only into
 * inputs and extracts only from outputs. The container's validity and capacity rules admit only
 * items with an energy capability. Input slots hold one item each, and output slots accept only
 * items for which canAcceptEnergy returns false. Contents are saved through a map codec and synced
 * through the shared container sync of the ChargerData attachment.
 */
package tv.melsatra.xycraft.machines.content.attachments;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.ICapacityCondition;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.core.utils.PreconditionUtils;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.resources.RequestsToMakeToNeo;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;
import tv.melsatra.xycraft.core.utils.serialization.ContainerHolder;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class ChargerAttachment implements ContainerHolder<ItemResource> {
    private static final MapCodec<ChargerAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            CommonCodecs.itemContainerOf("items")
    ).apply(builder, ChargerAttachment::new));

    public static final AttachmentType.Builder<ChargerAttachment> BUILDER = AttachmentUtils.createBuilder(
                    ChargerAttachment::new,
                    MAP_CODEC,
                    ChargerAttachment::setHolder
            )
            .sync(ContainerHolder.SimpleContainerSync.item(() -> MachinesAttachments.Block.ChargerData));

    public final IResourceContainer<ItemResource> Inventory;
    public final IResourceContainer<ItemResource> Input;
    public final IResourceContainer<ItemResource> Output;
    public final ResourceHandler<ItemResource> Handler;

    private @Nullable BlockEntity _blockEntity;

    private ChargerAttachment(IAttachmentHolder holder) {
        // Eighteen empty slots, nine inputs followed by nine outputs.
        this(Quantified.getEmptyStack(ItemResource.class).copyToList(18));
        setHolder(this, holder);
    }

    private ChargerAttachment(List<Quantified<ItemResource>> items) {
        Inventory = ItemResourceContainerBuilder
                .from(items)
                .validCondition((i, r) -> isValid(i, r))
                .capacity(ChargerAttachment::getCapacity)
                .onChange(this::setChanged)
                .build();

        // The slices split the eighteen slots at index 9, giving the input half and the output
        // half.
        Input = Inventory.sliceTo(0, 9);
        Output = Inventory.sliceTo(9, 18);

        // Automation may insert only into slots 0-8 and extract only from slots 9-17, so items
        // leave the charger only from the output half.
        Handler = Inventory.asHandler(new IHandleIOBehaviour() {
            @Override
            public boolean canInsert(int slot) {
                return slot < 9;
            }

            @Override
            public boolean canExtract(int slot) {
                return slot >= 9;
            }
        });
    }

    @Override
    public IResourceContainer<ItemResource> getInventory() {
        return Inventory;
    }

    private static void setHolder(ChargerAttachment instance, IAttachmentHolder holder) {
        instance._blockEntity = PreconditionUtils.checkAttachment(holder, ChargerAttachment.class);
    }

    private void setChanged() {
        if (_blockEntity != null) {
            _blockEntity.setChanged();
        }
    }

    /**
     * Rejects any item without a readable energy capability. Input slots accept every item that
     * has one. Output slots accept it only when canAcceptEnergy returns false for it. For example,
     * an energy item is accepted in slot 3, but in slot 12 only if that check fails.
     */
    public static boolean isValid(int slot, ItemResource resource) {
        var capability = RequestsToMakeToNeo.getReadOnlyCapability(Capabilities.Energy.ITEM, resource);
        if (capability == null) {
            return false;
        }

        return slot < 9 || !HandlerUtil.canAcceptEnergy(capability);
    }

    /**
     * Input slots hold one item each, and output slots use the default item capacity. For example,
     * index 4 gives 1, and index 10 gives whatever defaultItemCondition returns.
     */
    public static int getCapacity(int index, ItemResource resource) {
        return index < 9 ? 1 : ICapacityCondition.defaultItemCondition.getCapacity(index, resource);
    }
}
