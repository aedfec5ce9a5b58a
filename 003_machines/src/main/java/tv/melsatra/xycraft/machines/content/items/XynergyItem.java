/*
 * Defines a battery item whose capacity and transfer limits come from config values, read afresh
 * on each call rather than copied into the item. The configured energy paradigm picks which
 * capability the stack exposes, and that choice also sets the unit label in the tooltip. The
 * capability provider is given the stack, this item for its limits, and the capability chosen at
 * that moment.
 */
package tv.melsatra.xycraft.machines.content.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesCapabilities;
import tv.melsatra.xycraft.machines.content.capabilities.item.IXynergyStorageItem;
import tv.melsatra.xycraft.machines.content.capabilities.item.XynergyCapabilityProvider;

public class XynergyItem extends XyItem implements IXynergyStorageItem {
	/**
	 * These hold config handles, not numbers, so every stack shares the same limits and a config
	 * change applies at the next get.
	 */
	protected ForgeConfigSpec.IntValue capacity, extract, receive;

	public XynergyItem(ForgeConfigSpec.IntValue capacity, ForgeConfigSpec.IntValue extract, ForgeConfigSpec.IntValue receive) {
		super(new Properties().m_41487_(1).m_246768_(FeatureFlags.f_244112_));
		this.capacity = capacity;
		this.extract = extract;
		this.receive = receive;
	}

	@Override
	public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> components, @NotNull TooltipFlag tooltipFlag) {
		super.m_7373_(stack, level, components, tooltipFlag);
		var capacity = getCapacity(stack);
		var capability = getEnergyCapability();
		String suffix = "";
		var energyType = switch(MachinesConfig.EnergyParadigm.get()){
			case Xynergy -> "Xynergy";
			case ForgeEnergy -> "FE";
		};

		if (capability == ForgeCapabilities.ENERGY) {
			energyType = "FE";
		}

		// The percentage is getScaledEnergyStored with a scale of 100, followed by a % sign.
		components.add(
			Component.m_237115_("Battery Life: ").m_130940_(ChatFormatting.YELLOW)
			.m_7220_(Component.m_237113_(getScaledEnergyStored(stack, 100.0F) + "%").m_130940_(ChatFormatting.GRAY))
		);
		// The exact stored amount is added only when the tooltip flag's m_7050_ check passes.
		if (tooltipFlag.m_7050_())
			components.add(
				Component.m_237115_("(ADVANCED): ").m_130940_(ChatFormatting.YELLOW)
				.m_7220_(Component.m_237113_(String.valueOf(getEnergyStored(stack))).m_130940_(ChatFormatting.GRAY))
			);
		var style = Style.f_131099_.m_178520_(5623039);
		// With suffix empty, a capacity of 1000000 under ForgeEnergy reads "1,000,000 FE", and the
		// grouping sign follows the default locale.
		components.add(
			Component.m_237115_("Capacity: ").m_130948_(style)
			.m_7220_(Component.m_237113_(String.format("%,d", capacity)).m_130946_(suffix + " ").m_130946_(energyType).m_130940_(ChatFormatting.GRAY))
		);
	}

	@NotNull
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand interactionHand) {
		var itemInHand = player.m_21120_(interactionHand);
		// In creative mode, using the item sets stored energy to full capacity on both sides.
		if (player.m_7500_())
			setEnergyStored(itemInHand, getCapacity(itemInHand));
		return InteractionResultHolder.m_19092_(itemInHand, level.m_5776_());
	}

	@Nullable
	@Override
	public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
		// The capability is picked once here, so a stack made before a paradigm change keeps
		// exposing the old one.
		return new XynergyCapabilityProvider(stack, this, getEnergyCapability());
	}
	@Override
	public Capability<? extends IEnergyStorage> getEnergyCapability() {
		return switch(MachinesConfig.EnergyParadigm.get()){
			case Xynergy -> MachinesCapabilities.Common.Xynergy;
			case ForgeEnergy -> ForgeCapabilities.ENERGY;
		};
	}
	@Override
	public int getMaxExtract(ItemStack container) {
		return extract.get();
	}

	@Override
	public int getMaxReceive(ItemStack container) {
		return receive.get();
	}

	@Override
	public int getCapacity(ItemStack stack) {
		return capacity.get();
	}
}
