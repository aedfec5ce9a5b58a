/*
 * Defines a chest armour item whose worn modifiers raise a hover-flight attribute, and two static
 * handlers that act on that attribute. init must be called to put both handlers on the Forge bus.
 * Each player tick looks for a hover volume at the player's position: inside one the server sets
 * an ability flag, and outside one the server clears flags while the client caps falling speed. A
 * zero-amount marker modifier records that hovering was active, so the flags can be cleared when
 * the attribute drops.
 */
package tv.melsatra.xycraft.machines.content.items;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.fml.LogicalSide;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.utils.FastVolumeLookup;
import tv.melsatra.xycraft.core.utils.StringUtils;
import tv.melsatra.xycraft.machines.content.MachinesAttributes;
import tv.melsatra.xycraft.machines.content.capabilities.volumes.HoverVolumeCache;

public class HoverPackItem extends ArmorItem {
	private final Multimap<Attribute,AttributeModifier> _defaultModifiers;
	private static final UUID TakeOffUUID = StringUtils.createUuid("attribute.xycraft.takeoff");
	private static final UUID HoverUUID = StringUtils.createUuid("attribute.xycraft.hover_flight");
	/**
	 * Amount 0 with ADDITION leaves the attribute value unchanged, so this modifier only marks
	 * that the tick handler saw hover flight.
	 */
	private static final AttributeModifier TakingOff = new AttributeModifier(TakeOffUUID,"Taking off",0,AttributeModifier.Operation.ADDITION);

	public HoverPackItem() {
		super(HoverPackMaterial, Type.CHESTPLATE, new Item.Properties().setNoRepair().m_41487_(1).m_246768_(FeatureFlags.f_244112_));
		var builder = ImmutableMultimap.<Attribute, AttributeModifier>builder();
		builder.put(Attributes.f_22284_, new AttributeModifier(HoverUUID, "Armor", 2.0D, AttributeModifier.Operation.ADDITION));
		builder.put(Attributes.f_22285_, new AttributeModifier(HoverUUID, "Armor toughness", 1.0D, AttributeModifier.Operation.ADDITION));
		builder.put(MachinesAttributes.HoverFlight.get(), new AttributeModifier(HoverUUID, "Hover Flight", 1.0D, AttributeModifier.Operation.ADDITION));
		_defaultModifiers = builder.build();
	}

	public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot pSlot, ItemStack pStack) {
		// The stack is ignored: the chest slot gets the shared map built in the constructor and
		// every other slot gets none, so hover flight applies only when worn on the chest.
		if(pSlot == EquipmentSlot.CHEST) return _defaultModifiers;
		return ImmutableMultimap.of();
	}

	public static void init(){
		MinecraftForge.EVENT_BUS.addListener(HoverPackItem::onEndPlayerTick);
		MinecraftForge.EVENT_BUS.addListener(HoverPackItem::onLivingDamage);
	}

	/**
	 * Despite its name this handles fall events: the fall is cancelled for an entity whose
	 * hover-flight value exceeds 0.5, unless the entity's m_6144_ check is true.
	 */
	public static void onLivingDamage(LivingFallEvent event){
		var hoverFlight = event.getEntity().m_21051_(MachinesAttributes.HoverFlight.get());
		if(hoverFlight != null && hoverFlight.m_22135_() > 0.5d){
			if(!event.getEntity().m_6144_()){
				event.setCanceled(true);
			}
		}
	}

	private static void onEndPlayerTick(TickEvent.PlayerTickEvent event) {
		// The server runs every 5th tick of f_19797_ and the client every tick; on the server, 10
		// passes and 12 returns early.
		int tickFrequency = 5;
		if(event.side == LogicalSide.CLIENT) tickFrequency = 1;
		if(event.phase != TickEvent.Phase.END || event.player.f_19797_ % tickFrequency != 0 || event.player.m_7500_() || event.player.m_5833_()) return;
		var level = event.player.m_9236_();
		var abilities = event.player.m_150110_();
		var hoverFlight = event.player.m_21051_(MachinesAttributes.HoverFlight.get());
		if(hoverFlight != null && hoverFlight.m_22135_() > 0.5) {
			if(!hoverFlight.m_22109_(TakingOff)) hoverFlight.m_22118_(TakingOff);
			var potentialVolumes = FastVolumeLookup.of(level, HoverVolumeCache.HoverVolumeAnchor.class).find(event.player.m_20183_()).findFirst();
			if (potentialVolumes.isPresent()) {
				if (!level.m_5776_()) {
					abilities.f_35936_ = true;
					event.player.m_6885_();
				}
				if(!event.player.m_6144_()) {
					event.player.m_183634_();
				}
			} else if (!level.m_5776_()) {
				abilities.f_35936_ = false;
				abilities.f_35935_ = false;
				event.player.m_6885_();
				if(!event.player.m_6144_()) {
					event.player.m_183634_();
				}
			} else if(!abilities.f_35935_ && !event.player.m_6144_()){
				event.player.m_183634_();
				var movement = event.player.m_20184_();
				if(movement.m_7098_() < -0.0){
					var newDelta = movement.m_252839_();
					newDelta.y = Math.max(newDelta.y(), -0.3f);
					event.player.m_20334_(newDelta.x(),newDelta.y(),newDelta.z());
				}
			}
		} else {
			// Only a player who still carries the marker is touched, and removing it keeps this
			// block from repeating on later ticks.
			if(!level.m_5776_() && hoverFlight != null && hoverFlight.m_22109_(TakingOff)) {
				abilities.f_35936_ = false;
				abilities.f_35935_ = false;
				hoverFlight.m_22130_(TakingOff);
				event.player.m_6885_();
				event.player.m_183634_();
			}
		}
	}
	/**
	 * Being static, this is set when the class initialises, before the constructor that passes it
	 * to super runs.
	 */
	private static final ArmorMaterial HoverPackMaterial = new ArmorMaterial() {
		public int m_266425_(@NotNull Type pType) {
			return 0;
		}

		public int m_7366_(@NotNull Type pType) {
			return pType == Type.CHESTPLATE ? 6 : 0;
		}

		public int m_6646_() {
			return 0;
		}

		@NotNull
		public SoundEvent m_7344_() {
			return SoundEvents.f_11680_;
		}

		@NotNull
		public Ingredient m_6230_() {
			return Ingredient.f_43901_;
		}

		@NotNull
		public String m_6082_() {
			return "aluminum_hover_pack";
		}

		public float m_6651_() {
			return 4.0F;
		}
		public float m_6649_() {
			return 0.0F;
		}
	};
}
