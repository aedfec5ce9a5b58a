/*
 * A Minecraft machine block that faces one direction, keeps a color in its FabricatorBlockEntity's
 * data and opens that entity's screen when used. Placement sets the facing, and the placing
 * player's color or off-hand dye becomes the stored color. Using the block tries three things in
 * order: recolor with a main-hand dye, then a wrench-like rotation, then opening the screen on the
 * server. The stored color also tints the block, and it is dimmed when the data cannot craft.
 * Breaking the block drops its inventory. Redstone can connect on every side except the one
 * opposite the facing.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.IWrenchUse;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.core.content.capabilities.player.ColorCapability;
import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.machines.content.MachinesContent;

public class FabricatorBlock extends XyBlock.WithEntity implements IColored, ITickable {
    public FabricatorBlock() {
        super(MachinesContent.MachineProperties().m_60955_(), MachinesContent.Fabricator::entity);
        m_49966_().m_61124_(CoreStateProperties.StateDirection, Direction.UP);
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> stateBuilder) {
        super.m_7926_(stateBuilder);

        // The direction property must be registered here before any state can carry it.
        stateBuilder.m_61104_(CoreStateProperties.StateDirection);
    }

    @Override
    public @NotNull BlockState m_5573_(BlockPlaceContext ctx) {
        var direction = ctx.m_43719_();
        // Holding the modifier key reverses the chosen facing, so the player can place the block
        // facing away from the clicked face.
        if (ModifierKeyCapability.of(ctx.m_43723_())) direction = direction.m_122424_();
        return m_49966_().m_61124_(CoreStateProperties.StateDirection, direction);
    }

    @Override
    public boolean m_7923_(@NotNull BlockState state) {
        return true;
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hitResult) {
        var be = level.m_7702_(pos);
        var stack = player.m_21120_(interactionHand);
        var dyeColor = DyeColor.getColor(stack);
        // Only a dye in the main hand recolors the block, so an off-hand dye never triggers this.
        if (interactionHand == InteractionHand.MAIN_HAND && dyeColor != null) {
            var color = new ColorSource.Dye(dyeColor);
            // A dye matching the current color skips recoloring and falls through to the wrench
            // and screen checks below.
            if (be instanceof FabricatorBlockEntity fabricator && color.getColor() != fabricator.getData().getColor().getColor()) {
                fabricator.getData().setColor(color);

                // The entity is marked changed and a block update is sent so that clients redraw
                // the new tint.
                be.m_6596_();
                level.m_7260_(pos, state, state, 3);
                level.m_46597_(pos, state);
                return InteractionResult.m_19078_(level.m_5776_());
            }
        }

        if (IWrenchUse.hasWrenchLikeAction(player, stack, true)) {
            // rotate returns null when it does nothing, and the click then goes on to open the
            // screen.
            var wrenchResult = IWrenchUse.rotate(state, level, pos, hitResult);
            if (wrenchResult != null) return wrenchResult;
        }

        // The screen opens only on the server and never for a FakePlayer, because the call needs a
        // real ServerPlayer.
        if (!level.m_5776_() && be instanceof FabricatorBlockEntity fabricator && !(player instanceof FakePlayer)) {
            NetworkHooks.openScreen((ServerPlayer) player, fabricator, be.m_58899_());
        }

        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @Nullable LivingEntity entity, @NotNull ItemStack stack) {
        super.m_6402_(level, pos, state, entity, stack);

        // Placement without an entity, such as by a machine, keeps the entity's default color.
        if (entity == null) return;
        if (entity instanceof Player player && level.m_7702_(pos) instanceof FabricatorBlockEntity fabricator) {
            // The player's color capability is the default, and a dye in the off hand replaces it.
            ColorSource color = new ColorSource.Arbitrary(ColorCapability.colorOf(player));

            var dye = DyeColor.getColor(player.m_21206_());
            if (dye != null) color = new ColorSource.Dye(dye);

            fabricator.getData().setColor(color);

            fabricator.m_6596_();
            level.m_46597_(pos, state);
            level.m_7260_(pos, state, state, 3);
            // The extra notify with flag 512 adds another client update after the two above, so
            // the placed block shows its color at once.
            level.markAndNotifyBlock(pos, level.m_46745_(pos), state, state, 3, 512);
        }
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState, boolean moving) {
        // The inventory drops only when the block becomes a different block, not when just its
        // state changes, such as after a rotation.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof FabricatorBlockEntity entity) {
                Containers.m_19002_(level, pos, entity.getData().Inventory.asVanillaContainer());
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public int getColorOfBlock(BlockState state, BlockAndTintGetter level, BlockPos pos, int index) {
        if (level.m_7702_(pos) instanceof FabricatorBlockEntity fabricator) {
            var data = fabricator.getData();
            var color = data.getColor().getColor();

            var entityLevel = fabricator.m_58904_();
            // When the data cannot craft at this position, the color is multiplied by 0.4, which
            // shows a darker tint as an idle sign.
            return data.canCraft(entityLevel, pos) ? color : ColorUtils.multiply(color, 0.4F);
        } else {
            // Without a fabricator entity, the interface's default tint is used.
            return IColored.super.getColorOfBlock(state, level, pos, index);
        }
    }

    @Override
    public int getColorOfItem(ItemStack stack, int index) {
        // The item is tinted with the client player's own color, which matches the default color
        // it gets when placed.
        return ColorCapability.colorOf(Utils.getClientPlayer());
    }

    @Override
    public boolean shouldCheckWeakPower(BlockState state, SignalGetter level, BlockPos pos, Direction side) {
        return false;
    }

    @Override
    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction direction) {
        // For example, a block facing UP refuses a connection from DOWN, while a null direction is
        // always accepted.
        return direction != state.m_61143_(CoreStateProperties.StateDirection).m_122424_();
    }
}
