package tv.melsatra.xycraft.core.ui;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.ui.slots.FancySlot;
import tv.melsatra.xycraft.core.ui.slots.GhostSlot;

/**
 * Server/client menu base. Slots are added through regions, and a region's shift targets decide
 * where a shift-clicked stack goes. The width and height are the size of the screen image.
 */
public abstract class BaseMenu extends AbstractContainerMenu {
    protected final Inventory playerInv;

    private final int _width;
    private final int _height;
    private final List<Region> _regions = new ArrayList<>();
    /**
     * Owning region of every slot added through a region.
     */
    private final Map<Slot, Region> _slotOwners = new IdentityHashMap<>();

    protected BaseMenu(Supplier<? extends MenuType<?>> type, int containerId, Inventory playerInventory, int width, int height) {
        super(type.get(), containerId);
        this.playerInv = playerInventory;
        this._width = width;
        this._height = height;
    }

    public int width() {
        return _width;
    }

    public int height() {
        return _height;
    }

    protected Region createRegion() {
        var region = new Region();
        _regions.add(region);
        return region;
    }

    /**
     * Raw payload from SBMenuComponentMessagePacket. It is wrapped in a buffer with the player's
     * registry access and handed to the buffer overload.
     */
    public void onMessage(int component, byte[] data) {
        var buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(data), playerInv.player.level().registryAccess());
        try {
            onMessage(component, buf);
        } finally {
            buf.release();
        }
    }

    /**
     * Ignores messages unless a menu overrides it.
     */
    public void onMessage(int component, FriendlyByteBuf buf) {
    }

    /**
     * Moves the stack of the clicked slot into the shift targets of its region, one target after
     * the other. Returns a copy of the stack before the move, or EMPTY when nothing moved.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        var slot = slots.get(index);
        if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
        var owner = _slotOwners.get(slot);
        if (owner == null || owner.shiftTargets.isEmpty()) return ItemStack.EMPTY;

        var stack = slot.getItem().copy();
        var original = stack.copy();
        for (var target : owner.shiftTargets) {
            moveInto(stack, target);
            if (stack.isEmpty()) break;
        }
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;

        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        slot.setChanged();
        slot.onTake(player, original.copyWithCount(original.getCount() - stack.getCount()));
        return original;
    }

    /**
     * First tops up stacks of the same item, then fills empty slots, in the region's order.
     */
    private static void moveInto(ItemStack stack, Region target) {
        var order = target.orderedSlots();
        if (stack.isStackable()) {
            for (var slot : order) {
                if (stack.isEmpty()) return;
                if (!slot.mayPlace(stack)) continue;
                var existing = slot.getItem();
                if (existing.isEmpty() || !ItemStack.isSameItemSameComponents(stack, existing)) continue;
                var room = slot.getMaxStackSize(existing) - existing.getCount();
                if (room <= 0) continue;
                var moved = Math.min(room, stack.getCount());
                var merged = existing.copyWithCount(existing.getCount() + moved);
                stack.shrink(moved);
                slot.set(merged);
                slot.setChanged();
            }
        }
        for (var slot : order) {
            if (stack.isEmpty()) return;
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            var max = slot.getMaxStackSize(stack);
            if (max <= 0) continue;
            slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
            slot.setChanged();
        }
    }

    private <T extends Slot> T addRegionSlot(Region region, T slot) {
        addSlot(slot);
        _slotOwners.put(slot, region);
        region.slots.add(slot);
        if (slot instanceof FancySlot fancy) {
            for (var callback : region.changeCallbacks) fancy.onChanged(callback);
        }
        return slot;
    }

    /**
     * A group of menu slots. A reversed region is a view of another region that is filled from its
     * last slot backwards when used as a shift target.
     */
    public class Region {
        private final List<Slot> slots;
        private final List<Region> shiftTargets;
        private final List<Consumer<FancySlot>> changeCallbacks;
        private final @Nullable Region source;
        private final boolean reverse;

        private Region() {
            this.slots = new ArrayList<>();
            this.shiftTargets = new ArrayList<>();
            this.changeCallbacks = new ArrayList<>();
            this.source = null;
            this.reverse = false;
        }

        private Region(Region source, boolean reverse) {
            this.slots = source.slots;
            this.shiftTargets = source.shiftTargets;
            this.changeCallbacks = source.changeCallbacks;
            this.source = source;
            this.reverse = reverse;
        }

        public Region reversed() {
            var root = source != null ? source : this;
            return new Region(root, !reverse);
        }

        public List<Slot> getSlots() {
            return Collections.unmodifiableList(slots);
        }

        private List<Slot> orderedSlots() {
            if (!reverse) return slots;
            var copy = new ArrayList<>(slots);
            Collections.reverse(copy);
            return copy;
        }

        /**
         * Targets are tried in the order given, across calls.
         */
        public Region addShiftTargets(Region... targets) {
            Collections.addAll(shiftTargets, targets);
            return this;
        }

        /**
         * Runs for slots already in the region and for slots added later.
         */
        public Region onChanged(Consumer<FancySlot> callback) {
            changeCallbacks.add(callback);
            for (var slot : slots) {
                if (slot instanceof FancySlot fancy) fancy.onChanged(callback);
            }
            return this;
        }

        /**
         * The 27 main inventory slots in three rows from (x, y), then the hotbar 58 px below the
         * first row.
         */
        public Region addPlayerSlots(int x, int y, Inventory inventory) {
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    addRegionSlot(root(), new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18));
                }
            }
            for (int col = 0; col < 9; col++) {
                addRegionSlot(root(), new Slot(inventory, col, x + col * 18, y + 58));
            }
            return this;
        }

        public FancySlot addSlot(int x, int y, IResourceContainer<ItemResource> container, int index) {
            return addRegionSlot(root(), new FancySlot(x, y, container, index));
        }

        /**
         * A grid of rows by cols slots, 18 px apart, filled row by row from startIndex.
         */
        public List<FancySlot> addSlots(int x, int y, int rows, int cols, IResourceContainer<ItemResource> container, int startIndex) {
            var added = new ArrayList<FancySlot>(rows * cols);
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    added.add(addSlot(x + col * 18, y + row * 18, container, startIndex + row * cols + col));
                }
            }
            return added;
        }

        public GhostSlot addGhostSlot(int x, int y, IResourceContainer<ItemResource> container, int index, int maxStack) {
            return addRegionSlot(root(), new GhostSlot(x, y, container, index, maxStack));
        }

        /**
         * Same layout as addSlots, with ghost slots that hold at most maxStack each.
         */
        public List<GhostSlot> addGhostSlots(int x, int y, int rows, int cols, IResourceContainer<ItemResource> container, int startIndex, int maxStack) {
            var added = new ArrayList<GhostSlot>(rows * cols);
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    added.add(addGhostSlot(x + col * 18, y + row * 18, container, startIndex + row * cols + col, maxStack));
                }
            }
            return added;
        }

        private Region root() {
            return source != null ? source : this;
        }
    }
}
