/*
 * Single-stack experimental energy item whose charge is kept in the EnergyStored data component,
 * starting at 0. The tooltip reads capacity and amount from an energy handler found for the stack.
 * The creative tab gets one empty stack and one filled to that handler's capacity.
 */
package tv.melsatra.xycraft.machines.content.items;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

import tv.melsatra.xycraft.core.content.items.IHandleCreativeTab;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.core.utils.handlers.OLDEnergyHandlerUtil;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class XynergyStorageItem extends XyItem.Experimental implements IHandleCreativeTab, IXynergyBuffer {

    public XynergyStorageItem(Properties properties) {
        super(properties.component(CoreItemDataComponents.EnergyStored, 0).stacksTo(1));
    }

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Changes to the same item, such as a new charge, replay no re-equip animation unless the
        // slot changed.
        return !newStack.is(this) || slotChanged;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {

        EnergyHandler handler = ItemAccess.forStack(stack).getCapability(HandlerUtil.getEnergyCapToken());

        // Without a handler, only the base tooltip is shown.
        if (handler == null) {
            super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
            return;
        }
        int capacity = handler.getCapacityAsInt();

        // A zero capacity returns before super, so the stack shows no tooltip lines at all.
        if (capacity == 0) return;

        tooltipAdder.accept(Component.literal("Capacity: ").withStyle(ChatFormatting.GRAY)
                                     .append(Component.literal("%d".formatted(capacity)).withColor(-0x775501)));

        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);

        // Advanced tooltips add the raw figures, for example "Absolute: 500 / 1000".
        if (flag.isAdvanced()) {
            tooltipAdder.accept(Component.literal("Absolute: %d / %d".formatted(handler.getAmountAsInt(), capacity))
                                         .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    public void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Stacks are added only to the Map tab's contents.
        if (event.getTab() != MachinesContent.Map.getTab().get()) return;

        ItemStack stack = new ItemStack(this);
        event.accept(stack);

        // Capacity is read from the freshly made empty stack; with no handler, only that empty
        // stack is added.
        EnergyHandler handler = OLDEnergyHandlerUtil.getItemCapability(stack);
        if (handler == null) return;

        int capacity = handler.getCapacityAsInt();

        ItemStack fullStack = new ItemStack(this);
        // Setting the stored amount to the capacity makes the second entry a fully charged copy.
        fullStack.set(CoreItemDataComponents.EnergyStored, capacity);
        event.accept(fullStack);
    }
}
