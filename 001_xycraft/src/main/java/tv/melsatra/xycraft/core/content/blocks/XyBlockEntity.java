package tv.melsatra.xycraft.core.content.blocks;

import com.mojang.datafixers.types.Type;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Block entity that sends the listed attachments to clients along with its normal update data.
 */
public class XyBlockEntity extends BlockEntity {
    /**
     * A null type means no data fixer is applied to these entities.
     */
    private static final Type<?> DefaultFixer = null;
    private final boolean _needsUpdatePackets;
    private final List<AttachmentType<?>> _syncedAttachments;
    private boolean _needsModelRequest;

    public XyBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, AttachmentType<?>... attachmentsToSync) {
        super(type, pos, state);
        // Update packets are used only when at least one attachment is listed.
        _needsUpdatePackets = attachmentsToSync.length > 0;
        _syncedAttachments = List.of(attachmentsToSync);
    }

    /**
     * This is never reset; once set, every update from the server asks for fresh model data.
     */
    public void needsModelRequest() {
        _needsModelRequest = true;
    }

    public static <T extends BlockEntity> BlockEntityType<T> supplier(BlockEntityType.BlockEntitySupplier<T> factory, Block block) {
        return new BlockEntityType<>(factory, Set.of(block), DefaultFixer);
    }

    @Override @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return _needsUpdatePackets ? ClientboundBlockEntityDataPacket.create(this) : super.getUpdatePacket();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override @NotNull
    public CompoundTag getUpdateTag(HolderLookup.@NotNull Provider lookupProvider) {
        // A null result means there are no attachments to send, so only the base tag goes out.
        @Nullable CompoundTag tag = serializeAttachments(lookupProvider);
        if (tag == null) {
            return super.getUpdateTag(lookupProvider);
        }

        var newTag = super.getUpdateTag(lookupProvider);
        // Only the listed attachments are copied. Any with no registry key, or absent from the
        // serialized tag, are skipped.
        for (var attachment : _syncedAttachments) {
            var typeKey = NeoForgeRegistries.ATTACHMENT_TYPES.getKey((AttachmentType) attachment);
            if (typeKey == null) {
                continue;
            }
            var key = typeKey.toString();
            var value = tag.get(key);
            if (value == null) {
                continue;
            }

            newTag.put(key, value);
        }
        return newTag;
    }

    @Override
    public void handleUpdateTag(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider lookupProvider) {
        super.handleUpdateTag(tag, lookupProvider);
        if (!_syncedAttachments.isEmpty()) {
            deserializeAttachments(lookupProvider, tag);
        }
        if (_needsModelRequest) {
            requestModelDataUpdate();
        }
    }


    @Override
    public void onDataPacket(@NotNull Connection connection, @NotNull ClientboundBlockEntityDataPacket packet, HolderLookup.@NotNull Provider lookupProvider) {
        super.onDataPacket(connection,packet,lookupProvider);
        if (!_needsUpdatePackets)
            return;

        var tag = packet.getTag();
        // An empty tag carries nothing, so deserializing it is skipped.
        if(!tag.isEmpty())
            deserializeAttachments(lookupProvider,tag);

        final var level = getLevel();
        // Without a level the entity is not yet attached, so no model request or re-render is
        // possible.
        if(level == null) return;
        if(_needsModelRequest)
            requestModelDataUpdate();
        // Old and new state are the same, so this only notifies listeners and re-renders.
        // UPDATE_ALL is used with a recursion limit of 512.
        level.markAndNotifyBlock(this.getBlockPos(), level.getChunkAt(this.getBlockPos()), this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL, 512);
    }
}
