// Stand-in for the host's LivingEntity: equipment, attributes, effects, health.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity implements ItemOwner {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public boolean swinging;
    /** Body yaw now and on the last tick, for interpolation. */
    public float yBodyRot;
    public float yBodyRotO;
    public @Nullable InteractionHand swingingArm;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    /**
     * Never null here, because the stub's attribute map makes an instance for any attribute asked
     * for; the host returns null for an attribute the entity's type does not have.
     */
    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    /** Server-side damage: a living entity loses the amount from its health (no armour, resistance or invulnerability time here). */
    @Override
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (isDeadOrDying() || amount <= 0.0F) return false;
        setHealth(getHealth() - amount);
        return true;
    }

    /**
     * An existing effect is kept only when its amplifier is strictly higher; otherwise it is
     * replaced outright. The host merges through MobEffectInstance.update instead, so a new effect
     * with an equal amplifier but a shorter duration does not shorten the old one there.
     */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance previous = activeEffects.get(effect.getEffect());
        if (previous != null && previous.getAmplifier() > effect.getAmplifier()) return false;
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    /** The stacks seen on the last tick, to find equipment changes as the host does. */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

    /** As the host: each tick, a changed slot swaps the old stack's attribute modifiers for the new one's. */
    @Override
    public void tick() {
        super.tick();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (ItemStack.matches(before, now)) continue;
            if (!before.isEmpty()) modifiersOf(before).forEach(slot, (attribute, modifier) -> getAttribute(attribute).removeModifier(modifier.id()));
            if (!now.isEmpty()) modifiersOf(now).forEach(slot, (attribute, modifier) -> getAttribute(attribute).addOrUpdateTransientModifier(modifier));
            lastEquipment.put(slot, now.copy());
        }
    }

    /** NeoForge's ItemStack#getAttributeModifiers: the stack's component, or the item's defaults when that is empty. */
    private static net.minecraft.world.item.component.ItemAttributeModifiers modifiersOf(ItemStack stack) {
        var modifiers = stack.getOrDefault(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS, net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY);
        return modifiers.modifiers().isEmpty() ? stack.getItem().getDefaultAttributeModifiers(stack) : modifiers;
    }

    /** As the host: LivingFallEvent may cancel the fall or change it; what is left past 3 blocks hurts. */
    @Override
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, net.minecraft.world.damagesource.DamageSource damageSource) {
        var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingFallEvent(this, fallDistance, damageMultiplier));
        if (event.isCanceled()) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0) * event.getDamageMultiplier());
        if (damage <= 0 || !(level() instanceof net.minecraft.server.level.ServerLevel serverLevel)) return false;
        return hurtServer(serverLevel, damageSource, damage);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return switch (hand) {
            case MAIN_HAND -> getItemBySlot(EquipmentSlot.MAINHAND);
            case OFF_HAND -> getItemBySlot(EquipmentSlot.OFFHAND);
        };
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public boolean isHolding(Predicate<ItemStack> predicate) {
        return predicate.test(getMainHandItem()) || predicate.test(getOffhandItem());
    }

    /**
     * Only sets the two fields, and updateSelf is ignored; the host also restarts the swing timer
     * and, on a server, sends the arm-swing animation to watching clients, including this entity's
     * own client when updateSelf is true.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        this.swinging = true;
        this.swingingArm = hand;
    }

    /**
     * Always false here, while the host reads the entity's flag for gliding with an elytra.
     */
    public boolean isFallFlying() {
        return false;
    }

    /** Riptide spin; the stand-in never spins. */
    public boolean isAutoSpinAttack() {
        return false;
    }

    @Override
    public float getVisualRotationYInDegrees() {
        return getYRot();
    }

    @Override
    public @Nullable LivingEntity asLivingEntity() {
        return this;
    }
}
