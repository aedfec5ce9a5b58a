/*
 * Cycles the build tool orientation through the four horizontal facings while the modifier key is
 * held and the selected item is the build tool. Each scroll step stores the facing in the player
 * attachment and sends it to the server. It also cancels the scroll event, so the scroll is not
 * handled further.
 */
package tv.melsatra.xycraft.machines.client.items.buildtool;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.network.SBBuildToolOrientationPacket;

@EventBusSubscriber(value = Dist.CLIENT, modid = "xycraft_machines")
class RotationHandler {
  private RotationHandler() {}

  /**
   * Listed in clockwise order, so a positive wheel step turns the orientation clockwise.
   */
  private static final Direction[] PLANAR_DIRECTIONS = new Direction[]{
    Direction.NORTH,
    Direction.EAST,
    Direction.SOUTH,
    Direction.WEST
  };
  /**
   * Index into PLANAR_DIRECTIONS kept in this class, starting at 0 (north) and not read back from
   * the attachment.
   */
  private static int accumulatedScroll = 0;

  @SubscribeEvent(priority = EventPriority.HIGH)
  public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
    LocalPlayer player = Minecraft.getInstance().player;
    if (player == null) return;
    if (!ModifierKey.of(player)) return;
    Inventory inventory = player.getInventory();
    ItemStack item = inventory.getSelectedItem();
    if (!item.is(MachinesContent.Item.BuildTool.itemHolder())) return;

    // Only the sign counts: vertical scroll is used, and horizontal only when vertical is zero.
    int signDeltaY = (int) Math.signum(event.getScrollDeltaY());
    int signDeltaX = (int) Math.signum(event.getScrollDeltaX());
    int wheel = signDeltaY == 0 ? signDeltaX : signDeltaY;
    // Clamp, then wrap: from 3 (west) a step up gives 4, which wraps to 0 (north); from 0 a step
    // down gives -1, which wraps to 3.
    accumulatedScroll = Mth.clamp(accumulatedScroll + wheel, -1, PLANAR_DIRECTIONS.length);

    if (accumulatedScroll == -1) accumulatedScroll = PLANAR_DIRECTIONS.length - 1;
    if (accumulatedScroll == PLANAR_DIRECTIONS.length) accumulatedScroll = 0;

    player.setData(MachinesAttachments.Player.BuildToolOrientation, PLANAR_DIRECTIONS[accumulatedScroll]);

    XyMachines.Network.send(new SBBuildToolOrientationPacket(PLANAR_DIRECTIONS[accumulatedScroll]));

    event.setCanceled(true);
  }
}
