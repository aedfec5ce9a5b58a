/*
 * Adds energy information to item tooltips on the client. While tooltip lines are gathered, one
 * handler puts a power-cost line right after the item name. That line is green when the player is
 * in creative or their power sources can cover the cost, and red otherwise. While the modifier key
 * is held, the same handler also lists installed module names. A second handler appends a storage
 * bar for items tagged as energy buffer visuals. Each handler adds a data-only TooltipComponent
 * record, and the matching ClientTooltipComponent record measures and draws it.
 */
package tv.melsatra.xycraft.machines.client;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.transfer.access.ItemAccess;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.capabilities.modular.IModuleContainer;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.attachments.accessors.PlayerPowerLookup;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableImage;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.core.utils.handlers.OLDEnergyHandlerUtil;

/**
 * Subscribed only on the client distribution, because these handlers use client-only classes such
 * as Minecraft and Font.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "xycraft_machines")
public class EnergyTooltipHelper {
  /**
   * Rebuilds the element list so the first existing element stays on top, followed by the cost
   * line, then any module lines, then the rest of the original elements in their old order.
   * Checking for an empty element list first keeps removeFirst from throwing on an empty list.
   */
  @SubscribeEvent(priority = EventPriority.HIGH)
  static void renderTooltip(RenderTooltipEvent.GatherComponents event) {
    var stack = event.getItemStack();
    if (stack.isEmpty()) return;

    var tooltipDisplay = stack.getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
    if (tooltipDisplay.hideTooltip()) return;

    var player = Minecraft.getInstance().player;
    if (player == null) return;

    var cap = stack.getCapability(CoreCapabilities.EnergyConsumable.ITEM);

    if (event.getTooltipElements().isEmpty()) return;

    // Keep the item name first, insert our lines, then re-append the rest
    var elements = new ArrayList<>(event.getTooltipElements());
    // The list order is the display order, so the list has to be cleared and refilled to place new
    // lines in the middle.
    event.getTooltipElements().clear();
    event.getTooltipElements().add(elements.removeFirst());

    if (cap != null) {
      int amount = cap.amountRequired(player);
      // Red by default; the opaque tint is used for the number and the glow, and the 0x88-alpha
      // tint for the inner bolt.
      int full = 0xFFFF6666;
      int alpha = 0x88FF6666;

      var lookup = PlayerPowerLookup.of(player);
      // The cost only turns green when the player is in creative or when the player's power
      // lookup, run with a simulated drain, yields at least the required amount.
      if (player.isCreative() || lookup.loop(amount, OLDEnergyHandlerUtil::simulateDrain) >= amount) {
        full = 0xFF66FF66;
        alpha = 0x8866FF66;
      }

      event.getTooltipElements().add(XynergyConsumerTooltip.create(amount, full, alpha));
    }

    var moduleStorage = stack.getCapability(IModuleContainer.ITEM);
    // Module lines need at least one installed record with a non-null module and the modifier key
    // held. Records with a null module are skipped again in the loop. Each line is a
    // space-indented display name in that module type's sub-text colour.
    if (moduleStorage != null && moduleStorage.getInstalledModules().stream().anyMatch(moduleRecord -> moduleRecord.module() != null) && ModifierKey.of(player)) {
      var modules = moduleStorage.getInstalledModules();
      for (var module : modules) {
        if (module.module() == null) continue;
        event.getTooltipElements().add(Either.left(Component.literal(" ").append(module.stack().getDisplayName().copy().withStyle(Style.EMPTY.withColor(module.module().getModuleType().SubTextColor)))));
      }
    }

    event.getTooltipElements().addAll(elements);
  }

  /**
   * Appends the bar at the end of the list without reordering it. A stack with no energy handler
   * or zero capacity is skipped, because the percent maths divides by capacity.
   */
  @SubscribeEvent(priority = EventPriority.HIGH)
  static void renderBuffer(RenderTooltipEvent.GatherComponents event) {
    var stack = event.getItemStack();
    if (stack.isEmpty()) return;

    var tooltipDisplay = stack.getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
    if (tooltipDisplay.hideTooltip()) return;

    if (!stack.is(XyCraftTags.Items.EnergyBufferVisual)) return;
    // Creative-tagged buffers are drawn as a full orange bar with an infinity label, whatever
    // their stored amount.
    var isCreative = stack.is(XyCraftTags.Items.Creative);

    var handler = ItemAccess.forStack(stack).getCapability(HandlerUtil.getEnergyCapToken());
    if (handler == null) return;

    int capacity = handler.getCapacityAsInt();
    if (capacity == 0) return;

    int amount = handler.getAmountAsInt();
    event.getTooltipElements().add(XynergyStorageTooltip.create(amount, capacity, isCreative));
  }

  public record XynergyConsumerTooltip(int amount, int full, int alpha) implements TooltipComponent {
    public static Either<FormattedText, TooltipComponent> create(int amount, int full, int alpha) { return Either.right(new XynergyConsumerTooltip(amount, full, alpha)); }
  }

  /**
   * Fixed height of 12. The width is the translated cost text plus 10 pixels, so the icon drawn
   * past the text still fits inside the tooltip.
   */
  public record XynergyConsumerTooltipClient(XynergyConsumerTooltip value) implements ClientTooltipComponent {
    @Override
    public int getHeight(Font font) { return 12; }

    @Override
    public int getWidth(Font font) {
      var consumesText = Component.translatable("description.xycraft.xynergy.consume", Component.literal(String.valueOf(value().amount)));

      return font.width(consumesText) + 10;
    }

    private static final Identifier glow = XyCore.id("textures/gui/icons/xynergy_glow.png");
    private static final Identifier bolt = XyCore.id("textures/gui/icons/xynergy.png");
    /**
     * Filled in as a side effect while root is built. Both are static and shared by every
     * instance, so extractImage sets their size and colours again before each draw.
     */
    private static DrawableImage inner;
    private static final DrawableImage root = DrawableImage.create().texture(glow).addChild(DrawableImage::create, i -> {
      inner = i;
      inner.texture(bolt);
    });

    @Override
    public void extractImage(Font font, int x, int y, int width, int height, GuiGraphicsExtractor graphics) {
      // The x offset depends only on the width of the number, and the draw position depends on the
      // full text width. Together they place the 12×12 glow-and-bolt icon at the end of the line.
      root.dimensions(font.width(String.valueOf(value().amount)) - 1, -2.2F, 12, 12);
      root.color(value.full);
      inner.fillParent().color(value.alpha);

      var consumesText = Component.translatable(
        "description.xycraft.xynergy.consume",
        Component.literal(String.valueOf(value().amount)).withColor(value.full));

      // The whole line is gray, but the number keeps its own red or green colour because that
      // colour was set directly on the argument.
      graphics.text(font, consumesText.withStyle(ChatFormatting.GRAY), x, y, 0xFFFFFFFF);
      root.draw(graphics, x + font.width(consumesText) - 6, y, 0, 0, 0);
    }
  }

  public record XynergyStorageTooltip(int amount, int capacity, int color, boolean isCreative) implements TooltipComponent {
    public static Either<FormattedText, TooltipComponent> create(int amount, int capacity, boolean isCreative) {
      int color = 0xFF555555;
      int low = 0xFFFF3355;
      int mid = 0xFFFFEC66;
      int high = 0xFF00DF84;
      int full = 0xFF2DD1FF;

      // Colour choice: zero stays gray, exactly full is cyan, and otherwise the percent picks red
      // below 10, yellow from 10 to 59, and green from 60 up. For example, 450/1000 gives 45,
      // which is yellow. Multiplying by 100L keeps large amounts from overflowing int.
      if (!isCreative && amount != 0) {
        if (amount == capacity) color = full;
        else {
          int percent = (int) ((amount * 100L) / capacity);
          color = low;
          if (percent >= 10) color = mid;
          if (percent >= 60) color = high;
        }
      }

      return Either.right(new XynergyStorageTooltip(
        isCreative ? capacity : amount,
        capacity,
        isCreative ? 0xFFE8_68_33 : color, isCreative));
    }
  }

  public record XynergyStorageTooltipClient(XynergyStorageTooltip value) implements ClientTooltipComponent {
    /**
     * Full and empty reuse the vanilla bundle translation keys. The low label falls back to "Low"
     * when its key has no translation.
     */
    private static final Component FULL_TEXT = Component.translatable("item.minecraft.bundle.full");
    private static final Component LOW_TEXT = Component.translatableWithFallback("xycraft.tooltip.buffer.low", "Low");
    private static final Component EMPTY_TEXT = Component.translatable("item.minecraft.bundle.empty");
    private static final Component INFINITY = Component.literal("\u221e");

    private static final Identifier STATIC = XyCore.id("progress_bar_static");
    private static final Identifier BAR = XyCore.id("progress_bar");

    @Override
    public int getHeight(Font font) {
      return 21;
    }

    @Override
    public int getWidth(Font font) {
      return 102;
    }

    @Override
    public void extractImage(Font font, int x, int y, int w, int h, GuiGraphicsExtractor graphics) {
      // A dark 100×16 background is drawn first. The tinted bar is then drawn on top with a width
      // equal to the fill percent, one pixel per percent.
      graphics.blitSprite(RenderPipelines.GUI_TEXTURED, STATIC, x + 1, y - 1, 100, 16, 0xFF232323);
      graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BAR,
        x + 1, y - 1,
        getProgressBarFill(value.amount, value.capacity), 16,
        value.color);

      var progressBarFillText = value.isCreative ? INFINITY : getProgressBarFillText(value.amount, value.capacity);
      // The label is centred at x + 48, over the bar, which starts at x + 1.
      graphics.centeredText(font, progressBarFillText, x + 48, y + 3, 0xFFFFFFFF);
    }

    /**
     * Zero shows the empty text and exactly full shows the full text. Otherwise the label is the
     * floored percent, so 999/1000 shows "99%". A non-zero amount that floors to 0, such as
     * 5/1000, shows the low label instead of "0%".
     */
    private static Component getProgressBarFillText(int amount, int capacity) {
      if (amount == 0) return EMPTY_TEXT;
      if (amount == capacity) return FULL_TEXT;
      int percent = (int) ((amount * 100L) / capacity);
      if (percent < 1) return LOW_TEXT;
      return Component.literal("%d%%".formatted(percent));
    }

    /**
     * The clamp caps out-of-range input: 1500/1000 gives 150, which is drawn as 100.
     */
    private static int getProgressBarFill(int amount, int capacity) {
      if (amount == 0) return 0;
      if (amount == capacity) return 100;
      return Mth.clamp((int) ((amount * 100L) / capacity), 0, 100);
    }
  }
}
