package tv.melsatra.xycraft.core.content.blocks;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContent;

/**
 * Block entity that can push the listed attachments to clients and refreshes its rendering when
 * synced data arrives.
 */
public class XyBlockEntity extends BlockEntity {
    private final List<AttachmentType<?>> _syncedAttachments;
    private boolean _needsModelRequest;

    public XyBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, AttachmentType<?>... attachmentsToSync) {
        super(type, pos, state);
        _syncedAttachments = List.of(attachmentsToSync);
    }

    /**
     * A null content takes the registered type that accepts the state's block.
     */
    public XyBlockEntity(@Nullable BlockContent content, BlockPos pos, BlockState state) {
        this(content != null ? content.entity() : typeFor(state), pos, state);
    }

    private static @Nullable BlockEntityType<?> typeFor(BlockState state) {
        return BuiltInRegistries.BLOCK_ENTITY_TYPE.stream().filter(type -> type.isValid(state)).findFirst().orElse(null);
    }

    /**
     * This is never reset; once set, every graphics update also asks for fresh model data.
     */
    public void needsModelRequest() {
        _needsModelRequest = true;
    }

    public static <T extends BlockEntity> BlockEntityType<T> supplier(BlockEntityType.BlockEntitySupplier<T> factory, Block block) {
        return new BlockEntityType<>(factory, Set.of(block));
    }

    /**
     * Server side: sends the attachments listed at construction to the clients tracking this
     * entity.
     */
    public void syncAttachments() {
        for (var attachment : _syncedAttachments) {
            syncData(attachment);
        }
    }

    /**
     * Client side, after synced data arrived: refreshes model data and re-renders the block.
     */
    public void updateGraphics() {
        final var level = getLevel();
        if(_needsModelRequest)
            requestModelDataUpdate();
        // Without a level the entity is not yet attached, so no re-render is possible.
        if(level == null) return;
        // Old and new state are the same, so this only notifies listeners and re-renders.
        // UPDATE_ALL is used with a recursion limit of 512.
        level.markAndNotifyBlock(this.getBlockPos(), level.getChunkAt(this.getBlockPos()), this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL, 512);
    }

    /**
     * Block entity with a menu whose title is the translation of titleKey; an empty key uses the
     * block's name.
     */
    public static abstract class WithMenu extends XyBlockEntity implements MenuProvider {
        protected final String titleKey;

        public WithMenu(BlockEntityType<?> type, String titleKey, BlockPos pos, BlockState state) {
            super(type, pos, state);
            this.titleKey = titleKey;
        }

        @Override @NotNull
        public Component getDisplayName() {
            return titleKey.isEmpty() ? getBlockState().getBlock().getName() : Component.translatable(titleKey);
        }
    }
}
