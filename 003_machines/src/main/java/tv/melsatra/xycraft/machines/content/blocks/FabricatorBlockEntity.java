/*
 * Runs an automatic 3x3 crafter that repeats a pattern held in ghost slots, pulling one item per
 * pattern slot from its own 9-slot inventory or from neighbouring item handlers and putting the
 * result back into its inventory. The cached recipe is looked up again only when ghost index 9 or
 * above is written, or when the data loads. Each server tick it checks the redstone mode and tick
 * frequency, fills strict slots first and then the other slots, and confirms that every pattern
 * slot found an item. It then simulates the crafted output and remainders against a copy of the
 * inventory. Only after that does it extract the real items. Craft-state changes go out to clients
 * as one-byte packets.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.IColorData;
import tv.melsatra.xycraft.core.content.blocks.entities.IDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.IPacketDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.core.network.IByteBlockEntityPacketReceiver;
import tv.melsatra.xycraft.core.network.packets.CBByteBlockEntityPacket;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.FakePlayerUtils;
import tv.melsatra.xycraft.core.utils.FlagUtils;
import tv.melsatra.xycraft.core.utils.container.EmptyMenu;
import tv.melsatra.xycraft.core.utils.container.ItemContainer;
import tv.melsatra.xycraft.core.utils.container.ItemHandlerToItemContainerAdapter;
import tv.melsatra.xycraft.core.utils.container.SimpleItemContainer;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.gui.FabricatorMenu;

/**
 * The item capability is open on every side except the facing side, and the crafting pattern is
 * read from and written back into the nested data object.
 */
public class FabricatorBlockEntity extends CoreBlockEntity implements ITickable.Server, MenuProvider, IByteBlockEntityPacketReceiver {
    public FabricatorBlockEntity(BlockPos pos, BlockState state) {
        super(MachinesContent.Fabricator.entity(), pos, state);
        Data = new FabricatorData();
    }

    public static BlockEntityType<?> supplier(Block block) {
        return new BlockEntityType<>(FabricatorBlockEntity::new, Set.of(block), DefaultFixer);
    }

