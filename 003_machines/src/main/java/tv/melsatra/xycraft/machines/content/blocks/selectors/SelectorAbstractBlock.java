/*
 * Base block for side-mounted selector parts that carry a block entity. A use with the main hand
 * is first offered to the subclass's onCenterHit, and any result other than PASS ends the
 * interaction; otherwise the use falls through to the SidePartBlock handling. Ticking is delegated
 * to ITickable's shared ticker. Items are tinted on two layers, and a fixed post shape is supplied
 * for baking the down-facing model.
 */
package tv.melsatra.xycraft.machines.content.blocks.selectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.core.utils.NotableColors;
import tv.melsatra.xycraft.world.content.WorldContent;

public abstract class SelectorAbstractBlock extends SidePartBlock implements IColored, EntityBlock, ITickable {
    public SelectorAbstractBlock() {
        super(WorldContent.KiviProperties());
    }

    @Override
    public abstract @Nullable BlockEntity m_142194_(@NotNull BlockPos pPos, @NotNull BlockState pState);

    /**
     * Subclass hook that runs only for the main hand and only when m_7702_ finds something at pos.
     * Returning PASS hands the use on to the parent handling.
     */
    public abstract @NotNull InteractionResult onCenterHit(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hitResult);

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hitResult) {
        var be = level.m_7702_(pos);

        // An off-hand use, or a position with nothing from m_7702_, skips the hook and goes
        // straight to the parent handling.
        if (hand == InteractionHand.MAIN_HAND && be != null) {
            var result = this.onCenterHit(state, level, pos, player, hand, hitResult);
            if (result != InteractionResult.PASS) return result;
        }

        return super.m_6227_(state, level, pos, player, hand, hitResult);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> entityType) {
        // Every selector returns whatever ITickable.getTicker produces for this level, state and
        // type.
        return ITickable.getTicker(level, state, entityType);
    }

    @Override
    public int getColorOfItem(ItemStack item, int layer) {
        // Layers 0 and 1 get the Creative colour; any other layer returns -1, which leaves that
        // layer untinted.
        return switch (layer) {
            case 0, 1 -> NotableColors.Creative.getColor();
            default -> -1;
        };
    }

    @Override
    public VoxelShape getDownShapeForBaking() {
        // The box spans 4 to 12 on both horizontal axes and 0 to 10 vertically: an 8-wide, 10-tall
        // column centred on the footprint and resting on the bottom face.
        return m_49796_(4, 0, 4, 12, 10, 12);
    }
}
