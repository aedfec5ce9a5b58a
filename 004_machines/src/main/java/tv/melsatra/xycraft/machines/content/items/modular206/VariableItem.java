/*
 * A single-stack item whose abilities come from up to six module stacks kept in its
 * ModuleContainer data component. The IModuleContainer from createBasicModularStorage reads and
 * writes those slots. After a change, its invalidate rebuilds the stored enchantment,
 * attribute-modifier and rarity components through invalidateEnchantments and
 * invalidateAttributes. getEnchantmentLevel reads the installed modules live, while
 * getAllEnchantments returns the stored component. The energy consumer from createEnergyConsumer
 * prices each use from Efficiency and ArchonAffinity modules.
 */
package tv.melsatra.xycraft.machines.content.items.modular206;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.ImmutablePair;

import tv.melsatra.xycraft.api.capabilities.modular.IAttributeModule;
import tv.melsatra.xycraft.api.capabilities.modular.IEnchantmentModule;
import tv.melsatra.xycraft.api.capabilities.modular.IEnergyConsumer;
import tv.melsatra.xycraft.api.capabilities.modular.IModuleContainer;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.MachinesModules;
import tv.melsatra.xycraft.machines.content.registries.MachinesDataComponents;

public class VariableItem extends XyItem.Experimental {
    /**
     * Slot group passed to each attribute module when asking for its modifiers, and the group
     * every merged modifier is attached to.
     */
    private final EquipmentSlotGroup _validEquipSlotForAttributes;

    public VariableItem(Properties properties, EquipmentSlotGroup slotGroup) {
        // Forces a stack size of one and gives each new stack six empty module slots, the same six
        // slots the container view assumes.
        super(properties.stacksTo(1).component(MachinesDataComponents.ModuleContainer, ItemContainerContents.fromItems(NonNullList.withSize(6, ItemStack.EMPTY))));
        _validEquipSlotForAttributes = slotGroup;
    }

    /**
     * The view holds only the stack, so each call reads the current component; the second
     * parameter is ignored.
     */
    public static IModuleContainer createBasicModularStorage(ItemStack stack, Void ignored) {
        return new IModuleContainer() {
            @Override
            public List<ModuleRecord> getInstalledModules() {
                var container = stack.getOrDefault(MachinesDataComponents.ModuleContainer, ItemContainerContents.EMPTY);
                // Every slot starts as an empty record with a null module, and contained stacks
                // then overwrite indices from 0 in container order, so callers get six records and
                // must skip null modules.
                var list = NonNullList.withSize(6, new ModuleRecord(ItemStack.EMPTY, null));
                var modules = container.allItemsCopyStream().map(containedStack -> new ModuleRecord(containedStack, containedStack.getCapability(CoreCapabilities.Module.ITEM))).toList();
                for (int i = 0; i < modules.size(); i++)
                    list.set(i, modules.get(i));
                return list;
            }

            @Override
            public void installModule(int slot, ItemStack moduleStack) {
                var container = stack.getOrDefault(MachinesDataComponents.ModuleContainer, ItemContainerContents.EMPTY);
                // Components are replaced, not edited: current contents are copied into a fresh
                // six-slot list, one slot is replaced and a new component is written back, so slot
                // must be 0 to 5.
                var items = NonNullList.withSize(6, ItemStack.EMPTY);
                container.copyInto(items);
                items.set(slot, moduleStack);
                stack.set(MachinesDataComponents.ModuleContainer, ItemContainerContents.fromItems(items));
            }

            @Override
            public void invalidate(RegistryAccess registryAccess) {
                if (stack.getItem() instanceof VariableItem variableItem) {
                    // Both components are rebuilt from empty starting values, so a removed module
                    // leaves nothing behind.
                    stack.set(MachinesDataComponents.ModuleEnchantments, variableItem.invalidateEnchantments(this, ItemEnchantments.EMPTY, registryAccess.lookupOrThrow(Registries.ENCHANTMENT)));
                    stack.set(DataComponents.ATTRIBUTE_MODIFIERS, variableItem.invalidateAttributes(this, ItemAttributeModifiers.EMPTY));

                    var modules = getInstalledModules();
                    // Slots with no module are filtered out first, then the module whose type
                    // compares highest sets the rarity.
                    var highestTier = modules.stream().filter(r -> r.module() != null).max(Comparator.comparing(m -> m.module().getModuleType()));

                    // With no modules installed the rarity component is left as it was.
                    if (highestTier.isEmpty())
                        return;

                    stack.set(DataComponents.RARITY, highestTier.get().module().getModuleType().getRarity());
                }
            }
        };
    }

    /**
     * True only on the server, when the roll is under the threshold and at least one
     * ArchonAffinity module is installed; the client never takes the zero-cost path.
     */
    private static boolean hasArchonEfficiency(Player player, List<IModuleContainer.ModuleRecord> moduleList, float randValue, float threshold) {
        return !player.level().isClientSide() && randValue < threshold && moduleList.stream().anyMatch(moduleRecord -> moduleRecord.module() == MachinesModules.ArchonAffinity.value());
    }

    public static IEnergyConsumer createEnergyConsumer(ItemStack stack, Void ignored, ModConfigSpec.IntValue config) {
        return player -> {
            int baseCost = config.get();
            var cap = stack.getCapability(CoreCapabilities.ModuleContainer.ITEM);
            // Without a module container the configured cost applies unchanged.
            if (cap == null)
                return baseCost;

            var moduleList = cap.getInstalledModules();
            // Each Efficiency module counts once, both for the flat discount and for the chance of
            // a free use.
            int efficiencyCount = (int) moduleList.stream().filter(moduleRecord -> moduleRecord.module() == MachinesModules.Efficiency.value()).count();
            // The roll is one of 0.00 to 0.99 in steps of 0.01, and the threshold rises 0.1 per
            // Efficiency module. Example: with two Efficiency modules and an ArchonAffinity module
            // the threshold is about 0.3, so rolls 0 to 29 of 100 make the use free; otherwise,
            // with a base cost of 10, the use costs 8.
            float randValue = player.getRandom().nextInt(100) * .01f;
            float threshold = .1f + (efficiencyCount * .1f);

            if (hasArchonEfficiency(player, moduleList, randValue, threshold))
                return 0;

            return baseCost - efficiencyCount;
        };
    }