    @Override
    public FabricatorData getData() {return (FabricatorData) Data;}

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The facing side is the one side where no inventory is exposed; ticking uses the same
        // rule in reverse and never pulls from that neighbour.
        if (m_58900_().m_61143_(CoreStateProperties.StateDirection) != side && cap == ForgeCapabilities.ITEM_HANDLER) {
            return getData().InventoryLazyHandle.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void tickServer(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state) {
        final var data = getData();
        // This re-arms pulse mode. Once the signal drops, the craft state is set again and clients
        // are told with 0x01, so the next rising signal can craft once.
        if (!data._craftState && !level.m_276867_(pos)) {
            data.setCanCraft(true);
            XyCore.Network.broadcast(level, pos, new CBByteBlockEntityPacket(m_58899_(), (byte) 0x01));
        }
        // Mode gating comes first, then the configured frequency, checked through the per-machine
        // seed, so most ticks leave before any inventory work.
        if (!data.canCraft(level, pos) || !ITickable.shouldTick(level, data._seed, MachinesConfig.FabricatorCraftFrequency.get())) {
            return;
        }

        var ghostAdapted = new ItemHandlerToItemContainerAdapter(data.GhostContainer.asItemHandler());

        var craftingContainer = createCraftingContainer(data.GhostContainer, 0);
        // A null recipe means the ghost pattern matched nothing when it was last resolved.
        var recipe = data._recipeCache;
        if (recipe == null) return;
        // This holds only the real items found, one per ghost slot; the count check and the final
        // recipe match both use it.
        var finalCrafting = createCraftingContainer(new SimpleItemContainer(9), 0);

        var dir = state.m_61143_(CoreStateProperties.StateDirection);
        var listOfIngredients = new ArrayList<CraftingIngredient>(9);

        // The machine's own inventory goes first, so it is searched before any neighbour.
        // Neighbour handlers are asked for from the side that faces this block.
        var itemHandlers = Util.m_137537_(() -> {
            var list = new ArrayList<IItemHandler>();
            list.add(data._itemHandler);
            for (Direction value : Direction.values()) {
                if (value == dir) continue;
                var entity = level.m_7702_(pos.m_121945_(value));
                if (entity == null) continue;

                var cap = entity.getCapability(ForgeCapabilities.ITEM_HANDLER, value.m_122424_());
                if (!cap.isPresent()) continue;
                if (cap.resolve().isEmpty()) continue;
                list.add(cap.resolve().get());
            }
            return list;
        });

        //Pass 0: Specific Item Slots
        var strictFlag = data.MenuData.m_6413_(0);
        for (int ghostSlot = 0; ghostSlot < 9; ghostSlot++) {
            // The pattern is restored before each slot, so findInput tests a candidate with only
            // that one slot changed from the ghost pattern.
            resetCraftingSandbox(craftingContainer, ghostAdapted);
            if (craftingContainer.m_8020_(ghostSlot).m_41619_()) continue;
            if (!FlagUtils.getAccess(strictFlag, (byte) ghostSlot)) continue;

            // The first handler that gives a valid candidate wins, and later handlers are not
            // searched for this slot.
            for (var handler : itemHandlers) {
                if (findInput(level, recipe, craftingContainer, finalCrafting, listOfIngredients, handler, ghostSlot)) {
                    break;
                }
            }
        }

        //Pass 1: Unspecific Item Slots
        for (int ghostSlot = 0; ghostSlot < 9; ghostSlot++) {
            // Same search as pass 0, but only for slots without the strict flag, and with
            // ingredients already reserved in pass 0 counted.
            resetCraftingSandbox(craftingContainer, ghostAdapted);
            if (craftingContainer.m_8020_(ghostSlot).m_41619_()) continue;
            if (FlagUtils.getAccess(strictFlag, (byte) ghostSlot)) continue;

            for (var handler : itemHandlers) {
                if (findInput(level, recipe, craftingContainer, finalCrafting, listOfIngredients, handler, ghostSlot)) {
                    break;
                }
            }
        }

        int finalIngredientCount = 0;
        int intendedIngredientCount = 0;
        for (int i = 0; i < finalCrafting.m_6643_(); i++) {
            if (finalCrafting.m_8020_(i).m_41619_()) continue;
            finalIngredientCount++;
        }
        // The ghost adapter has 10 slots, and stopping at size - 1 counts only the nine pattern
        // slots. Example: a pattern with 4 items needs 4 filled slots in finalCrafting, or the
        // craft is dropped.
        for (int i = 0; i < ghostAdapted.size() - 1; i++) {
            if (ghostAdapted.get(i).m_41619_()) continue;
            intendedIngredientCount++;
        }

        if (intendedIngredientCount != finalIngredientCount) return;
        // The recipe is checked again on the real items, because each slot was tested only against
        // the ghost pattern around it.
        if (!recipe.m_5818_(finalCrafting, level)) return;
        if (!craft(recipe, finalCrafting, listOfIngredients)) return;

        // Only mode 2 is one-shot: after a successful craft it clears the craft state and
        // broadcasts 0x00, so it waits for the signal to drop and rise again.
        if (data.getMode() != 2) return;
        data.setCanCraft(false);
        XyCore.Network.broadcast(level, m_58899_(), new CBByteBlockEntityPacket(m_58899_(), (byte) 0x00));
    }

    @Override
    public void receivePacket(CBByteBlockEntityPacket packet) {
        // 0x04 changes no state and only refreshes the block. 0x00 disarms and any other value
        // arms.
        if (packet.value() != 0x04) {
            getData().setCanCraft(packet.value() != 0x00);
            this.m_6596_();
        }

        var level = m_58904_();
        if (level == null) return;
        // The block is marked and its neighbours told on this side as well, so anything that
        // depends on the craft state is updated.
        level.markAndNotifyBlock(m_58899_(), level.m_46745_(m_58899_()), m_58900_(), m_58900_(), 3, 512);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        super.onDataPacket(net, pkt);
        var level = m_58904_();
        if (level == null) return;
        // After a full data sync the same block refresh runs as for byte packets.
        level.markAndNotifyBlock(m_58899_(), level.m_46745_(m_58899_()), m_58900_(), m_58900_(), 3, 512);
    }

    /**
     * Records one reserved unit: the handler and slot it will be taken from, and the single-item
     * stack that stands for it.
     */
    public record CraftingIngredient(IItemHandler handler, ItemStack inputStack, int slot) {}

    /**
     * Copies ghost slots 0..8 into the sandbox, overwriting any candidate left there by the slot
     * tested before.
     */
    private void resetCraftingSandbox(CraftingContainer sandbox, ItemHandlerToItemContainerAdapter ghostAdapted) {
        for (int craftingSlot = 0; craftingSlot < 9; craftingSlot++) {
            sandbox.m_6836_(craftingSlot, ghostAdapted.get(craftingSlot));
        }
    }

    /**
     * Searches one handler for an item that can fill ghostSlot and returns true once one is
     * reserved. On success the item is added to currentIngredients and placed in finalCrafting at
     * that slot.
     */
    private boolean findInput(Level level, CraftingRecipe recipe, CraftingContainer sandbox, CraftingContainer finalCrafting, List<CraftingIngredient> currentIngredients, IItemHandler handler, int ghostSlot) {
        var specificItemStack = sandbox.m_8020_(ghostSlot).m_41777_();
        var strictFlag = getData().MenuData.m_6413_(0);
        var isSpecific = FlagUtils.getAccess(strictFlag, (byte) ghostSlot);

        // Slots are scanned from the highest index down.
        for (int inventorySlot = handler.getSlots() - 1; inventorySlot >= 0; inventorySlot--) {
            // Units already reserved from this slot raise the amount needed. Example: a slot
            // reserved twice must still give 3 on a simulated extract before it is used a third
            // time.
            var amountNeededFromSlot = 1;
            for (var existing : currentIngredients) {
                if (existing.slot == inventorySlot && handler == existing.handler) {
                    amountNeededFromSlot++;
                }
            }
            var inputStack = handler.extractItem(inventorySlot, amountNeededFromSlot, true).m_41777_();
            if (inputStack.m_41619_()) continue;
            if (inputStack.m_41613_() < amountNeededFromSlot) continue;
            // An item that leaves a container item is skipped unless that container can be put
            // back into the same handler.
            if (inputStack.hasCraftingRemainingItem()) {
                var remainder = ItemHandlerHelper.insertItemStacked(handler, inputStack.getCraftingRemainingItem(), true);
                if (!remainder.m_41619_()) continue;
            }
            inputStack.m_41764_(1);

            // A strict slot takes only an item that matches its ghost item.
            if (isSpecific && !specificItemStack.equals(inputStack, true)) continue;

            sandbox.m_6836_(ghostSlot, inputStack);
            if (!recipe.m_5818_(sandbox, level)) continue;
            // An unspecific slot rejects a candidate that is the same as the recipe's result, so
            // products are not fed back in as ingredients.
            if (recipe.m_5874_(sandbox, level.m_9598_()).equals(inputStack, true) && !isSpecific) continue;

            currentIngredients.add(new CraftingIngredient(handler, inputStack, inventorySlot));
            finalCrafting.m_6836_(ghostSlot, inputStack);
            return true;
        }
        return false;
    }

    /**
     * Returns false without changing any real inventory if anything would not fit. Every check
     * runs on a copy of the internal inventory, and real extraction starts only after they all
     * pass.
     */
    private boolean craft(CraftingRecipe recipe, CraftingContainer finalCrafting, ArrayList<CraftingIngredient> listOfIngredients) {
        final FabricatorData data = getData();
        var level = m_58904_();
        if (level == null) return false;

        var usedHandlers = new ArrayList<IItemHandler>();
        var remainingItemList = new ArrayList<ItemStack>();
        // Container items left by the ingredients are gathered here and compared below with the
        // recipe's own remaining items.
        for (CraftingIngredient ingredient : listOfIngredients) {
            if (!usedHandlers.contains(ingredient.handler)) {
                usedHandlers.add(ingredient.handler);
            }
            if (ingredient.inputStack.hasCraftingRemainingItem()) {
                remainingItemList.add(ingredient.inputStack.getCraftingRemainingItem());
            }
        }
        var output = recipe.m_5874_(finalCrafting, level.m_9598_());
        var sandboxInventory = new SimpleItemContainer(9);
        for (int i = 0; i < sandboxInventory.size(); i++) {
            sandboxInventory.set(i, data.Inventory.get(i).m_41777_());
        }

        var copyOfRemainders = new ArrayList<>(recipe.m_7457_(finalCrafting));
        copyOfRemainders.removeIf(ItemStack::m_41619_);

        // Only container items that also appear in the recipe's remaining-item list are treated as
        // extra output for the internal inventory.
        var extraRemainders = remainingItemList
                .stream()
                .filter(copyOfRemainders::contains)
                .toList();

        var sandboxHandle = sandboxInventory.asItemHandler();

        var internalItemsNeeded = listOfIngredients
                .stream()
                .filter(craftingIngredient -> craftingIngredient.handler() == data._itemHandler)
                .map(CraftingIngredient::slot)
                .toArray(Integer[]::new);

        // Internal ingredients are removed from the copy before anything is inserted, so the space
        // they free counts toward room for the output.
        for (int slot : internalItemsNeeded) {
            sandboxHandle.extractItem(slot, 1, false);
        }

        // For internal ingredients, any container item must fit into the copy. Otherwise the craft
        // stops here.
        for (int slot : internalItemsNeeded) {
            var inventoryHandler = data._itemHandler;
            var testStack = inventoryHandler.extractItem(slot, 1, true);
            if (!testStack.hasCraftingRemainingItem()) continue;
            var remainder = ItemHandlerHelper.insertItemStacked(sandboxHandle, testStack.getCraftingRemainingItem(), false);
            if (!remainder.m_41619_()) {
                return false;
            }
        }

        for (ItemStack remainder : extraRemainders) {
            var remainderResult = ItemHandlerHelper.insertItemStacked(sandboxHandle, remainder.m_41777_(), false);
            if (!remainderResult.m_41619_()) {
                return false;
            }
        }

        // The output is inserted last, so it must fit into whatever room the remainders left.
        var outputResult = ItemHandlerHelper.insertItemStacked(sandboxHandle, output.m_41777_(), false);
        if (!outputResult.m_41619_()) {
            return false;
        }

        // The crafted event is posted through a fake player before any real item moves.
        var eventStruct = new PlayerEvent.ItemCraftedEvent(FakePlayerUtils.getFakePlayer((ServerLevel) level), output, finalCrafting);
        MinecraftForge.EVENT_BUS.post(eventStruct);

        // Real extraction: each unit is taken from its own handler, and any container item goes
        // back into that same handler.
        for (var ingredient : listOfIngredients) {
            var extracted = ingredient.handler.extractItem(ingredient.slot, 1, false);
            if (!extracted.hasCraftingRemainingItem()) continue;
            ItemHandlerHelper.insertItemStacked(ingredient.handler, extracted.getCraftingRemainingItem(), false);
        }

        // The results of these inserts are not checked, because the simulation above already
        // fitted the output and extra remainders into a copy of this inventory.
        ItemHandlerHelper.insertItemStacked(data._itemHandler, output, false);
        for (ItemStack extraRemainder : extraRemainders) {
            ItemHandlerHelper.insertItemStacked(data._itemHandler, extraRemainder, false);
        }
        return true;
    }

    /**
     * Builds a 3x3 crafting grid on an empty menu from nine items starting at offset. Callers here
     * always pass 0, so index 9 of the ghost container is never copied in.
     */
    public static CraftingContainer createCraftingContainer(ItemContainer inventory, int offset) {
        var craftingContainer = new TransientCraftingContainer(new EmptyMenu(), 3, 3);
        for (int i = 0; i < 9; i++) {
            craftingContainer.m_6836_(i, inventory.get(i + offset));
        }
        return craftingContainer;
    }

    // region MenuProvider Implementation

    @NotNull
    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.xycraft_machines.fabricator");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, @NotNull Inventory playerInventory, @NotNull Player player) {
        // The menu is given the real inventory, the ghost container through an adapter, and the
        // shared menu data, so changes made in the menu reach this block directly.
        return new FabricatorMenu(windowId, playerInventory, this, getData().Inventory, new ItemHandlerToItemContainerAdapter(getData().GhostContainer.asItemHandler()), getData().MenuData);
    }

