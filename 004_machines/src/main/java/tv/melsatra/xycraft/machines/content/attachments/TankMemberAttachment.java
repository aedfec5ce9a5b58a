/*
 * Resolves a tank member's links to up to two tank multiblocks. The two stored ID pairs, read from
 * save or left empty, are looked up in the level's MultiTankLevelAttachment the first time
 * getMultiBlocks runs, and the result is cached. When exactly one of the resolved multiblocks is
 * valid, it is bound to the member block entity and capabilities at the member's position are
 * invalidated.
 */
package tv.melsatra.xycraft.machines.content.attachments;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.machines.content.attachments.level.MultiTankLevelAttachment;
import tv.melsatra.xycraft.machines.content.blocks.multiblock.TankMemberBlockEntity;
import tv.melsatra.xycraft.machines.content.multiblock.tank.TankMultiBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class TankMemberAttachment {
    /**
     * Saves from the resolved multiBlocks array once getMultiBlocks has run, and from the stored
     * pairs before that.
     */
    private static final MapCodec<TankMemberAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(
            builder -> builder.group(
                    TankMultiBlock.IDPair.CODEC.optionalFieldOf("tank1").forGetter(data -> data.optionalOfPair(0)),
                    TankMultiBlock.IDPair.CODEC.optionalFieldOf("tank2").forGetter(data -> data.optionalOfPair(1))
            ).apply(builder, TankMemberAttachment::new)
    );

    /**
     * Fresh attachments come from the holder constructor and saved ones from the Optional
     * constructor through MAP_CODEC.
     */
    public static final AttachmentType.Builder<TankMemberAttachment> builder = AttachmentType.builder(TankMemberAttachment::new).serialize(MAP_CODEC);

    /**
     * Slot 0 belongs to tank1 and slot 1 to tank2. A slot stays null until getMultiBlocks fills
     * it, and it may then hold a multiblock that is not valid.
     */
    public final @Nullable TankMultiBlock[] multiBlocks = new TankMultiBlock[2];
    final ArrayList<TankMultiBlock.@Nullable IDPair> pairs = new ArrayList<>(2);
    private boolean isLoaded;

    private TankMemberAttachment(IAttachmentHolder _holder) {
        // The two null slots keep pairs.get(0) and pairs.get(1) in range for getMultiBlocks and
        // optionalOfPair.
        this.pairs.add(null);
        this.pairs.add(null);
    }

    public TankMemberAttachment(Optional<TankMultiBlock.IDPair> _tank1, Optional<TankMultiBlock.IDPair> _tank2) {
        this.pairs.add(_tank1.orElse(null));
        this.pairs.add(_tank2.orElse(null));
    }

    public @Nullable TankMultiBlock[] getMultiBlocks(ServerLevel _level, TankMemberBlockEntity _memberBlockEntity) {
        if (this.isLoaded) { return this.multiBlocks; }
        if (this.pairs.isEmpty()) { return this.multiBlocks; }
        MultiTankLevelAttachment levelTankData = _level.getData(MachinesAttachments.Level.LevelTankData);
        // The flag is set before the lookups, so every later call returns the cached array even
        // when some lookups gave null.
        this.isLoaded = true;
        TankMultiBlock capsMultiBlockNew = null;
        int loadedNew = 0;
        for (int i = 0; i < multiBlocks.length; i++) {
            final var storedTank = this.pairs.get(i);
            if (storedTank != null) {
                var tankMultiBlock = this.multiBlocks[i] = levelTankData.getTankMultiBlock(storedTank);
                // Only valid multiblocks count. With tank1 valid and tank2 invalid, loadedNew is 1
                // and tank1 is bound; with both valid it is 2 and nothing is bound.
                if (tankMultiBlock != null && tankMultiBlock.isValid()) {
                    capsMultiBlockNew = tankMultiBlock;
                    loadedNew++;
                }
            } else {
                this.multiBlocks[i] = null;
            }
        }

        // Only a single valid multiblock is bound to the member
        if (loadedNew == 1) {
            _memberBlockEntity.setMultiBlock(capsMultiBlockNew);
            _level.invalidateCapabilities(_memberBlockEntity.getBlockPos());
        }

        // setChanged runs on each first resolution, whether or not a multiblock was bound.
        _memberBlockEntity.setChanged();
        return this.multiBlocks;
    }

    public Optional<TankMultiBlock.@Nullable IDPair> optionalOfPair(int index) {
        // Optional.ofNullable turns an empty slot into a missing tank1 or tank2 field when saving.
        return Optional.ofNullable(this.isLoaded ? TankMultiBlock.IDPair.create(multiBlocks[index]) : this.pairs.get(index));
    }
}
