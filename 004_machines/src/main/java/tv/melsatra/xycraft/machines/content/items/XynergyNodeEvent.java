/*
 * Handles block right-clicks at highest priority, acting only when the held item carries the
 * XyActuator tag and the clicked block exposes a Xynergy node. On the server, sneaking reports the
 * node's graph id and its net, supply and demand energy. Otherwise, a two-click binding uses a
 * per-player cached position: the first click stores a node, and the second toggles an edge
 * between the stored node and the clicked one. Handled clicks are canceled on both sides, so the
 * block's own interaction never runs.
 */
package tv.melsatra.xycraft.machines.content.items;

import java.util.OptionalLong;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.capabilities.IXynergyNet;
import tv.melsatra.xycraft.api.capabilities.IXynergyNode;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.attachments.level.xynergy.XynergyGraph;
import tv.melsatra.xycraft.core.content.attachments.level.xynergy.XynergyNet;
import tv.melsatra.xycraft.core.content.attachments.level.xynergy.XynergySystem;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.registries.CoreSystems;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.machines.content.attachments.player.BlockPosTargetAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

@EventBusSubscriber(modid = "xycraft_machines")
public class XynergyNodeEvent {
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void rightClickOnBlock(PlayerInteractEvent.RightClickBlock event) {
        // Another highest-priority listener may already have claimed the click, and that result is
        // left untouched.
        if (event.isCanceled())
            return;
        Level level = event.getLevel();
        BlockPos posTarget = event.getPos();
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();

        // A block without a node capability is left to normal interaction.
        IXynergyNode nodeTarget = level.getCapability(CoreCapabilities.XynergyNode.BLOCK, posTarget, null);
        if (nodeTarget == null)
            return;

        if (!stack.is(XyCraftTags.Items.XyActuator)) {
            return;
        }
        if (level instanceof ServerLevel serverLevel) {
            IXynergyNet xynergyNet = XynergyNetAPI.of(serverLevel);

            // Returning here skips cancellation, so the click goes on to normal handling.
            if (xynergyNet == null)
                return;

            if (player.isShiftKeyDown()) {
                OptionalLong netValue = xynergyNet.getEnergy(posTarget, IXynergyNet.Polarity.Net);
                OptionalLong demandValue = xynergyNet.getEnergy(posTarget, IXynergyNet.Polarity.Demand);
                OptionalLong supplyValue = xynergyNet.getEnergy(posTarget, IXynergyNet.Polarity.Supply);
                XynergyNet network = CoreSystems.Xynergy.get().getData(level).network();
                // Can be null when the position belongs to no graph, which the message below
                // reports.
                XynergyGraph graph = network.getGraph(posTarget);

                player.sendSystemMessage(Component.literal((graph == null) ? "No graph" : graph.Id.toString()));

                // Supply and demand are printed only when a net value exists; otherwise a fixed
                // overlay message is shown.
                if (netValue.isPresent()) {
                    long value = netValue.getAsLong();
                    // Zero or a surplus shows in green, a deficit in red.
                    player.sendOverlayMessage(Component.literal(XynergyNetAPI.valueToString(value)).withStyle(value >= 0 ? ChatFormatting.GREEN : ChatFormatting.RED));
                    if (supplyValue.isPresent()) {
                        player.sendSystemMessage(Component.literal("Supply: " + XynergyNetAPI.valueToString(supplyValue.getAsLong())).withStyle(ChatFormatting.GREEN));
                    }
                    if (demandValue.isPresent()) {
                        player.sendSystemMessage(Component.literal("Demand: " + XynergyNetAPI.valueToString(demandValue.getAsLong())).withStyle(ChatFormatting.RED));
                    }
                } else {
                    player.sendOverlayMessage(Component.literal("Energy in a different kingdom"));
                }
            } else {
                BlockPosTargetAttachment bindingData = player.getData(MachinesAttachments.Player.XynergyBindingCache);
                if (bindingData.getPos() != null) {
                    BlockPos posStored = bindingData.getPos();

                    // Returning before the cache is cleared keeps the stored node, so the player
                    // can pick another target.
                    if (posTarget.equals(posStored)) {
                        player.sendOverlayMessage(Component.literal("You can't bind this to itself"));
                        event.setCanceled(true);
                        return;
                    }

                    // The cache is cleared before the stored node is checked; if that node has
                    // vanished, the return below leaves the click uncanceled.
                    bindingData.setPos(null);

                    IXynergyNode nodeStored = level.getCapability(CoreCapabilities.XynergyNode.BLOCK, posStored, null);
                    if (nodeStored == null) {
                        return;
                    }

                    // A connected pair is unlinked, and an unconnected pair is linked if allowed.
                    boolean test = xynergyNet.areNodesConnected(posTarget, posStored);

                    if (test) {
                        xynergyNet.removeEdge(posTarget, posStored);
                    } else {
                        // Squared distance, not true distance: an offset of (3, 4, 0) gives 25.0,
                        // not 5.
                        float distance = (float) posTarget.distSqr(posStored);

                        // A node already at its limit refuses more; with a limit of 4 and 4 edges,
                        // no bind happens. The stored node is checked first.
                        if (xynergyNet.getEdgeCount(posStored) >= nodeStored.getEdgeLimit()) {
                            player.sendOverlayMessage(Component.literal("Too many connections on original node"));
                        } else if (xynergyNet.getEdgeCount(posTarget) >= nodeTarget.getEdgeLimit()) {
                            player.sendOverlayMessage(Component.literal("Too many connections on target node"));
                        } else if (nodeTarget.canConnectTo(nodeStored, posStored, distance, player) && nodeStored.canConnectTo(nodeTarget, posTarget, distance, player)) {
                            xynergyNet.addEdge(posTarget.immutable(), posStored.immutable());
                            player.sendOverlayMessage(Component.literal("Bound"));
                        }
                    }

                    // Holding the modifier key chains bindings: the clicked node becomes the new
                    // start, even after an unlink or a refused bind.
                    if (ModifierKey.of(player)) {
                        bindingData.setPos(posTarget);
                    }
                } else {
                    // First click: remember this node and wait for a second one.
                    bindingData.setPos(posTarget);
                }
            }
        }
        // Reached for every tagged click on a node, except the early returns above.
        event.setCanceled(true);
        event.setCancellationResult(InteractionUtils.sidedSuccess(level.isClientSide()));
    }
}