    // endregion MenuProvider Implementation

    public class FabricatorData implements IDataSync, IColorData, IPacketDataSync {
        public SimpleContainerData MenuData;
        /**
         * The cached recipe is set only in onLoad and in the ghost container's set override; load
         * does not set it.
         */
        private CraftingRecipe _recipeCache = null;
        /**
         * A value derived from the block position and passed to ITickable.shouldTick.
         */
        private int _seed;
        /**
         * The armed flag for mode 2; modes 0 and 1 ignore it.
         */
        private boolean _craftState;

        public FabricatorData() {
            MenuData = new SimpleContainerData(3);
            MenuData.m_8050_(2, CustomColors.Blue.getColor());
        }

        /**
         * Every change to the real inventory marks the block entity as changed.
         */
        public ItemContainer.Serializable Inventory = new SimpleItemContainer(9, FabricatorBlockEntity.this::m_6596_);
        /**
         * Nine pattern slots plus index 9. Writing any slot updates the contents, but only writes
         * at index 9 or above resolve the recipe again from slots 0..8.
         */
        public final ItemContainer.Serializable GhostContainer = new SimpleItemContainer(10) {
            @Override
            public void set(int slot, @NotNull ItemStack stack) {
                super.set(slot, stack);
                var level = FabricatorBlockEntity.this.m_58904_();
                if (level == null) return;
                if (slot < 9) return;

                var recipeManager = level.m_7465_();
                var craftingContainer = createCraftingContainer(this, 0);
                _recipeCache = recipeManager.m_44015_(RecipeType.f_44107_, craftingContainer, level).orElse(null);
                FabricatorBlockEntity.this.m_6596_();
            }
        };
        private final IItemHandler _itemHandler = Inventory.asItemHandler();
        public LazyOptional<IItemHandler> InventoryLazyHandle = LazyOptional.of(() -> _itemHandler);

