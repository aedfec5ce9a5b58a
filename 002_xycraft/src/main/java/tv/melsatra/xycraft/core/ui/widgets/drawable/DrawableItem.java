/*
 * Renders an item stack and, when given several stacks, cycles through them by counting draw
 * calls. The item overloads fill the stack list, drawWidget picks the current stack and stores it
 * in _item, and the tooltip that create installs reads _item, so it names whichever stack is on
 * screen.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

public class DrawableItem extends DrawableWidget<DrawableItem> {
	private ItemStack _item = ItemStack.EMPTY;
	private List<ItemStack> _items = new ArrayList<>();
	private boolean _showCount;

	private DrawableItem() {
	}

	public static DrawableItem create() {
		DrawableItem drawable = new DrawableItem();
		drawable.onToolTip((tooltipWidget, mouseX, mouseY, tooltips) -> {
			if (tooltipWidget.Visible && !tooltipWidget._item.isEmpty()) {
				tooltips.add(tooltipWidget._item.getHoverName());
			}
		});
		drawable.showCount(true);
		return drawable;
	}

	public DrawableItem showCount(boolean value) {
		_showCount = value;
		return this;
	}

	public DrawableItem item(ItemStack item) {
		_item = item;
		_items = List.of(item);
		return this;
	}

	/**
	 * Needs at least one stack, because item[0] is read directly; every stack in the list is a
	 * copy set to the given count.
	 */
	public DrawableItem item(ItemStack[] item, int amount) {
		_item = item[0];
		_items = Arrays.stream(item).map(stack -> stack.copyWithCount(amount)).toList();
		return this;
	}

	/**
	 * Replaces only the list; _item catches up on the next draw.
	 */
	public DrawableItem item(Ingredient ingredient) {
		_items = Arrays.asList(ingredient.getValues().stream().map(Holder::value).map(Item::asItem).map(ItemStack::new).toArray(ItemStack[]::new));
		return this;
	}

	private float timer = 0;
	private int index = 0;

	@Override
	protected void drawWidget(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int alpha) {
		// Clearing _item keeps the tooltip from naming a stack that is no longer shown.
		if (_items.isEmpty()) {
			_item = ItemStack.EMPTY;
			return;
		}
		// Counts draws, not time: on the 61st draw after a reset, timer passes 60, the index
		// advances and timer returns to 0, so after the first item each stack stays for 61 draws.
		timer++;
		if (timer > 60) {
			index = (index + 1) % _items.size();
			timer = 0;
		}
		// Covers a list that was replaced by a shorter one while index pointed past its new end.
		if (index >= _items.size()) index = 0;
		ItemStack item = _items.get(index);
		_item = item;
		renderItem(graphics, item, parentX + Dimensions.x, parentY + Dimensions.y);
	}

	private void renderItem(GuiGraphicsExtractor graphics, ItemStack stack, float x, float y) {
		graphics.item(stack, (int) x, (int) y);
		if (_showCount) graphics.itemDecorations(Minecraft.getInstance().font, stack, (int) x, (int) y);
	}
}
