/*
 * Keeps a balloon stake's Connected property in step with the player linked to it. Each batch tick
 * confirms that the position still holds the stake block and its entity, reads the balloon
 * attachment, and looks up the linked player in the current level. If that player cannot be found
 * or has been removed, the block is set to disconnected. clean clears the stake's block data and
 * then its error message.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.machines.content.blocks.balloonstake.BalloonStakeBlock;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public record BalloonStakeTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment, Supplier<AttachmentType<BlockPosMap>> positionMap) implements IBlockTickSystem {
    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        // Both guards return early, so the typed entity lookup and the attachment read below run
        // only where the state is the stake block and the block entity is of the stake's entity
        // class.
        if (!tickState.requireState(MachinesContent.Block.Stake.block())) return;
        if (!tickState.requireBlockEntity(BalloonStakeBlock.Entity.class)) return;

        final var entity = tickState.blockEntity(BalloonStakeBlock.Entity.class);
        final var data   = entity.getData(MachinesAttachments.Block.BalloonData);
        // getPlayer resolves the stored player against this level, and a null result is handled
        // the same way as a removed player.
        final var player = data.getPlayer(tickState.level());

        // The current Connected value is not checked first, so setBlockAndUpdate runs on every
        // tick for as long as the player stays missing.
        if (player == null || player.isRemoved()) {
            ((ServerLevel)tickState.level()).setBlockAndUpdate(tickState.getPos(), tickState.state().setValue(MachineStateProperties.Connected,false));
        }
    }

    @Override
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(MachinesContent.Block.Stake.block(), (ServerLevel)tickState.level(), tickState.getPos());
        final var pos = tickState.getPos();
        IBlockTickSystem.cleanErrorMessage((ServerLevel)tickState.level(), pos, "Balloon on a Stick");
    }
}
