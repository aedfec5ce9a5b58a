/*
 * Registers item capabilities during capability registration. It walks the whole item registry
 * once, giving each energy-buffer item other than the Creative Cell a Xynergy handler and a
 * standard energy handler, and the standard handler only exists under the Neo energy paradigm. It
 * also gives the vanilla totem of undying a consumable action that revives the player and applies
 * recovery effects. The per-item helpers are invoked only from the registry walk, so each item is
 * examined exactly once per event.
 */
package tv.melsatra.xycraft.machines.content.capabilities;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.config.EnergyParadigm;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.items.EnergyHandlerItemStack;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.items.IXynergyBuffer;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public interface MachinesCapabilityRegistry {

    @SubscribeEvent
    static void registerStorageCapabilities(RegisterCapabilitiesEvent event) {
        // The walk covers every item present in the registry when the event fires, and each item
        // is handed to both helpers in turn.
        BuiltInRegistries.ITEM.forEach(registeredItem -> {
            registerModuleStorageItems(event, registeredItem);
            registerXynergyStorageItems(event, registeredItem);
        });

        event.registerItem(
                CoreCapabilities.TotemConsumable.ITEM,
                (stack, context) -> (player) -> {
                    // The action consumes one totem, sets health to 1, and clears all effects
                    // before applying regeneration at amplifier 1 for 900 ticks, absorption at
                    // amplifier 1 for 100 ticks and fire resistance at amplifier 0 for 800 ticks.
                    // It returns true, which reports the revive as having happened.
                    stack.shrink(1);
                    player.setHealth(1.0F);
                    player.removeAllEffects();
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
                    player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
                    player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
                    // Sends entity event 35 for this player to clients tracking it.
                    player.level().broadcastEntityEvent(player, (byte) 35);
                    return true;
                },
                Items.TOTEM_OF_UNDYING);
    }

    private static void registerXynergyStorageItems(RegisterCapabilitiesEvent event, Item item) {
        // Items that are not IXynergyBuffer get no energy capabilities at all; the Creative Cell gets
        // its infinite handler from XynergyCapabilityRegistry.
        if (!(item instanceof IXynergyBuffer) || item == MachinesContent.Item.CreativeCell.item()) return;
        // Capacity, fill rate and drain rate are read from the server config each time a stack's
        // handler is built, not once at registration, so later lookups pick up changed config
        // values.
        event.registerItem(
                CoreCapabilities.XynergyHandler.ITEM,
                (stack, itemAccess) -> new EnergyHandlerItemStack(
                        itemAccess,
                        CoreItemDataComponents.EnergyStored.get(),
                        XyMachines.ServerConfig.DurableCellCapacity.getAsInt(),
                        XyMachines.ServerConfig.DurableCellFillRate.getAsInt(),
                        XyMachines.ServerConfig.DurableCellDrainRate.getAsInt(),
                        true),
                item);

        // This handler is built from the same data component and config values as the Xynergy
        // handler. The paradigm check runs on every lookup, and under any paradigm other than Neo
        // the stack gets null and therefore no standard energy capability.
        event.registerItem(
                Capabilities.Energy.ITEM,
                (stack, itemAccess) -> (XyCore.ServerConfig.Paradigm.get() == EnergyParadigm.Neo)
                        ? new EnergyHandlerItemStack(
                                  itemAccess,
                                  CoreItemDataComponents.EnergyStored.get(),
                                  XyMachines.ServerConfig.DurableCellCapacity.getAsInt(),
                                  XyMachines.ServerConfig.DurableCellFillRate.getAsInt(),
                                  XyMachines.ServerConfig.DurableCellDrainRate.getAsInt(),
                                  true)
                        : null,
                item);
    }

    private static void registerModuleStorageItems(RegisterCapabilitiesEvent event, Item registeredItem) {
    }
}