        @Override
        public void onLoad(CoreBlockEntity coreBlockEntity) {
            // The seed is set here rather than in the constructor because it reads the block
            // position.
            _seed = m_58899_().hashCode();
            var level = coreBlockEntity.m_58904_();
            if (level == null) return;

            var recipeManager = level.m_7465_();
            var craftingContainer = createCraftingContainer(GhostContainer, 0);
            // Loading restores the ghost contents without going through the set override, so the
            // recipe has to be resolved here.
            _recipeCache = recipeManager.m_44015_(RecipeType.f_44107_, craftingContainer, level).orElse(null);
        }

        @Override
        public void save(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
            tag.m_128365_("inventory", Inventory.serializeNBT());
            tag.m_128365_("ghost_inventory", GhostContainer.serializeNBT());
            tag.m_128379_("can_craft", _craftState);
            tag.m_128405_("strict_slots", MenuData.m_6413_(0));
            tag.m_128405_("menu_mode", MenuData.m_6413_(1));
            tag.m_128405_("color", MenuData.m_6413_(2));
        }

        @Override
        public void load(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
            Inventory.deserializeNBT(tag.m_128469_("inventory"));
            GhostContainer.deserializeNBT(tag.m_128469_("ghost_inventory"));
            _craftState = tag.m_128471_("can_craft");
            MenuData.m_8050_(0, tag.m_128451_("strict_slots"));
            MenuData.m_8050_(1, tag.m_128451_("menu_mode"));
            MenuData.m_8050_(2, tag.m_128451_("color"));
        }

