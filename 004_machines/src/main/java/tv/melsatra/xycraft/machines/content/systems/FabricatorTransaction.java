/*
 * Turns a fabricator's ghost crafting grid into one real craft. It pulls each ingredient from the
 * machine's own item handler or from neighbouring handlers. It checks the recipe, puts back
 * remainders, inserts the result and posts a crafted event. tryCraft builds a trimmed
 * ResourceCraftingInput from the ghost grid and the strict bit flags, then gathers the handlers
 * and calls pull. pull does every extraction and insertion inside one root transaction, so a craft
 * either completes fully or leaves all inventories untouched.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.utils.BitFlagUtils;
import tv.melsatra.xycraft.core.utils.FakePlayerUtils;
import tv.melsatra.xycraft.core.utils.resources.RequestsToMakeToNeo;
import tv.melsatra.xycraft.machines.content.attachments.FabricatorAttachment;

public final class FabricatorTransaction {
    /**
     * Returns false at once when no recipe is cached; otherwise the result is whatever pull
     * reports.
     */
    public static boolean tryCraft(ServerLevel level, FabricatorAttachment data, BlockState state, BlockEntity blockEntity, BlockPos pos) {
        if (data.RecipeCache == null) return false;
        var recipe = data.RecipeCache;
        // Bit i of this value marks grid slot i as strict, meaning that slot must be filled with
        // exactly the ghost resource rather than any item the recipe accepts.
        var strictFlag = data.MenuData.get(0);
        var craftingInput = ResourceCraftingInput.of(data.Ghost, strictFlag);

        // The machine's own handler goes first, and pull relies on that: the crafted result and
        // any extra remainders are inserted into handlers.getFirst().
        List<ResourceHandler<ItemResource>> handlers = new ArrayList<>(7);
        handlers.add(data.ItemHandler);
        for (Direction direction : DirectionUtils.CACHED_VALUES)
            if (state.getValue(CoreStateProperties.StateDirection) != direction)
                if (CapAccess.NEIGHBOR.item(blockEntity, direction) instanceof ResourceHandler<ItemResource> handler)
                    handlers.add(handler);

        return craftingInput.pull(recipe.value(), level, handlers, data.playerId());
    }

    /**
     * A crafting input backed by ItemResource arrays. While it searches for ingredients, pull
     * swaps candidate resources into the sandbox, so recipe.matches and recipe.assemble always see
     * the grid as it currently stands.
     */
    protected static class ResourceCraftingInput extends CraftingInput {
        /**
         * Returned by of when the ghost grid holds nothing, giving a 0 by 0 input with no slots.
         */
        public static final ResourceCraftingInput EMPTY = new ResourceCraftingInput(0, 0, new ItemResource[0], new boolean[0]);

        public final ItemResource[] pattern;
        public final ItemResource[] sandbox;
        public final ItemResource[] result;

        /**
         * Records which handler and which slot a grid position's ingredient came from, so
         * remainders can be sent back there; EMPTY marks a grid position that needs no ingredient.
         */
        private record Sources(@Nullable ResourceHandler<ItemResource> handler, int index) {
            private static final Sources EMPTY = new Sources(null, -1);
        }

        /**
         * A null entry means the position still needs an ingredient; pull treats a non-null entry
         * as already satisfied.
         */
        private final @Nullable Sources[] sources;

        private final boolean[] strict;
        private final int size;

        protected ResourceCraftingInput(int width, int height, ItemResource[] pattern, boolean[] strict) {
            super(width, height, Arrays.stream(pattern).map(ItemResource::toStack).toList());
            this.pattern = pattern;
            this.sandbox = pattern;
            this.result = new ItemResource[pattern.length];
            this.sources = new Sources[pattern.length];
            // Empty ghost slots get Sources.EMPTY up front, so both loops in pull skip them.
            for (int i = 0; i < pattern.length; i++)
                if (pattern[i].isEmpty())
                    sources[i] = Sources.EMPTY;

            Arrays.fill(result, ItemResource.EMPTY);

            this.strict = strict;
            // Width times height, matching the trimmed pattern length that of passes in.
            this.size = width * height;
        }

        /**
         * Scans the handler's slots in order, extracts one unit of the resource from the first
         * slot that yields it, and returns that slot index, or -1 if no slot yields it or the
         * crafting remainder check fails. The extraction joins the caller's transaction only when
         * this method commits.
         */
        int extractOneTestInsertingRemainder(ResourceHandler<ItemResource> handler, ItemResource resource, ItemStack expected, TransactionContext parentTransaction) {
            try (var transaction = Transaction.open(parentTransaction)) {
                var size = handler.size();
                for (int i = 0; i < size; i++) {
                    // Strict pulls pass an empty expected stack, so every slot is tried for them.
                    if (expected.isEmpty() || !resource.matches(expected)) {
                        var extracted = handler.extract(i, resource, 1, transaction);
                        if (extracted == 0) continue;

                        var remainderStack = RequestsToMakeToNeo.getCraftingRemainder(resource);
                        if (remainderStack != null) {
                            // This nested transaction is closed without a commit. Its inserts only
                            // test that the item's crafting remainder fits in the handler (first
                            // the same slot, then anywhere), and are then undone.
                            try (var remainderTransaction = Transaction.open(transaction)) {
                                var remainder = ItemResource.of(remainderStack);
                                var remainderAmount = remainderStack.count();
                                var inserted = handler.insert(i, remainder, remainderAmount, remainderTransaction);
                                if (inserted < remainderAmount) inserted += handler.insert(remainder, remainderAmount - inserted, remainderTransaction);
                                // Returning here closes the outer transaction uncommitted, which
                                // rolls back the unit just extracted.
                                if (inserted != remainderAmount) return -1;
                            }
                        }

                        // Committing moves the extraction into the parent transaction; it is only
                        // final if pull later commits the root.
                        transaction.commit();
                        return i;
                    }
                }
            }

            return -1;
        }

        /**
         * Fills every grid position in two passes, then verifies the recipe, places remainders and
         * inserts the result. Any false return leaves the root transaction uncommitted, so every
         * extraction and insertion made so far is reverted.
         */
        boolean pull(CraftingRecipe recipe, Level level, List<ResourceHandler<ItemResource>> handlers, UUID uuid) {
            try (var transaction = Transaction.open(TransactionUtils.ROOT)) {
                for (int index = 0; index < pattern.length; index++) {
                    // First pass: strict positions only, each needing the exact ghost resource
                    // from the first handler that has it.
                    if (!strict[index]) continue;
                    if (sources[index] != null) continue;

                    for (ResourceHandler<ItemResource> handler : handlers) {
                        var resource = pattern[index];
                        var returnIndex = extractOneTestInsertingRemainder(handler, resource, ItemStack.EMPTY, transaction);
                        if (returnIndex != -1) {
                            sources[index] = new Sources(handler, returnIndex);
                            break;
                        }
                    }

                    // One strict position with no source aborts the whole craft.
                    if (sources[index] == null) return false; // if there are no sources for a strict one
                }

                for (int index = 0; index < pattern.length; index++) {
                    // Second pass: non-strict positions, where any item the recipe accepts at that
                    // spot may stand in for the ghost resource.
                    if (strict[index]) continue;
                    if (sources[index] != null) continue;

                    nextHandler:
                    for (ResourceHandler<ItemResource> handler : handlers) {
                        int handlerSize = handler.size();

                        for (int i = 0; i < handlerSize; i++) {
                            var resource = handler.getResource(i);
                            if (resource.isEmpty()) continue;

                            // Places the candidate into the grid so the next matches and assemble
                            // calls judge the grid with it in place.
                            sandbox[index] = resource;

                            boolean matches = recipe.matches(this, level);
                            if (!matches) continue;

                            var expectedOutcome = recipe.assemble(this);

                            // The assembled output is passed along as the expected stack for this
                            // extraction.
                            var returnIndex = extractOneTestInsertingRemainder(handler, pattern[index], expectedOutcome, transaction);
                            if (returnIndex == -1) continue;

                            sources[index] = new Sources(handler, returnIndex);
                            break nextHandler;
                        }
                    }

                    // As in the strict pass, one unfilled position fails the whole craft.
                    if (sources[index] == null) return false; // if there are no sources for a non strict one
                }

                // Checks the final grid once more after every position has a source.
                boolean matches = recipe.matches(this, level);
                if (!matches) return false;

                var remainders = recipe.getRemainingItems(this);

                // Grid remainders go back to the slot each ingredient was pulled from
                for (int i = 0; i < Math.min(remainders.size(), 9); i++) {
                    var remainderStack = remainders.get(i);
                    if (remainderStack.isEmpty()) continue;

                    var resource = ItemResource.of(remainderStack);
                    var remainderAmount = remainderStack.count();

                    // Each remainder goes to the slot its ingredient came from; if that slot
                    // cannot take all of it, the rest may go to any slot of the same handler, and
                    // anything still left over fails the craft.
                    var source = sources[i];
                    var inserted = source.handler.insert(source.index, resource, remainderAmount, transaction);
                    if (inserted < remainderAmount) {
                        inserted += source.handler.insert(resource, remainderAmount - inserted, transaction);
                        if (inserted < remainderAmount) return false;
                    }
                }

                // Any remainders listed past the nine grid slots go to the machine's own handler.
                for (int i = 9; i < remainders.size(); i++) {
                    var remainderStack = remainders.get(i);
                    if (remainderStack.isEmpty()) continue;

                    var resource = ItemResource.of(remainderStack);
                    var remainderAmount = remainderStack.count();

                    var inserted = handlers.getFirst().insert(resource, remainderAmount, transaction);
                    if (inserted < remainderAmount) return false;
                }

                // The result is assembled from the final grid. It must fit entirely into the
                // machine's own handler; for example, if 4 items are crafted but only 3 fit, the
                // craft fails and everything is rolled back.
                var result = recipe.assemble(this);
                var inserted = handlers.getFirst().insert(ItemResource.of(result), result.count(), transaction);
                if (inserted != result.count()) return false;
                result.onCraftedBySystem(level);
                // The crafted event is posted with a fake player built from the owner's UUID and a
                // read-only view of the grid.
                if (level instanceof ServerLevel serverLevel) {
                    var fakePlayer = FakePlayerUtils.getFakePlayer(serverLevel, uuid);
                    NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(fakePlayer, result, toContainer()));
                }
                // This is the only commit of the root transaction, so nothing is kept unless every
                // step above succeeded.
                transaction.commit();
                return true;
            }
        }

        public Container toContainer() {
            return new CraftingInputToContainer(this);
        }

        /**
         * A read-only Container view over the input, used for the crafted event: removals return
         * EMPTY and every write is ignored.
         */
        private record CraftingInputToContainer(ResourceCraftingInput input) implements Container {
            @Override public int getContainerSize() { return input.size(); }
            @Override public boolean isEmpty() { return input.isEmpty(); }
            @Override public ItemStack getItem(int slot) { return input.getItem(slot); }
            @Override public ItemStack removeItem(int slot, int count) { return ItemStack.EMPTY; }
            @Override public ItemStack removeItemNoUpdate(int slot) { return ItemStack.EMPTY; }
            @Override public void setItem(int slot, ItemStack itemStack) {}
            @Override public void setChanged() {}
            @Override public boolean stillValid(Player player) { return true; }
            @Override public void clearContent() {}
        }

        @Override public int size() { return size; }
        /**
         * The getters read the sandbox, so they reflect any candidate placed during pull.
         */
        @Override public ItemStack getItem(int index) { return sandbox[index].toStack(); }
        @Override public ItemStack getItem(int row, int column) { return sandbox[row + column * width()].toStack(); }
        @Override public List<ItemStack> items() { return Arrays.stream(sandbox).map(ItemResource::toStack).toList(); }

        /**
         * Rebuilds the shared StackedItemContents from the current sandbox on every call, counting
         * one per non-empty slot, so it never carries over an earlier candidate.
         */
        @Override public StackedItemContents stackedContents() {
            stackedContents.clear();
            for (ItemResource resource : sandbox)
                if (!resource.isEmpty())
                    stackedContents.accountStack(resource.toStack(), 1);

            return stackedContents;
        }

        /**
         * Trims the 3 by 3 ghost grid to the bounding box of its non-empty slots and carries the
         * matching strict flags into the trimmed layout.
         */
        static ResourceCraftingInput of(IResourceContainer<ItemResource> items, int strictFlag) {
            // The bounds start inverted. With an all-empty grid they never change, so width
            // becomes 0 - 2 + 1 = -1 and EMPTY is returned.
            int left = 2;
            int top = 2;
            int right = 0;
            int bottom = 0;
            var strict = new boolean[9];
            for (int index = 0; index < 9; index++) strict[index] = BitFlagUtils.getFlag(strictFlag, index);
            // The outer loop walks rows and the inner loop walks columns; grid slot index is
            // column + row * 3.
            for (int leftScan = 0; leftScan < 3; leftScan++) {
                boolean flag = true;

                for (int rightScan = 0; rightScan < 3; rightScan++) {
                    ItemResource resource = items.get(rightScan + leftScan * 3).resource();
                    if (!resource.isEmpty()) {
                        left = Math.min(left, rightScan);
                        right = Math.max(right, rightScan);
                        flag = false;
                    }
                }

                if (!flag) {
                    top = Math.min(top, leftScan);
                    bottom = Math.max(bottom, leftScan);
                }
            }
            int width = right - left + 1;
            int height = bottom - top + 1;
            if (width <= 0 || height <= 0) return EMPTY;
            // A full 3 by 3 box keeps the grid as it is and uses the untrimmed strict array.
            if (width == 3 && height == 3) {
                var temp = new ItemResource[9];
                for (int index = 0; index < 9; index++)
                    temp[index] = items.get(index).resource();

                return new ResourceCraftingInput(3, 3, temp, strict);
            } else {
                var temp = new ItemResource[width * height];
                var tempStrict = new boolean[width * height];
                int i = 0;
                for (int r = 0; r < height; r++)
                    for (int c = 0; c < width; c++) {
                        // Example: only slots 4 and 5 filled gives left 1, right 2, top and bottom
                        // 1, so width 2 and height 1, and the copied indexes are 0 + 1 + 1 * 3 = 4
                        // and 1 + 1 + 1 * 3 = 5.
                        var sourceIndex = c + left + (r + top) * 3;
                        temp[i] = items.get(sourceIndex).resource();
                        tempStrict[i] = strict[sourceIndex];
                        i++;
                    }

                return new ResourceCraftingInput(width, height, temp, tempStrict);
            }
        }
    }
}
