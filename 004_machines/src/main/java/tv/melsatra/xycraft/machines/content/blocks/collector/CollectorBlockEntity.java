/*
 * Pulls dropped item entities into the buffers of collectors whose volumes contain them. Items are
 * checked when they join the level and then every tenth tick, staggered by entity id. Both paths
 * call absorbItem, which fills collectors nearest first and shrinks the entity's stack by what
 * they took. Removing the block entity also removes its volumes and, unless the given state is
 * still a collector, drops its buffer and inventory.
 */
package tv.melsatra.xycraft.machines.content.blocks.collector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;
import tv.melsatra.xycraft.core.event.ItemEntityTickEvent;
import tv.melsatra.xycraft.core.utils.handlers.LocalItemUtil;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.attachments.CollectorAttachment;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.CollectorVolume;
import tv.melsatra.xycraft.machines.gui.CollectorMenu;
import tv.melsatra.xycraft.machines.network.CBCollectorAbsorbedPacket;

public class CollectorBlockEntity extends XyBlockEntity.WithMenu {
    public CollectorBlockEntity(BlockPos pos, BlockState blockState) {
        super(MachinesContent.Block.Collector.entity(), "gui.xycraft_machines.collector", pos, blockState);
    }

    /**
     * Clears this position's volumes here as well as in the block's cleanRemove. Contents are
     * dropped only when the given state is not a collector, so a state that is still a collector
     * keeps them.
     */
    @Override
    public void preRemoveSideEffects(final BlockPos pos, final BlockState state) {
        if (level == null) return;
        var volumeLookup = FastVolumeLookup.of(level, MachinesVolumes.Collector);
        var id = pos.asLong();
        for (var prevVolume : volumeLookup.remove(v -> v.id() == id)) {
            volumeLookup.broadcastRemoval(level, prevVolume);
        }
        if (!state.is(MachinesContent.Block.Collector.block())) {
            var data = getData(MachinesAttachments.Block.CollectorData);
            LocalItemUtil.dropContents(level, pos, data.Buffer.asHandler());
            LocalItemUtil.dropContents(level, pos, data.Inventory.asHandler());
        }
    }

    /**
     * Staggers the checks so each entity is tried once per 10 ticks and different entities fall on
     * different ticks. For example, an entity with id 9 is tried at game times 0, 10 and 20.
     */
    public static void onItemTick(ItemEntityTickEvent e) {
        var level = e.getEntity().level();
        var entity = e.getEntity();
        if (!level.isClientSide() && (level.getGameTime() + entity.getId() + 1) % 10 == 0)
            absorbItem(level, entity);
    }

    /**
     * Cancelled or client-side joins and non-item entities are skipped. After an absorption the
     * pickup delay is reset. When nothing is left, the join is cancelled so the empty entity never
     * enters the level.
     */
    public static void onItemEntityForm(EntityJoinLevelEvent e) {
        var level = e.getLevel();
        if (e.isCanceled() || level.isClientSide() || !(e.getEntity() instanceof ItemEntity entity)) return;
        if (absorbItem(level, entity)) {
            entity.setDefaultPickUpDelay();
            if (entity.getItem().isEmpty())
                e.setCanceled(true);
        }
    }

    /**
     * Returns true only when at least one collector took at least one item. Items tagged
     * CollectorIgnored and empty resources are never absorbed.
     */
    private static boolean absorbItem(Level level, ItemEntity itemEntity) {
        final ItemStack entityItemstack = itemEntity.getItem();
        if (entityItemstack.is(XyCraftTags.Items.CollectorIgnored)) {
            return false;
        }
        final BlockPos pos = itemEntity.blockPosition();

        // Candidates are every collector volume containing the entity's block, sorted by squared
        // distance so the nearest fills first. A candidate is kept only if its block state is
        // still valid and its Status is Success, which excludes powered and Idle collectors.
        final List<CollectorVolume> anchorVolumes = FastVolumeLookup.of(level, MachinesVolumes.Collector)
                .find(pos)
                .sorted(Comparator.comparingDouble(v -> v.getPos().distSqr(pos)))
                .filter(vol -> {
                    BlockState state = level.getBlockState(vol.getPos());
                    return vol.isStateValid(state) && state.getValue(MachineStateProperties.Status) == MachineStatus.Success;
                })
                .toList();

        if (anchorVolumes.isEmpty()) return false;

        final ItemResource resource = ItemResource.of(entityItemstack);
        if (resource.isEmpty()) return false;

        final ArrayList<BlockPos> acceptedVolumes = new ArrayList<>();
        // Each collector is offered whatever earlier ones left. For example, with 64 items, if the
        // nearest takes 40 and the next takes 24, handled reaches 64 and the stack becomes empty,
        // which onItemEntityForm turns into a cancelled spawn. Collectors whose filter rejects the
        // item, or that take nothing, are skipped and get no packet.
        int amount = entityItemstack.count();
        int handled = 0;
        for (final CollectorVolume anchor : anchorVolumes) {
            if (level.getBlockEntity(anchor.getPos()) instanceof CollectorBlockEntity collector) {
                final CollectorAttachment data = collector.getData(MachinesAttachments.Block.CollectorData);
                if (!data.test(resource)) continue;
                final int inserted = ResourceHandlerUtil.insertStacking(data.BufferItemHandler, resource, amount - handled, TransactionUtils.ROOT);
                if (inserted <= 0) continue;
                handled += inserted;
                collector.setChanged();
                acceptedVolumes.add(anchor.getPos());
            }
        }
        if (handled <= 0) return false;
        // The entity receives a new stack holding the remaining count instead of having its stack
        // changed in place.
        itemEntity.setItem(entityItemstack.copyWithCount(amount - handled));
        // Sends one packet for each collector that took items, broadcast around the item's block
        // position. Each packet carries the entity's exact position and that collector's position.
        for (final BlockPos acceptedVolume : acceptedVolumes)
            XyMachines.Network.broadcast(level, pos, new CBCollectorAbsorbedPacket(itemEntity.position().toVector3f(), acceptedVolume));
        return true;
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(final int windowId, final Inventory playerInventory, final Player playerEntity) {
        var data = getData(MachinesAttachments.Block.CollectorData);
        return new CollectorMenu(windowId, playerInventory, this, data.FullInventory);
    }
}
