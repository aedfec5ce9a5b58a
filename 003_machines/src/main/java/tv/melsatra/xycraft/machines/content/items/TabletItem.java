package tv.melsatra.xycraft.machines.content.items;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayer;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.capabilities.player.ColorCapability;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.network.packets.CBColorSyncPacket;
import tv.melsatra.xycraft.core.utils.ColorUtils;

/**
 * With a dye in the other hand, sets the player's colour. Used on a block, it lists that block's
 * tags in chat.
 */
public class TabletItem extends XyItem {

	public TabletItem() {
		super(new Item.Properties().setNoRepair().m_41487_(1).m_246768_(FeatureFlags.f_244112_));
	}

	@NotNull
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
		var otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
		// The dye is read from the hand not holding the tablet.
		var dye = DyeColor.getColor(player.m_21120_(otherHand));
		if (dye != null) {
			// The colour is stored and broadcast only when m_5776_ is false. The packet carries
			// the entity id so every client can update this player.
			if (!level.m_5776_()) {
				var color = ColorUtils.getColorFromDye(dye);
				ColorCapability.use(player, capability -> capability.setColor(color));
				XyCore.Network.broadcast(new CBColorSyncPacket(player.m_19879_(), color));
			}
			// The tablet stack is returned as is and is never consumed.
			return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
		}
		return super.m_7203_(level, player, hand);
	}

	@Override
	public @NotNull InteractionResult m_6225_(UseOnContext context) {
		var block = context.m_43725_().m_8055_(context.m_8083_());
		if(context.m_43725_().m_5776_()){
			var player = context.m_43723_();
			if(player != null && !(player instanceof FakePlayer)) {
				// Copied into an ArrayList because Stream.toList() is unmodifiable and cannot be
				// sorted in place.
				var tagStrings = new ArrayList<>(block.m_204343_().map(TagKey::f_203868_).map(ResourceLocation::toString).toList());
				tagStrings.sort(String::compareToIgnoreCase);
				var newComponent = Component.m_237113_("---- [Block Tags] ----\n");
				for(var tagString : tagStrings) {
					newComponent.m_7220_(
						Component.m_237113_(" - " + tagString + "\n").m_130940_(ChatFormatting.GRAY)
					);
				}
				newComponent.m_130946_("----------------------");
				player.m_213846_(newComponent);
			}
		}
		// The result depends only on m_5776_, whether or not a message was sent. A block with no
		// tags prints just the header and footer lines.
		return InteractionResult.m_19078_(context.m_43725_().m_5776_());
	}
}
