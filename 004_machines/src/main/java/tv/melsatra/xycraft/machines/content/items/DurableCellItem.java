/*
 * Block item for a single-stack energy cell that shows stored energy in its tooltip, wires the
 * placed block into a neighbouring energy pipe network, and offers empty and full variants in the
 * creative tab. On server-side placement it copies the stack's components onto the new block
 * entity, then looks only at the face the player clicked. It connects that side when both sides
 * allow it, carry the same capability, and the neighbour's pipe graph can merge with the graph at
 * the cell's own position. Tooltip and creative tab code both read energy through the stack's
 * energy handler capability.
 */
package tv.melsatra.xycraft.machines.content.items;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.PipeGraphAPI;
import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.pipegraph.examples.EnergyPipeGraph;
import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilityCacheAttachment;
import tv.melsatra.xycraft.core.content.items.IHandleCreativeTab;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class DurableCellItem extends XyBlockItem implements IHandleCreativeTab, IXynergyBuffer {
    public DurableCellItem(Block block, Properties properties) {
        // The stack size is forced to one, whatever the passed properties say.
        super(block, properties.stacksTo(1));
    }

    /**
     * Skips the re-equip animation when only the held cell's contents change, but keeps it when
     * the item or the slot changes.
     */
    @Override public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) { return !newStack.is(this) || slotChanged; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        EnergyHandler handler = ItemAccess.forStack(stack).getCapability(HandlerUtil.getEnergyCapToken());
        // Stacks without an energy handler get only the default tooltip.
        if (handler == null) {
            super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
            return;
        }

        int capacity = handler.getCapacityAsInt();
        // A zero-capacity handler adds nothing at all, not even the default lines, because the
        // method returns before calling super.
        if (capacity == 0) { return; }

        // The capacity line comes before the base lines, in the colour given by the raw ARGB int.
        tooltipAdder.accept(Component.literal("Capacity: ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal("%d".formatted(capacity)).withColor(-7820545)));

        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        // The exact stored/capacity pair is only shown with advanced tooltips on.
        if (flag.isAdvanced()) {
            tooltipAdder.accept(Component.literal("Absolute: %d / %d".formatted(handler.getAmountAsInt(), capacity)).withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        // Block entity setup only runs if the normal placement succeeded.
        if (!super.placeBlock(context, state)) { return false; }

        var levelObj = context.getLevel();
        var pos = context.getClickedPos();
        // The clicked face points from the clicked block toward the new block, so its opposite is
        // the side facing back at the clicked neighbour.
        var clickedDirection = context.getClickedFace().getOpposite();
        // On the client, placement still reports success without any wiring.
        if (!(levelObj instanceof ServerLevel level)) { return true; }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) { return true; }

        // Copies the held stack's data components onto the freshly placed block entity.
        blockEntity.applyComponentsFromItemStack(context.getItemInHand());

        // Blocks without a pipe connection capability skip network wiring.
        IPipeConnection pipeConnections = level.getCapability(IPipeConnection.BLOCK, pos, null);
        if (pipeConnections == null) { return true; }

        var lookup = blockEntity.getData(MachinesAttachments.Block.AdjacentPipeCapabilityCache);
        // The graph at the cell's own position may be null; it is passed on so the neighbour's
        // graph can test whether it may merge with it.
        EnergyPipeGraph lastGraph = PipeGraphAPI.getGraph(level, pos, MachinesAttachments.Level.EnergyPipeNetwork);
        handleClickedFace(level, clickedDirection, pos, lookup, pipeConnections, lastGraph);
        return true;
    }

    /**
     * Sets the connection on one side. It returns without change if this side or the neighbour
     * refuses, if the two pipes carry different capabilities, or if there is neither a pipe nor an
     * energy handler next door. If the neighbour's graph refuses to merge, the side is set to
     * None; otherwise it becomes Transfer and a None neighbour side is opened to match.
     */
    private void handleClickedFace(ServerLevel level, Direction side, BlockPos pos, CapabilityCacheAttachment<IPipeConnection> lookup, IPipeConnection pipeConnections, @Nullable EnergyPipeGraph lastGraph) {
        BlockPos otherPos = pos.relative(side);
        // Cached pipe capability of the neighbour on that side; null when the neighbour has no
        // pipe connection.
        IPipeConnection adjConnections = lookup.getCap(side);

        if (!pipeConnections.canConnect(side)) { return; }

        if (adjConnections != null) {
            if (!adjConnections.canConnect(side.getOpposite())) { return; }
            // Reference comparison: both pipes must return the same capability object.
            if (pipeConnections.cap() != adjConnections.cap()) { return; }
        }

        // Without a neighbouring pipe, an energy handler on the facing side is still enough to
        // connect.
        if (adjConnections == null && level.getCapability(Capabilities.Energy.BLOCK, otherPos, side.getOpposite()) == null) { return; }

        EnergyPipeGraph currentGraph = PipeGraphAPI.getGraph(level, otherPos, MachinesAttachments.Level.EnergyPipeNetwork);
        boolean canMerge = true;
        // With no graph at the neighbour, canMerge stays true and the side connects.
        if (currentGraph != null) {
            canMerge = currentGraph.canMerge(lastGraph);
            if (!canMerge) {
                // If the merge is refused, this side is set to None so the two networks stay
                // apart.
                pipeConnections.setSide(side, PipeConnectionType.None);
                return;
            }
        }

        pipeConnections.setSide(side, PipeConnectionType.Transfer);
        if (adjConnections != null) {
            var adjLogic = adjConnections.getLogic(side.getOpposite());
            // The neighbour is switched to Transfer only when it is currently None, so any other
            // mode it already has is kept.
            if (adjLogic == PipeConnectionType.None) {
                adjConnections.setSide(side.getOpposite(), PipeConnectionType.Transfer);
            }
        }
    }

    @Override
    public void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Only the map tab receives cells.
        if (event.getTab() != MachinesContent.Map.getTab().get()) { return; }
        ItemStack stack = new ItemStack(this);
        event.accept(stack);
        // The empty stack is always added first; creative-tagged cells stop there, and all others
        // also get a full copy.
        if (stack.is(XyCraftTags.Items.Creative)) { return; }
        var handler = HandlerUtil.getEnergyHandlerFromStack(stack);
        if (handler == null) { return; }
        int capacity = handler.getCapacityAsInt();
        ItemStack fullStack = new ItemStack(this);
        // The full variant stores the capacity read from a fresh stack's handler as its
        // EnergyStored value.
        fullStack.set(CoreItemDataComponents.EnergyStored, capacity);
        event.accept(fullStack);
    }
}
