// Stand-in for the host's BlockEntity: position, state, level link, removal flag, components and attachments.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.model.data.ModelData;
import org.jspecify.annotations.Nullable;

public abstract class BlockEntity extends AttachmentHolder {
    private final BlockEntityType<?> type;
    protected @Nullable Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;
    private @Nullable DataComponentMap components;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = blockState;
    }

    public BlockEntityType<?> getType() { return type; }

    public @Nullable Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    /** Deprecated in the host; Level calls it when the state of the same block changes. */
    public void setBlockState(BlockState blockState) { this.blockState = blockState; }

    public boolean isRemoved() { return remove; }

    public void setRemoved() { this.remove = true; invalidateCapabilities(); }

    public void clearRemoved() { this.remove = false; }

    public void setChanged() {
        if (level != null) setChanged(level, worldPosition, blockState);
    }

    protected static void setChanged(Level level, BlockPos pos, BlockState state) {
        level.getChunkAt(pos).markUnsaved();
    }

    /** Runs before the block is removed (replaced by another block). */
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
    }

    /** NeoForge: runs when the block entity is first ticked/loaded. */
    public void onLoad() {
    }

    /** NeoForge: runs when the chunk holding this block entity unloads. */
    public void onChunkUnloaded() {
    }

    /** NeoForge: tells the level that capabilities at this position changed. */
    public void invalidateCapabilities() {
        if (level != null) level.invalidateCapabilities(worldPosition);
    }

    public ModelData getModelData() { return ModelData.EMPTY; }

    public void requestModelDataUpdate() {
    }

    protected void loadAdditional(ValueInput input) {
    }

    /** Loads saved data into this block entity (as a placed structure template does): its own fields, then NeoForge's attachments. */
    public final void loadWithComponents(ValueInput input) {
        loadAdditional(input);
        deserializeAttachments(input);
    }

    /** Copies the stack's components onto this block entity (as placing a block item does). */
    public final void applyComponentsFromItemStack(ItemStack stack) { this.components = stack.getComponents(); }

    public @Nullable DataComponentMap components() { return components; }

}
