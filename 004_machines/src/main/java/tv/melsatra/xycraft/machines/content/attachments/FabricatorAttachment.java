/*
 * Holds a fabricator block's state: an item inventory (19 entries by default), two menu integers
 * saved as strict and mode, a can-craft flag, the previous redstone state and a player UUID. The
 * inventory is split into nine storage slots, exposed as ItemHandler, and a ghost area whose first
 * nine entries form a 3x3 crafting grid. invalidateRecipeCache looks up a crafting recipe for that
 * grid on the server. It writes the assembled result into the ghost's tenth entry and sends block
 * updates. Both codecs carry the same six values.
 */
package tv.melsatra.xycraft.machines.content.attachments;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.ui.EmptyMenu;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.core.utils.FakePlayerUtils;
import tv.melsatra.xycraft.core.utils.StreamCodecUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;
import tv.melsatra.xycraft.core.utils.serialization.ContainerHolder;

public class FabricatorAttachment implements ContainerHolder<ItemResource> {
    /**
     * The items field comes from CommonCodecs.itemContainerOf. strict and mode are MenuData
     * indices 0 and 1.
     */
    private static final MapCodec<FabricatorAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder
            .group(
                    CommonCodecs.itemContainerOf("items"),
                    Codec.INT.fieldOf("strict").forGetter(cacheData -> cacheData.MenuData.get(0)),
                    Codec.INT.fieldOf("mode").forGetter(cacheData -> cacheData.MenuData.get(1)),
                    Codec.BOOL.fieldOf("can_craft").forGetter(FabricatorAttachment::canCraft),
                    Codec.BOOL.fieldOf("prev_redstone").forGetter(FabricatorAttachment::prevRedstoneState),
                    UUIDUtil.CODEC.fieldOf("player_uuid").forGetter(FabricatorAttachment::playerId)
            ).apply(builder, FabricatorAttachment::new)
    );

    /**
     * Sync form of the six saved values, with the items read through
     * ContainerHolder::readOnlyStacks, which FabricatorAttachment implements through getInventory.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, FabricatorAttachment> STREAM_CODEC = StreamCodec.composite(
            Quantified.StreamCodecs.ITEM_LIST,
            ContainerHolder::readOnlyStacks,
            ByteBufCodecs.INT,
            cacheData -> cacheData.MenuData.get(0),
            ByteBufCodecs.INT,
            cacheData -> cacheData.MenuData.get(1),
            ByteBufCodecs.BOOL,
            FabricatorAttachment::canCraft,
            ByteBufCodecs.BOOL,
            FabricatorAttachment::prevRedstoneState,
            UUIDUtil.STREAM_CODEC,
            FabricatorAttachment::playerId,
            FabricatorAttachment::new
    );

    /**
     * The binding lambda casts the holder straight to BlockEntity. Syncing goes through
     * StreamCodecUtils.syncWithModelUpdates.
     */
    public static final AttachmentType.Builder<FabricatorAttachment> BUILDER = AttachmentUtils.createBuilder(FabricatorAttachment::new, MAP_CODEC, (data, holder) -> data._blockEntity = (BlockEntity) holder).sync(StreamCodecUtils.syncWithModelUpdates(STREAM_CODEC));

    /**
     * A per-instance cached crafting check, so repeated lookups reuse the last matching recipe.
     */
    private final RecipeManager.CachedCheck<CraftingInput, CraftingRecipe> check = RecipeManager.createCheck(RecipeType.CRAFTING);

    public final IResourceContainer<ItemResource> Inventory;
    public final IResourceContainer<ItemResource> Storage;
    public final IResourceContainer<ItemResource> Ghost;

    /**
     * Two menu slots: index 0 holds strict and index 1 holds mode.
     */
    public final SimpleContainerData MenuData = new SimpleContainerData(2);
    public final ResourceHandler<ItemResource> ItemHandler;

    /**
     * Last recipe found for the ghost grid, or null. invalidateRecipeCache compares against it to
     * detect a change.
     */
    public @Nullable RecipeHolder<CraftingRecipe> RecipeCache;

    private boolean _canCraft;
    private boolean _prevRedstone;
    private UUID _playerUuid;
    private @Nullable BlockEntity _blockEntity;

    /**
     * Defaults: 19 empty entries, strict and mode 0, crafting allowed, redstone previously off,
     * and the fake-player UUID. A holder that is not a block entity is rejected with
     * IllegalArgumentException.
     */
    private FabricatorAttachment(IAttachmentHolder holder) {
        this(Quantified.EmptyItem.copyToList(19), 0, 0, true, false, FakePlayerUtils.DEFAULT_UUID);
        if (holder instanceof BlockEntity entity) {
            _blockEntity = entity;
        } else {
            throw new IllegalArgumentException("Invalid attachment holder for fabricator: " + holder);
        }
    }

    private FabricatorAttachment(List<Quantified<ItemResource>> inventory, int strict, int mode, boolean canCraft, boolean prevRedstone, UUID playerUuid) {
        _canCraft = canCraft;
        _prevRedstone = prevRedstone;
        _playerUuid = playerUuid;

        // Storage and Ghost below are slices of this one container, so all three share the same
        // contents.
        Inventory = ItemResourceContainerBuilder.from(inventory).onChange(this::setChanged).build();
        // The first nine entries hold real stored items, and they are the only part reachable
        // through ItemHandler.
        Storage = Inventory.sliceTo(0, 9);
        // The ten entries after storage: nine grid entries, then the result entry at Ghost index
        // 9.
        Ghost = Inventory.sliceTo(9, 19);

        ItemHandler = Storage.asHandler();

        MenuData.set(0, strict);
        MenuData.set(1, mode);
    }

    /**
     * Runs only on a server level with a bound block entity. When the lookup returns the same
     * recipe as before, or still none, it returns without touching the result slot or sending
     * updates.
     */
    public void invalidateRecipeCache() {
        if (_blockEntity == null) return;
        var level = _blockEntity.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Offset 0 reads Ghost entries 0 to 8 as the crafting grid.
        var craftingContainer = createCraftingContainer(Ghost, 0);
        var prev = RecipeCache;
        var recipeInput = craftingContainer.asCraftInput();
        RecipeCache = check.getRecipeFor(recipeInput, serverLevel).orElse(null);
        // The comparison is null-safe: two nulls count as equal, and otherwise equals decides.
        if (prev == null ? RecipeCache == null : prev.equals(RecipeCache)) return;

        if (RecipeCache != null) {
            var recipe = RecipeCache.value();
            // The result is assembled from the same input used for the lookup and wrapped with
            // Quantified.of.
            var assembledStack = Quantified.of(recipe.assemble(recipeInput));
            Ghost.set(9, assembledStack);
        } else {
            Ghost.set(9, Quantified.EmptyItem);
        }

        //Attempt to submit an update
        _blockEntity.setChanged();
        var pos = _blockEntity.getBlockPos();
        var state = _blockEntity.getBlockState();

        // Flags 3 is Block.UPDATE_ALL, per the inline note. The same state is passed as old and
        // new, so only notifications are sent.
        level.markAndNotifyBlock(pos, level.getChunkAt(pos), state, state, 3/*Block.UPDATE_ALL*/, 512);
        level.sendBlockUpdated(pos, state, state, 11);
    }

    /**
     * Builds a 3x3 grid from entries offset to offset+8, so inventory must have at least offset+9
     * entries. Only each entry's resource is turned into a stack; the Quantified amount is not
     * passed.
     */
    public static CraftingContainer createCraftingContainer(IResourceContainer<ItemResource> inventory, int offset) {
        var craftingContainer = new TransientCraftingContainer(new EmptyMenu(), 3, 3);
        for (int i = 0; i < 9; i++) {
            craftingContainer.setItem(i, inventory.get(i + offset).resource().toStack());
        }
        return craftingContainer;
    }

    public boolean canCraft() {
        return _canCraft;
    }

    public boolean prevRedstoneState() {
        return _prevRedstone;
    }

    /**
     * Both boolean setters mark the block entity changed so the new value is saved.
     */
    public void setPrevRedstoneState(boolean value) {
        _prevRedstone = value;
        setChanged();
    }

    public void setCanCraft(boolean canCraft) {
        _canCraft = canCraft;
        setChanged();
    }

    private void setChanged() {
        if (_blockEntity == null || _blockEntity.isRemoved()) return;
        _blockEntity.setChanged();
    }

    public UUID playerId() {
        return _playerUuid;
    }

    public void setPlayerId(UUID playerId) {
        _playerUuid = playerId;
    }

    public IResourceContainer<ItemResource> getInventory() {
        return Inventory;
    }
}
