/*
 * Holds an engineering table inventory for a block entity, seven slots by default. Slot 0 takes an
 * item that is a module container. The remaining slots take modules, each checked against the
 * modules already installed on that container. Because every check on a later slot reads slot 0, a
 * module slot can be filled only while a container sits in slot 0. Contents are saved with a map
 * codec and synced with a stream codec, and changes mark the owning block entity dirty.
 */
package tv.melsatra.xycraft.machines.content.attachments;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.modular.IModule;
import tv.melsatra.xycraft.api.capabilities.modular.IModuleContainer;
import tv.melsatra.xycraft.api.capabilities.modular.ModuleType;
import tv.melsatra.xycraft.core.container.resources.ICapacityCondition;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.core.utils.PreconditionUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;
import tv.melsatra.xycraft.core.utils.serialization.ContainerHolder;

public class EngineeringTableAttachment implements ContainerHolder<ItemResource> {
    private static final MapCodec<EngineeringTableAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            CommonCodecs.itemContainerOf("items")
    ).apply(builder, EngineeringTableAttachment::new));

    private static final StreamCodec<RegistryFriendlyByteBuf, EngineeringTableAttachment> STREAM_CODEC = StreamCodec.composite(
            Quantified.StreamCodecs.ITEM_LIST,
            ContainerHolder::readOnlyStacks,
            EngineeringTableAttachment::new
    );

    public static final AttachmentType.Builder<EngineeringTableAttachment> BUILDER = AttachmentUtils.createBuilder(
                    EngineeringTableAttachment::new,
                    MAP_CODEC,
                    EngineeringTableAttachment::setHolder
            )
            .sync(STREAM_CODEC);

    public final IResourceContainer<ItemResource> Inventory;

    private @Nullable BlockEntity _blockEntity;

    private EngineeringTableAttachment(IAttachmentHolder holder) {
        this(Quantified.EmptyItem.copyToList(7));
        setHolder(this, holder);
    }

    private EngineeringTableAttachment(List<Quantified<ItemResource>> items) {
        Inventory = ItemResourceContainerBuilder
                .from(items)
                .validCondition((index, resource) -> isValid(index, resource))
                .onChange(this::setChanged)
                .capacity(ICapacityCondition::singleCapacity)
                .build();

        // Writes each given entry into its slot again now that Inventory is assigned. Slot 0 is
        // written first, so the module container is in place before the later slots are set.
        for (var i = 0; i < items.size(); i++) {
            Inventory.set(i, items.get(i));
        }
    }

    private static void setHolder(EngineeringTableAttachment instance, IAttachmentHolder holder) {
        instance._blockEntity = PreconditionUtils.checkAttachment(holder, "engineering table");
    }

    @Override
    public IResourceContainer<ItemResource> getInventory() {
        return Inventory;
    }

    private void setChanged() {
        if (_blockEntity != null && !_blockEntity.isRemoved()) {
            _blockEntity.setChanged();
        }
    }

    /**
     * Slot 0 accepts any item with a module container capability. Any other slot needs a container
     * in slot 0 and an item with a module capability, and then runs the compatibility checks
     * against the container's installed modules.
     */
    private boolean isValid(int index, ItemResource resource) {
        if (index == 0) {
            return resource.toStack().getCapability(IModuleContainer.ITEM) != null;
        }
        var moduleContainer = Inventory.get(0);
        if (moduleContainer.isEmpty()) {
            return false;
        }

        var moduleContainerCapability = moduleContainer.resource().toStack().getCapability(IModuleContainer.ITEM);
        if (moduleContainerCapability == null) {
            return false;
        }

        var module = resource.toStack().getCapability(IModule.ITEM);
        if (module == null) {
            return false;
        }

        var moduleRecords = moduleContainerCapability.getInstalledModules();

        //Check if module is compatible with the other items
        var moduleSet = new ArrayList<IModule>();
        var usingModuleType = module.getModuleType();
        // Installed module otherIndex pairs with table slot otherIndex + 1, so the module already
        // in the slot being filled is skipped. For example, checking slot 3 skips installed index
        // 2.
        for (var otherIndex = 0; otherIndex < moduleRecords.size(); otherIndex++) {
            if (index - 1 == otherIndex) {
                continue;
            }

            var otherModule = moduleRecords.get(otherIndex).module();

            if (otherModule == null) {
                continue;
            }

            // Every other installed module must be type-compatible. A Mythic one rejects the item,
            // and so does a second Specialization when the new module is a Specialization.
            if (!usingModuleType.isCompatible(otherModule.getModuleType())) {
                return false;
            }

            if (otherModule.getModuleType() == ModuleType.Mythic
                    || (usingModuleType == ModuleType.Specialization && otherModule.getModuleType() == ModuleType.Specialization)) {
                return false;
            }
            moduleSet.add(otherModule);
        }
        // A Mythic module is valid only when no other module is installed apart from the one in
        // its own slot.
        if (usingModuleType == ModuleType.Mythic && !moduleSet.isEmpty()) {
            return false;
        }
        // The module makes the final decision, given the container stack from slot 0 and the other
        // installed modules collected above.
        return module.isValidFor(moduleContainer.as(ItemResource::toStack)) && module.isCompatibleWith(moduleSet);
    }
}
