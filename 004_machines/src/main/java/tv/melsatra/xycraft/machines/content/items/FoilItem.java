/*
 * Foil item, stacking to 16, that holds either nothing or exactly 250 units of one fluid. A filled
 * foil leaves a plain foil behind when used in crafting, and its tooltip shows the fluid. It
 * registers two item capabilities: a fluid filter for the filter list item, built from that item's
 * own fluid handler, and an all-or-nothing fluid handler for the foil. That handler fills or
 * drains only whole foils: it turns a requested amount into a count of foils and swaps that many
 * stacks through the item access exchange. Creative tabs list an empty foil and, on the fluid tab,
 * one filled foil for each listed source fluid.
 */
package tv.melsatra.xycraft.machines.content.items;

import java.text.DecimalFormat;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.ItemAccessFluidHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.capabilities.IFilterItem;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.config.CoreClientConfig;
import tv.melsatra.xycraft.core.content.items.IHandleCreativeTab;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.machines.content.items.filters.FilterMode;
import tv.melsatra.xycraft.machines.content.items.filters.InstanceFilter;
import tv.melsatra.xycraft.machines.content.items.filters.ResourceHandlerFilter;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class FoilItem extends XyItem implements IHandleCreativeTab {
    /**
     * Grouped format with up to three decimals, e.g. 1234.5 becomes "1,234.5".
     */
    private static final DecimalFormat format = new DecimalFormat(",##0.###");
    /**
     * Built once on first need, then reused for every filled stack.
     */
    private @Nullable ItemStackTemplate craftingRemainder;

    public FoilItem(Properties properties) {
        // New stacks carry an explicit empty fluid content component.
        super(properties.stacksTo(16)
                .component(CoreItemDataComponents.SINGLE_FLUID_CONTENT, SimpleFluidContent.EMPTY)
        );
    }

    @Override public @Nullable ItemStackTemplate getCraftingRemainder(ItemInstance instance) {
        var data = instance.get(CoreItemDataComponents.SINGLE_FLUID_CONTENT);
        // Empty foils are used up by crafting; filled ones return the cached plain foil template.
        if (data == null || data.isEmpty()) { return null; }

        if (craftingRemainder == null) {
            craftingRemainder = new ItemStackTemplate(this);
        }

        return craftingRemainder;
    }

    @SubscribeEvent
    private static void attachCapabilities(RegisterCapabilitiesEvent event) {
        // Wraps the filter list item's fluid handler as a fluid filter, using FilterMode.ANY and
        // InstanceFilter for the entries.
        event.registerItem(IFilterItem.FLUID,
                (ItemStack stack, ItemAccess access) -> {
                    var handler = stack.getCapability(Capabilities.Fluid.ITEM, access);
                    return ResourceHandlerFilter.of(handler, FilterMode.ANY, InstanceFilter::new);
                },
                MachinesContent.Item.FilterListItem.item()
        );
        // Fluid handler for the foil, holding 250 units per foil in SINGLE_FLUID_CONTENT; the
        // overrides below make filling and draining all-or-nothing per foil.
        event.registerItem(Capabilities.Fluid.ITEM,
                (stack, context) -> new ItemAccessFluidHandler(
                        context,
                        CoreItemDataComponents.SINGLE_FLUID_CONTENT.get(),
                        250
                ) {
                    // Fixed at false, so every check below takes the whole-foil branch.
                    private final boolean supportsPartial = false;

                    @Override
                    public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
                        Objects.checkIndex(index, size());
                        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);

                        // Tagged fluids are refused before any stack state is read.
                        if (resource.is(XyCraftTags.Fluids.IgnoreContainer)) { return 0; }
                        if (resource.is(XyCraftTags.Fluids.IgnoreFoil)) { return 0; }
                        // Requests smaller than one foil's capacity, e.g. 200 of 250, insert
                        // nothing.
                        if (!supportsPartial && amount < capacity) { return 0; }

                        int accessAmount = itemAccess.getAmount();
                        // An empty access has no foils to fill.
                        if (accessAmount == 0) { return 0; }
                        int amountPerItem = amount / accessAmount;
                        int capacityPerItem = getCapacity(index, resource);

                        ItemResource accessResource = itemAccess.getResource();
                        int currentAmountPerItem = getAmountFrom(accessResource, index); // `== amountPerItem` is certain when all items have equal amounts
                        FluidResource resourceInAccess = getResourceFrom(accessResource, index);
                        // Foils that already hold a different fluid, or fluids failing isValid,
                        // are refused.
                        if ((currentAmountPerItem != 0 && !resource.equals(resourceInAccess)) || !isValid(index, resource)) { return 0; }

                        // Integer division picks whole foils: 600 requested with capacity 250
                        // gives 2 foils, and the other 100 is not inserted.
                        int numberToInsert = amount / capacityPerItem;
                        if (numberToInsert > 0) {
                            // Room left in each foil: 250 for an empty foil, 0 for a full one,
                            // which inserts nothing.
                            int insertedPerItem = Math.min(capacityPerItem, capacityPerItem - currentAmountPerItem);
                            if (insertedPerItem > 0) {
                                // update returns EMPTY unless the new amount is exactly 0 or full,
                                // so a partial fill falls through to return 0.
                                ItemResource filledResource = update(accessResource, index, resource, insertedPerItem + currentAmountPerItem);
                                if (!filledResource.isEmpty()) {
                                    // exchange returns how many foils were actually swapped;
                                    // multiplying by the per-foil amount gives the fluid inserted,
                                    // e.g. 2 × 250 = 500.
                                    return insertedPerItem * itemAccess.exchange(filledResource, numberToInsert, transaction);
                                }
                            }
                        }

                        return 0;
                    }

                    @Override
                    public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
                        // Same whole-foil rule as insert, checked here before the arguments are
                        // validated.
                        if (!supportsPartial && amount < capacity) { return 0; }
                        Objects.checkIndex(index, size());
                        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);

                        int accessAmount = itemAccess.getAmount();
                        if (accessAmount == 0) { return 0; }

                        ItemResource accessResource = itemAccess.getResource();
                        // Asking for a fluid other than the one the foil holds drains nothing.
                        if (!resource.equals(getResourceFrom(accessResource, index))) { return 0; }

                        int currentAmountPerItem = getAmountFrom(accessResource, index); // `== amountPerItem` is certain when all items have equal amounts
                        int capacityPerItem = getCapacity(index, resource);

                        // 250 requested drains one foil; 499 also drains only one.
                        int numberToDrain = amount / capacityPerItem;

                        if (numberToDrain > 0) {
                            // Takes the foil's whole contents, capped at capacity.
                            int extractedPerItem = Math.min(capacityPerItem, currentAmountPerItem);
                            if (extractedPerItem > 0) {
                                // A remaining amount of 0 maps to a foil with empty content
                                // through update.
                                ItemResource emptiedResource = update(accessResource, index, resource, currentAmountPerItem - extractedPerItem);
                                if (!emptiedResource.isEmpty()) {
                                    // The drained fluid equals the per-foil amount times the
                                    // number of foils exchange actually swapped.
                                    return extractedPerItem * itemAccess.exchange(emptiedResource, numberToDrain, transaction);
                                }
                            }
                        }

                        return 0;
                    }

                    @Override
                    protected ItemResource update(ItemResource accessResource, int index, FluidResource newResource, int newAmount) {
                        if (!supportsPartial) {
                            if (newAmount == 0) {
                                return accessResource.with(component, SimpleFluidContent.EMPTY);
                            }
                            if (newAmount == capacity) {
                                // The filled content is a fluid stack at the full amount.
                                return accessResource.with(component, SimpleFluidContent.copyOf(newResource.toStack(newAmount)));
                            }
                            return ItemResource.EMPTY;
                        }
                        return super.update(accessResource, index, newResource, newAmount);
                    }

                    @Override
                    public boolean isValid(int index, FluidResource resource) {
                        return !resource.is(XyCraftTags.Fluids.IgnoreFoil)
                                && super.isValid(index, resource);
                    }
                },
                MachinesContent.Item.Foil.item()
        );
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        // Base tooltip first, then one fluid line if the foil holds anything.
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        ItemAccess access = ItemAccess.forStack(stack);
        var handler = access.getCapability(Capabilities.Fluid.ITEM);
        if (handler == null) { return; }
        var resource = handler.getResource(0);
        if (resource.isEmpty()) { return; }
        Component fluidName = resource.getHoverName();
        MutableComponent component = Component.empty();
        component.append(fluidName.plainCopy().append(": ").withStyle(Style.EMPTY.withColor(0xFFCC66)));
        int amount = handler.getAmountAsInt(0);
        CoreClientConfig.MeasuringUnit unit = XyCore.ClientConfig.FluidUnit.get();
        String value;
        // Amounts of 1000 or more show in whole units unless advanced tooltips or shift is on:
        // 1500 shows as "1.5" with the unit, otherwise as "1,500" with the milli unit.
        if (amount >= 1000 && !flag.isAdvanced() && !flag.hasShiftDown()) {
            value = String.format("%s %s", format.format(amount / 1000d), unit.Unit);
        } else {
            value = String.format("%s %s", format.format(amount), unit.MilliUnit);
        }
        // Stacks of more than one foil add " total" after the amount.
        if (access.getAmount() > 1) {
            value += " total";
        }
        component.append(Component.literal(value).withStyle(ChatFormatting.GRAY));
        tooltipAdder.accept(component);
    }

    @Override
    public void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // The map tab gets only the empty foil.
        if (event.getTab() == MachinesContent.Map.getTab().get()) {
            event.accept(getDefaultInstance());
            return;
        }

        if (event.getTab() != MachinesContent.FluidTab.get()) { return; }
        event.accept(getDefaultInstance());

        // Each registered source fluid becomes one 250-unit filled foil; distinct drops equal
        // stacks, and fluids tagged IgnoreFoil or hidden from recipe viewers are skipped.
        BuiltInRegistries.FLUID.stream()
                .filter(fluid -> fluid.isSource(fluid.defaultFluidState()))
                .map(fluid -> new FluidStack(fluid, 250))
                .distinct()
                .forEach(fluidStack -> {
                    if (fluidStack.is(XyCraftTags.Fluids.IgnoreFoil) || fluidStack.is(Tags.Fluids.HIDDEN_FROM_RECIPE_VIEWERS)) { return; }
                    ItemStack filledFoil = getDefaultInstance();
                    filledFoil.set(CoreItemDataComponents.SINGLE_FLUID_CONTENT, SimpleFluidContent.copyOf(fluidStack));
                    event.accept(filledFoil);
                });
    }
}
