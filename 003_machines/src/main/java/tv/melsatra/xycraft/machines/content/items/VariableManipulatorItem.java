/*
 * Defines a single-stack item whose use action hands back the held stack unchanged.
 */
package tv.melsatra.xycraft.machines.content.items;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.items.XyItem;

public class VariableManipulatorItem extends XyItem{
	public VariableManipulatorItem(Properties pProperties) {
		super(pProperties.m_41487_(1).m_246768_(FeatureFlags.f_244112_));
	}

	/**
	 * Supplies fresh default properties, and the constructor then applies its fixed settings.
	 */
	public static Item create(){
		return new VariableManipulatorItem(new Item.Properties());
	}
	@Override
	public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
		return InteractionResultHolder.m_19090_(pPlayer.m_21120_(pUsedHand));
	}
}
