/*
 * A colored block that is one entry in a BlockContentMap of color variants, so placement and
 * pick-block can switch between sibling blocks. Placing with a dye in the other hand swaps the
 * placed state to the map's block for that dye. Survival pick-block returns the map's default
 * block when the map allows only the default.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.utils.DyeColors;

public class ColorableBlock<T extends Enum<T> & IColorSource> extends ColoredBlock {
    /**
     * Shared map of color variants that this block belongs to. It supplies the default color, the
     * default block and the per-color lookups.
     */
    private final BlockContentMap<T> _map;

    public ColorableBlock(T color, BlockBehaviour.Properties properties, BlockContentMap<T> map) {
        super(color, properties);
        this._map = map;
    }

    public static ColorableBlock<DyeColors> dye(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
        return new ColorableBlock<>(color, properties, map);
    }

    public static ColorableBlock<XyCraftColors> xy(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
        return new ColorableBlock<>(color, properties, map);
    }

    public T getDefaultColor() {
        return getMap().defaultColor;
    }

    public BlockContentMap<T> getMap() {
        return _map;
    }

    public BlockContent getDefaultFromMap() {
        return _map.getDefault();
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        @Nullable Player player = context.getPlayer();
        BlockContentMap<T> map = getMap();

        // Without a player there is no other hand to read, so placement falls back to the parent's
        // state unchanged, and Spawnable is left as the parent sets it.
        if (player == null)
            return super.getStateForPlacement(context);

        BlockState state = this.defaultBlockState();
        // The dye is taken from the hand not used for placing.
        ItemStack offhandStack = context.getHand() == InteractionHand.OFF_HAND
                ? player.getMainHandItem()
                : player.getOffhandItem();
        // Null unless the stack is a vanilla dye item. For example, placing from the main hand
        // with red dye in the off-hand yields RED, and the state below becomes the red sibling's
        // default state.
        DyeColor color = DyeColor.getColor(offhandStack);

        if (color != null)
            state = map.tryGet(DyeColors.from(color)).block().defaultBlockState();

        // Every player-placed state, dyed or not, gets Spawnable set to false.
        return state.setValue(CoreStateProperties.Spawnable, false);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
        // Creative players keep the parent's clone item. Other players get one of the map's
        // default block when the map is default-only.
        if (!player.isCreative() && this.getMap().defaultOnly) return new ItemStack(this.getMap().getDefault().block(), 1);
        return super.getCloneItemStack(level, pos, state, includeData, player);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
    }
}
