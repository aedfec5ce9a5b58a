/*
 * Lets dyes recolor blocks and stores a favored color for players, through the IColorable
 * capability. The three of() helpers look up that capability on a block position, an item stack or
 * an entity. tryToColorBlock runs when an item is used on a block: if the item is a dye and the
 * block offers the capability, it writes the dye's color and consumes the click. registerPlayer
 * and registerBlock build the providers: players keep their color in a data attachment that is
 * synced to clients, while blocks keep it on their block entity.
 */
package tv.melsatra.xycraft.core.content.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IColorable;
import tv.melsatra.xycraft.api.utils.PrimitiveUtils;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.network.CBPlayerColorSyncPacket;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.InteractionUtils;

@EventBusSubscriber(modid = "xycraft_core")
public interface ColorableCapability
{
    static @Nullable IColorable of(final Level level, final BlockPos pos)
    {
        return level.getCapability(CoreCapabilities.Colorable.BLOCK, pos, null);
    }

    static @Nullable IColorable of(final ItemStack stack)
    {
        return stack.getCapability(CoreCapabilities.Colorable.ITEM);
    }

    static @Nullable IColorable of(final Entity entity)
    {
        return entity.getCapability(CoreCapabilities.Colorable.ENTITY);
    }

    @SubscribeEvent
    static void tryToColorBlock(UseItemOnBlockEvent event)
    {
        // Only the phase before the item's own use is handled, so a successful recolor can stop
        // the dye from doing anything else.
        if (event.getUsePhase() != UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK) return;
        final UseOnContext context = event.getUseOnContext();
        final Level level = context.getLevel();
        final ItemStack stack = context.getItemInHand();
        final BlockPos pos = context.getClickedPos();

        final DyeColor dyeColor = DyeColor.getColor(stack);
        //Not a Dye
        if (dyeColor == null) return;
        //Not Colorable
        final IColorable cap = level.getCapability(CoreCapabilities.Colorable.BLOCK, pos, PrimitiveUtils.VOID);
        if (cap == null) return;
        //Color didn't update
        final int newColor = ColorUtils.getColorFromDye(dyeColor);
        // DENIED also covers the case where the block already has this color, so dyeing a block
        // the same color falls through to normal interaction.
        if (cap.setColor(0, newColor) == IColorable.Result.DENIED) return;

        // Cancelling with a success result ends the click here, so neither the item nor the block
        // runs its own use logic.
        event.setCanceled(true);
        event.setCancellationResult(InteractionUtils.sidedSuccess(event.getSide().isClient()));
    }

    static IColorable registerPlayer(Player player, Void ignored)
    {
        return new IColorable()
        {
            @Override
            public int getColor(final int color)
            {
                // The argument is ignored; the value comes from FavoredColor rather than straight
                // from the attachment.
                return FavoredColor.of(player);
            }

            @Override
            public Result setColor(final int excess, final int color)
            {
                // An unchanged color is refused, which avoids sending a sync packet that would
                // change nothing.
                if (player.getData(CoreAttachments.Color) == color) return Result.DENIED;
                player.setData(CoreAttachments.Color, color);

                // Every client is told the new color, keyed by the player's entity id.
                XyCore.Network.broadcast(new CBPlayerColorSyncPacket(player.getId(), color));
                return Result.SUCCESS;
            }
        };
    }

    static IColorable registerBlock(final Level level, final BlockPos pos, final BlockState state, @Nullable final BlockEntity blockEntity, final Void ignored)
    {
        // Without a block entity there is nowhere to store the color, so the provider returns null
        // and the block is not colorable.
        if (blockEntity != null)
        {
            return new IColorable()
            {
                @Override
                public int getColor(final int color)
                {
                    return blockEntity.getData(CoreAttachments.Color);
                }

                @Override
                public Result setColor(final int excess, final int color)
                {
                    // The state is read before writing and passed as both old and new state below,
                    // because only the attachment changes and the block state stays the same.
                    final BlockState oldState = level.getBlockState(pos);

                    if (blockEntity.getData(CoreAttachments.Color) == color) return Result.DENIED;
                    blockEntity.setData(CoreAttachments.Color, color);
                    // setChanged marks the block entity dirty so the new color is saved with the
                    // chunk.
                    blockEntity.setChanged();

                    // Flags 3 notify neighbors and send the update to clients so the new color is
                    // re-rendered; 512 is the recursion limit for neighbor updates.
                    level.markAndNotifyBlock(pos, level.getChunkAt(pos), oldState, oldState, 3, 512);

                    return Result.SUCCESS;
                }
            };
        }

        return null;
    }
}
