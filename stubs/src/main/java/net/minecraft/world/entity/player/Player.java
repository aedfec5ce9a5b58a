// Stand-in for the host's Player (with NeoForge's player extension methods): only what the project calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu containerMenu;

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
    }

    /** As the host: PlayerTickEvent.Pre before the player ticks and PlayerTickEvent.Post after. */
    @Override
    public void tick() {
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Pre(this));
        super.tick();
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Post(this));
    }

    /** The host names a player by its profile name. */
    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public void onUpdateAbilities() {
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    /** NeoForge: true only for FakePlayer subclasses. */
    public boolean isFakePlayer() {
        return false;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setSelectedItem(stack);
        else super.setItemSlot(slot, stack);
    }

    /** Opening a menu needs a server connection; the base player opens nothing. */
    public OptionalInt openMenu(MenuProvider menuProvider) {
        return OptionalInt.empty();
    }

    /** NeoForge: opens a menu whose client constructor reads extra data from the buffer. */
    public OptionalInt openMenu(MenuProvider menuProvider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        return openMenu(menuProvider);
    }

    /** NeoForge: opens a menu and sends the block position as extra data. */
    public OptionalInt openMenu(MenuProvider menuProvider, BlockPos pos) {
        return openMenu(menuProvider, buf -> buf.writeBlockPos(pos));
    }

    /** Throws the stack out from the player's eyes as an item entity. */
    public @Nullable ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        entity.setPickUpDelay(40);
        level().addFreshEntity(entity);
        return entity;
    }

    public void sendOverlayMessage(Component message) {
    }

    public void awardStat(Stat<?> stat) {
    }

    public double blockInteractionRange() {
        return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
    }

    public boolean canInteractWithBlock(BlockPos pos, double buffer) {
        double range = blockInteractionRange() + buffer;
        return new AABB(pos).distanceToSqr(getEyePosition()) < range * range;
    }
}
