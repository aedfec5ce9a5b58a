/*
 * Makes a chest-slot pack, wearable only by players, that grants armor, armor toughness and one
 * point of the HoverFlight attribute through its memoized default modifiers. Two static handlers
 * act on that attribute. A fall event is canceled while the attribute is above 0.5 and the entity
 * is not sneaking. Each player tick, on the server, checks whether the player stands in a hover
 * volume whose network position has Xynergy, and adds or removes a transient creative-flight
 * modifier to match. On the client, that check is always false, so while not flying or sneaking,
 * downward speed is capped instead.
 */
package tv.melsatra.xycraft.machines.content.items;

import com.google.common.base.Suppliers;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Vector3f;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttributes;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.HoverVolume;

@EventBusSubscriber(modid = "xycraft_machines")
public class HoverPackItem extends XyItem {

    /**
     * Id of the transient creative-flight modifier, so hasModifier and removeModifier can find the
     * one this class added.
     */
    private static final Identifier InsideFieldId = XyCraft.id("attribute.hover_field.inside");
    /**
     * Shared by all three modifiers; each attribute keeps its own modifier set, so one id on three
     * attributes does not collide.
     */
    private static final Identifier HoverUUID = XyCraft.id("attribute.hover_flight");
    /**
     * Built once, on the first get, then reused. Each modifier counts only in the chest slot, and
     * the HoverFlight +1 is what lifts that attribute over the 0.5 threshold the handlers test.
     */
    private final Supplier<ItemAttributeModifiers> defaultModifiers = Suppliers.memoize(() -> {
        ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
        EquipmentSlotGroup slotGroup = EquipmentSlotGroup.bySlot(EquipmentSlot.CHEST);
        builder.add(Attributes.ARMOR, new AttributeModifier(HoverUUID,2, AttributeModifier.Operation.ADD_VALUE), slotGroup);
        builder.add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(HoverUUID,1,AttributeModifier.Operation.ADD_VALUE), slotGroup);
        builder.add(MachinesAttributes.HoverFlight,new AttributeModifier(HoverUUID,1,AttributeModifier.Operation.ADD_VALUE),slotGroup);
        return builder.build();
    });

    public HoverPackItem(Properties properties) {
        // Chest-only, players-only and dispensable, gated behind the Experimental feature flag,
        // one per stack.
        super(properties.component(DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.CHEST).setAllowedEntities(EntityType.PLAYER).setDispensable(true).build())
                            .requiredFeatures(CoreFeatures.Experimental)
                            .stacksTo(1));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        tooltipAdder.accept(Component.literal("Provides flight while in a powered Hover Pylon field").withStyle(ChatFormatting.GRAY));
        tooltipAdder.accept(Component.literal("Model is Work in Progress").withColor(-0x44CCCD));
    }

    public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
        return defaultModifiers.get();
    }

    @SubscribeEvent
    private static void onLivingDamage(LivingFallEvent event) {
        AttributeInstance hoverFlight = event.getEntity().getAttribute(MachinesAttributes.HoverFlight);
        if (hoverFlight != null && hoverFlight.getValue() > 0.5 && !event.getEntity().isShiftKeyDown()) event.setCanceled(true);
    }

    @SubscribeEvent
    private static void onEndPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        Level level = player.level();

        // The client runs every tick so its speed cap acts smoothly, and the server runs every
        // fifth tick; for example, tickCount 10 passes on the server and 11 does not.
        int tickFrequency = level.isClientSide() ? 1 : 5;
        if (player.tickCount % tickFrequency != 0) return;
        Abilities abilities = player.getAbilities();
        AttributeInstance creativeFlight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        AttributeInstance hoverFlight = player.getAttribute(MachinesAttributes.HoverFlight);

        // Both attributes are read or changed below, so a player lacking either one is skipped.
        if (!(hoverFlight != null && creativeFlight != null)) return;
        if (hoverFlight.getValue() > 0.5) {
            FastVolumeLookup<HoverVolume> volumes = FastVolumeLookup.of(level, MachinesVolumes.Hover);
            if (isInPoweredField(player, level, volumes)) {
                if (!level.isClientSide()) {
                    // The guard keeps the modifier from being added a second time while it is
                    // already present.
                    if (!creativeFlight.hasModifier(InsideFieldId))
                        creativeFlight.addTransientModifier(InsideField);

                    // Fall distance is cleared only while not sneaking, so a sneaking player
                    // builds it up again.
                    if (!player.isShiftKeyDown())
                        player.resetFallDistance();
                }
            } else {
                if (!level.isClientSide()) {
                    // Leaving the field takes away the flight granted inside it.
                    if (creativeFlight.hasModifier(InsideFieldId))
                        creativeFlight.removeModifier(InsideField);

                    if (!player.isShiftKeyDown())
                        player.resetFallDistance();
                } else if (!abilities.flying && !player.isShiftKeyDown()) {
                    // Client side: cap the falling speed
                    player.resetFallDistance();
                    // Caps the fall at -0.3 blocks per tick: a y of -0.8 becomes -0.3, and -0.1
                    // stays as it is.
                    Vec3 vec3 = player.getDeltaMovement();
                    // Compares against zero, so upward and level motion are left alone.
                    if (vec3.y() < -0) {
                        Vector3f delta = vec3.toVector3f();
                        delta.y = Math.max(delta.y(), -0.3F);
                        player.setDeltaMovement(delta.x(),delta.y(),delta.z());
                    }

                }
            }
        } else if (creativeFlight.hasModifier(InsideFieldId)) {
            creativeFlight.removeModifier(InsideField);
            player.resetFallDistance();
        }
    }

    /**
     * Is only true on a ServerLevel, so the client always takes the outside branch. Each volume's
     * id is read as a packed BlockPos, and one powered overlapping volume is enough.
     */
    private static boolean isInPoweredField(Player player, Level level, FastVolumeLookup<HoverVolume> volumes) {
        return (level instanceof ServerLevel serverLevel) &&
                volumes.find(player.blockPosition()).anyMatch(hoverVolume -> XynergyNetAPI.hasXynergy(serverLevel, BlockPos.of(hoverVolume.id())));
    }

    /**
     * Static fields are set in textual order, so InsideFieldId above is already set when this line
     * runs.
     */
    private static final AttributeModifier InsideField = new AttributeModifier(InsideFieldId, 1, AttributeModifier.Operation.ADD_VALUE);
}
