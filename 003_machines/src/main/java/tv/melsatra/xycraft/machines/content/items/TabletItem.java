package tv.melsatra.xycraft.machines.content.items;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.util.FakePlayer;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.network.CBPlayerColorSyncPacket;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.InteractionUtils;

/**
 * With a dye in the other hand, sets the player's colour. Used on a block, it lists that block's
 * tags in chat.
 */
public class TabletItem extends XyItem {

	public TabletItem(Item.Properties properties) {
		super(properties.stacksTo(1));
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		var otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
		// The dye is read from the hand not holding the tablet.
		var dye = DyeColor.getColor(player.getItemInHand(otherHand));
		if (dye != null) {
			// The colour is stored and broadcast only on the server. The packet carries the
			// entity id so every client can update this player.
			if (!level.isClientSide()) {
				var color = ColorUtils.getColorFromDye(dye);
				player.setData(CoreAttachments.Color, color);
				XyCore.Network.broadcast(new CBPlayerColorSyncPacket(player.getId(), color));
			}
			// The tablet stack is kept as is and is never consumed.
			return InteractionUtils.sidedSuccess(level.isClientSide());
		}
		return super.use(level, player, hand);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		var block = context.getLevel().getBlockState(context.getClickedPos());
		if(context.getLevel().isClientSide()){
			var player = context.getPlayer();
			if(player != null && !(player instanceof FakePlayer)) {
				// Copied into an ArrayList because Stream.toList() is unmodifiable and cannot be
				// sorted in place.
				var tagStrings = new ArrayList<>(block.getTags().map(TagKey::location).map(Identifier::toString).toList());
				tagStrings.sort(String::compareToIgnoreCase);
				var newComponent = Component.literal("---- [Block Tags] ----\n");
				for(var tagString : tagStrings) {
					newComponent.append(
						Component.literal(" - " + tagString + "\n").withStyle(ChatFormatting.GRAY)
					);
				}
				newComponent.append("----------------------");
				player.sendSystemMessage(newComponent);
			}
		}
		// The result depends only on the side, whether or not a message was sent. A block with no
		// tags prints just the header and footer lines.
		return InteractionUtils.sidedSuccess(context.getLevel().isClientSide());
	}
}