        @Override
        public void invalidate(CoreBlockEntity coreBlockEntity) {
            InventoryLazyHandle.invalidate();
        }

        @NotNull
        @Override
        public CompoundTag getClientPacketData(CoreBlockEntity coreBlockEntity) {
            var tag = new CompoundTag();
            // The client packet reuses the full save, but handleClientPacketData reads every key
            // except the inventory.
            save(coreBlockEntity, tag);
            return tag;
        }

        @Override
        public void handleClientPacketData(CoreBlockEntity coreBlockEntity, CompoundTag tag) {
            GhostContainer.deserializeNBT(tag.m_128469_("ghost_inventory"));
            _craftState = tag.m_128471_("can_craft");
            MenuData.m_8050_(0, tag.m_128451_("strict_slots"));
            MenuData.m_8050_(1, tag.m_128451_("menu_mode"));
            MenuData.m_8050_(2, tag.m_128451_("color"));
        }

        @Override
        public ColorSource getColor() {
            return new ColorSource.Arbitrary(MenuData.m_6413_(2));
        }

        @Override
        public void setColor(ColorSource color) {
            MenuData.m_8050_(2, color.getColor());
        }

        public byte getMode() {
            return (byte) MenuData.m_6413_(1);
        }

        public boolean canCraft(Level level, BlockPos pos) {
            var mode = getMode();
            // Mode 0 ignores redstone. Mode 1 needs a signal, and mode 2 needs a signal plus the
            // armed state. Any other mode value never crafts.
            if (mode == 0) return true;

            var hasSignal = level.m_276867_(pos);

            return ((mode == 2 && _craftState) || mode == 1) && hasSignal;
        }

        public void setCanCraft(boolean flag) {
            _craftState = flag;
        }
    }
}