    @Override
    public int getEnchantmentLevel(ItemInstance stackInstance, Holder<Enchantment> enchantment) {
        // Only ItemStacks carry modules; other instances fall back to the parent item's rule.
        if (stackInstance instanceof ItemStack stack) {
            var cap = stack.getCapability(IModuleContainer.ITEM);
            // A stack without a container reports level 0 for every enchantment.
            if (cap == null)
                return 0;
            var modules = cap.getInstalledModules();
            // Sums levels across modules granting the queried enchantment, so two level-2 modules
            // report 4; null modules from empty slots fail the instanceof test and drop out.
            return modules.stream()
                    .map(IModuleContainer.ModuleRecord::module)
                    .filter(m -> m instanceof IEnchantmentModule enchanted && enchantment.is(enchanted.getEnchantment()))
                    .map(m -> ((IEnchantmentModule) m).getEnchantmentLevel())
                    .reduce(Integer::sum).orElse(0);
        }

        return super.getEnchantmentLevel(stackInstance, enchantment);
    }

    @Override
    public void onDestroyed(ItemEntity itemEntity, DamageSource damageSource) {
        super.onDestroyed(itemEntity, damageSource);
    }

    /**
     * Reads the component written by invalidate, not the live modules, so it is empty until
     * invalidate has run.
     */
    public ItemEnchantments getAllEnchantments(ItemStack stack, HolderLookup.RegistryLookup<Enchantment> lookup) {
        return stack.getOrDefault(MachinesDataComponents.ModuleEnchantments, ItemEnchantments.EMPTY);
    }

    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
        return super.getDefaultAttributeModifiers(stack);
    }

    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        return false;
    }

    public ItemStack applyEnchantments(ItemStack stack, List<EnchantmentInstance> enchantments) {
        return stack;
    }

    /**
     * Entries already in empty are kept, and each enchantment module's level is added to the total
     * for its enchantment; a null container returns empty as given.
     */
    public ItemEnchantments invalidateEnchantments(IModuleContainer cap, ItemEnchantments empty, HolderLookup.RegistryLookup<Enchantment> enchantmentLookup) {
        if (cap == null)
            return empty;
        var enchantments = new ItemEnchantments.Mutable(empty);
        var modules = cap.getInstalledModules();

        var map = new HashMap<Holder<Enchantment>, Integer>();
        modules.stream()
                .map(IModuleContainer.ModuleRecord::module)
                .filter(IEnchantmentModule.class::isInstance)
                .map(IEnchantmentModule.class::cast)
                .forEach(m -> {
                    // Modules whose enchantment is not in the registry lookup are skipped instead
                    // of failing.
                    var enchantmentHolder = enchantmentLookup.get(m.getEnchantment()).orElse(null);
                    if (enchantmentHolder == null)
                        return;

                    // Levels for the same enchantment add up: modules of level 1 and 3 give 4.
                    map.compute(enchantmentHolder, (enchantment, integer) -> integer == null ? m.getEnchantmentLevel() : integer + m.getEnchantmentLevel());
                });

        // Totals overwrite any level the starting value had for the same enchantment.
        map.forEach(enchantments::set);

        return enchantments.toImmutable();
    }

    /**
     * Flattens each attribute module's modifiers for this item's slot group into AttributeEntry
     * pairs, then builds one modifier per attribute and id; a null container returns empty as
     * given.
     */
    public ItemAttributeModifiers invalidateAttributes(IModuleContainer cap, ItemAttributeModifiers empty) {
        if (cap == null)
            return empty;

        var modules = cap.getInstalledModules();
        var builder = ItemAttributeModifiers.builder();
        Stream<AttributeEntry> stream = modules.stream()
                .map(IModuleContainer.ModuleRecord::module)
                .filter(IAttributeModule.class::isInstance)
                .map(IAttributeModule.class::cast)
                .map(m -> m.getAttribute(_validEquipSlotForAttributes))
                .mapMulti((multimap, consumer) -> multimap.entries().forEach(entry -> consumer.accept(new AttributeEntry(entry.getKey(), entry.getValue()))));

        // Modifiers sharing attribute and id are merged into one by summing their amounts
        stream
                .collect(Collectors.groupingBy(entry -> new ImmutablePair<>(entry.attributeHolder(), entry.modifier().id())))
                .forEach((key, value) -> {
                    // Groups come from the HashMap built by groupingBy, so their order in the
                    // component does not follow module order.
                    double amount = 0;
                    // The operation is taken from one entry of the group, whichever findAny
                    // returns.
                    Optional<AttributeEntry> templateModifier = value.stream().findAny();
                    if (templateModifier.isEmpty())
                        return;

                    for (var attributeModifierPairs : value) {
                        amount += attributeModifierPairs.modifier().amount();
                    }

                    var attribute = key.getLeft();
                    var id = key.getRight();
                    // Example: two modules each giving +2 to the same attribute under the same id
                    // become one modifier of +4.
                    builder.add(attribute, new AttributeModifier(id, amount, templateModifier.get().modifier().operation()), _validEquipSlotForAttributes);
                });

        return builder.build();
    }
}
