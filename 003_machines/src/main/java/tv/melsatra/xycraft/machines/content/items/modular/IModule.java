/*
 * Defines the contract for installable modules and the placement rules between them. Placement is
 * checked through isValidFor, which reads the host stack's installed list via
 * IModuleStorage.getInstalledModules. onAddTo and onRemoveFrom are hooks that the storage calls
 * after it appends an entry and after each removal. A Mythic module needs an empty host and then
 * blocks every other module, while only one Specialized module may be installed at a time. The
 * static helpers turn a stored tag back into a module stack and then into its IModule, returning
 * null when the stack's m_41720_ result is not a module.
 */
package tv.melsatra.xycraft.machines.content.items.modular;

import com.google.common.collect.ImmutableMultimap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public interface IModule {
    /**
     * Four shared rarities, each created with its own name and a style function that sets a color;
     * ModuleItem compares against these constants by reference.
     */
    Rarity BaseRarity = Rarity.create("xycraft.base", s -> s.m_178520_(0xffffff));
    Rarity ImprovedRarity = Rarity.create("xycraft.improved", s -> s.m_178520_(0x99aaff));
    Rarity SpecializationRarity = Rarity.create("xycraft.specialization", s -> s.m_178520_(0xffee77));
    Rarity MythicRarity = Rarity.create("xycraft.mythic", s -> s.m_178520_(0xCC66DD));

    interface Specialized extends IModule {
        /**
         * Keeps the base rule, so no Mythic may be present, and adds that no other Specialized
         * module may already be installed.
         */
        default boolean isValidFor(ItemStack stack) {
            return IModule.super.isValidFor(stack)
                    && isModuleFor(stack)
                    && IModuleStorage.getInstalledModules(stack)
                    .noneMatch(IModule.Specialized.class::isInstance);
        }
    }

    interface Mythic extends IModule {
        /**
         * Does not call the base check, because requiring an empty module list already rules out
         * an installed Mythic.
         */
        default boolean isValidFor(ItemStack stack) {
            return isModuleFor(stack)
                    && IModuleStorage.getInstalledModules(stack).findAny().isEmpty();
        }
    }

    default void onAddTo(ItemStack target) {
    }

    default void onRemoveFrom(ItemStack target) {
    }

    boolean isModuleFor(ItemStack target);

    /**
     * Default rule: the host must accept modules and must carry no Mythic, since a Mythic has to
     * stay alone.
     */
    default boolean isValidFor(ItemStack stack) {
        return isModuleFor(stack)
                && IModuleStorage.getInstalledModules(stack)
                .noneMatch(Mythic.class::isInstance);
    }

    default void tick(ItemStack target, Level level, Player player) {
    }

    default void addsAttributes(ImmutableMultimap.Builder<Attribute, AttributeModifier> builder,
                                EquipmentSlot equipmentSlot,
                                ItemStack stack) {}

    static IModule getIModuleFrom(Tag tag) {
        return getIModuleFrom(getModuleStackFrom(tag));
    }

    /**
     * The tag must be a CompoundTag; any other Tag type makes the cast throw ClassCastException.
     */
    static ItemStack getModuleStackFrom(Tag tag) {
        return ItemStack.m_41712_((CompoundTag) tag);
    }

    static IModule getIModuleFrom(ItemStack tag) {
        return tag.m_41720_() instanceof IModule module ? module : null;
    }
}
