/*
 * Stores a host stack's installed modules as a list of serialized module stacks under the
 * "modules" key of the stack's tag. add appends one entry and then runs the module's onAddTo hook.
 * remove scans backwards, takes up to the requested number of matching entries and runs
 * onRemoveFrom once for each. The static readers rebuild stacks or IModule instances from that
 * list and drop entries that no longer resolve to a module. buildAttributesFromModules collects
 * modifiers for one slot from every installed AttributeModuleItem and merges those that share an
 * attribute and identifier into one summed modifier.
 */
package tv.melsatra.xycraft.machines.content.items.modular;

import com.google.common.collect.ImmutableMultimap;

import java.util.ArrayList;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Range;

import tv.melsatra.xycraft.machines.content.items.modular.modules.AttributeModuleItem;
import tv.melsatra.xycraft.machines.content.items.modular.modules.weapon.HunterModuleItem;

public interface IModuleStorage {
    @NotNull
    static IModuleStorage of(ItemStack stack) {
        // Unchecked cast: a stack whose m_41720_ result does not implement IModuleStorage throws
        // ClassCastException; ModuleItem.isModuleFor tests the same condition.
        return (IModuleStorage) stack.m_41720_();
    }

    String KEY_MODULES = "modules";

    default void add(@NotNull ItemStack itemStack, @NotNull ItemStack module) {
        // Non-module stacks are ignored without error, and no isValidFor check happens here, so
        // callers must run it first.
        if (module.m_41720_() instanceof IModule iModule) {
            var tag = itemStack.m_41784_();
            var moduleList = tag.m_128437_(KEY_MODULES, 10);
            moduleList.add(module.serializeNBT());
            // Writing the list back under the key keeps the stored tag in step with the appended
            // entry.
            tag.m_128365_(KEY_MODULES, moduleList);
            // The hook runs after the entry is stored, so at that point the module already counts
            // as installed.
            iModule.onAddTo(itemStack);
        }
    }

    default ArrayList<ItemStack> remove(@NotNull ItemStack itemStack,
                                        @NotNull IModule iModule,
                                        @Range(from = 1, to = 8) int amount) {
        var tag = itemStack.m_41784_();
        var moduleList = tag.m_128437_(KEY_MODULES, 10);
        var returned = new ArrayList<ItemStack>();
        // Walking from the end means removing index i never shifts an entry still to be visited.
        // Example: in the list [A, B, A, A], removing A with amount 2 takes indices 3 and 2,
        // returns two stacks and leaves [A, B].
        for (int i = moduleList.size() - 1; i >= 0; i--) {
            var moduleStack = IModule.getModuleStackFrom(moduleList.get(i));
            // Matches by reference against the given IModule instance.
            if (IModule.getIModuleFrom(moduleStack) == iModule) {
                returned.add(moduleStack);
                iModule.onRemoveFrom(itemStack);
                moduleList.remove(i);
            }
            // Checked on every step, so the scan stops once enough matches are collected; if the
            // list runs out first, fewer than amount stacks are returned.
            if (returned.size() >= amount) break;
        }
        tag.m_128365_(KEY_MODULES, moduleList);
        return returned;
    }

    /**
     * Entries whose stack's m_41720_ result is not an IModule map to null and are filtered out.
     */
    static Stream<IModule> getInstalledModules(ItemStack itemStack) {
        return itemStack.m_41784_()
                .m_128437_(KEY_MODULES, 10)
                .stream()
                .map(IModule::getIModuleFrom)
                .filter(Objects::nonNull);
    }

    static Stream<ItemStack> getInstalledModuleStacks(ItemStack itemStack) {
        isInstalled(HunterModuleItem.class, itemStack);
        return itemStack.m_41784_()
                .m_128437_(KEY_MODULES, 10)
                .stream()
                .map(IModule::getModuleStackFrom)
                .filter(stack -> stack.m_41720_() instanceof IModule);
    }

    /**
     * Compares exact classes, so an installed subclass of request does not count as a match.
     */
    static <T extends IModule> boolean isInstalled(Class<T> request, ItemStack itemStack) {
        var installedModules = getInstalledModules(itemStack);
        return installedModules.anyMatch(module -> request.equals(module.getClass()));
    }

    @NotNull
    static ImmutableMultimap<Attribute, AttributeModifier> buildAttributesFromModules(EquipmentSlot equipmentSlot, ItemStack itemStack) {
        var builder = ImmutableMultimap.<Attribute, AttributeModifier>builder();
        // Only AttributeModuleItem entries contribute, and each one supplies its precomputed
        // multimap for the slot.
        getInstalledModuleStacks(itemStack)
                .filter(s -> s.m_41720_() instanceof AttributeModuleItem)
                .map(s -> {
                    var attributeModule = (AttributeModuleItem) s.m_41720_();
                    return attributeModule.getAttributeModifiersFromModule(equipmentSlot, s);
                })
                .<ImmutablePair<Attribute, AttributeModifier>>mapMulti((map, consumer) -> map.entries().forEach(entry -> consumer.accept(ImmutablePair.of(entry.getKey(), entry.getValue()))))
                .collect(Collectors.groupingBy(p -> ImmutablePair.of(p.getLeft(), p.getRight().m_22209_())))
                .forEach((key, value) -> {
                    double amount = 0;
                    AttributeModifier resolved;
                    var templateModifier = value.stream().findAny();
                    if (templateModifier.isEmpty()) return;
                    // The name and operation come from one arbitrary member of the group; only the
                    // amounts are combined.
                    resolved = templateModifier.get().getRight();

                    for (var attributeModifierPairs : value) {
                        amount += attributeModifierPairs.getRight().m_22218_();
                    }

                    var attribute = key.getLeft();
                    var uuid = key.getRight();

                    // Example: two armor modules on CHEST each give 2.0 under the same identifier
                    // from AttributeModifierRecord, so a single modifier of 4.0 is added.
                    builder.put(attribute, new AttributeModifier(uuid, resolved.m_22214_(), amount, resolved.m_22217_()));
                });
        return builder.build();
    }
}
