/*
 * Handles the world side of a dyeable storage box whose color and items live in the data of
 * MelsatraBoxBlockEntity. A right-click tries three things in order: a main-hand dye recolor, then
 * a wrench side toggle, and finally opening the box menu. Placing the box colors it from the
 * player's color capability, or from a dye in the stack given by m_21206_. With the modifier key
 * held, placing also moves the player's non-hotbar items into it. Replacing the box with a
 * different block scatters its contents, and the block tint reads the stored color back from the
 * entity.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.IWrenchUse;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.capabilities.player.ColorCapability;
import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesSounds;
import tv.melsatra.xycraft.world.content.WorldContent;

public class MelsatraBoxBlock extends XyBlock.WithEntity implements IColored {
    /**
     * Every side property starts true, so a new box offers its items through all six faces until a
     * wrench changes one; each property has to be registered in m_7926_ for these calls to apply.
     */
    public MelsatraBoxBlock () {
        super(WorldContent.KiviProperties().m_60955_(), MachinesContent.MelsatraBox::entity);
        m_49959_(m_49966_()
                .m_61124_(CoreStateProperties.ActiveSideDown,true)
                .m_61124_(CoreStateProperties.ActiveSideUp,true)
                .m_61124_(CoreStateProperties.ActiveSideNorth,true)
                .m_61124_(CoreStateProperties.ActiveSideSouth,true)
                .m_61124_(CoreStateProperties.ActiveSideWest,true)
                .m_61124_(CoreStateProperties.ActiveSideEast,true));
    }

    @Override
    protected void m_7926_ (StateDefinition.Builder<Block, BlockState> builder) {
        // Each property registered here is one that the constructor defaults and a wrench click on
        // the matching face updates.
        builder.m_61104_(CoreStateProperties.ActiveSideDown);
        builder.m_61104_(CoreStateProperties.ActiveSideUp);
        builder.m_61104_(CoreStateProperties.ActiveSideNorth);
        builder.m_61104_(CoreStateProperties.ActiveSideSouth);
        builder.m_61104_(CoreStateProperties.ActiveSideWest);
        builder.m_61104_(CoreStateProperties.ActiveSideEast);
    }

    @Override
    public boolean m_7923_ (@NotNull BlockState blockState) {
        return true;
    }

    @Override
    public @NotNull InteractionResult m_6227_ (@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hitResult) {
        // Each branch below returns as soon as it acts, so a single click recolors, toggles a side
        // or opens the menu, never more than one.
        var blockEntity = level.m_7702_(pos);
        var stack = player.m_21120_(interactionHand);
        var dyeColor = DyeColor.getColor(stack);

        // Only a main-hand dye recolors; a dye in the other hand falls through to the wrench check
        // and then the menu.
        if (interactionHand == InteractionHand.MAIN_HAND && dyeColor != null) {
            var color = new ColorSource.Dye(dyeColor);
            if (blockEntity instanceof MelsatraBoxBlockEntity entity) {
                // Compares packed color ints; clicking with the dye whose color is already stored
                // changes nothing here, so the click goes on to the wrench check and usually opens
                // the menu.
                if (color.getColor() != entity.getData().getColor().getColor()) {
                    entity.getData().setColor(color);

                    // The entity is marked changed and the same state is passed as both old and
                    // new, so the block properties stay as they were and these calls only serve to
                    // save and push the new color.
                    blockEntity.m_6596_();
                    level.m_7260_(pos, state, state, 3);
                    level.m_46597_(pos, state);

                    return InteractionResult.m_19078_(level.m_5776_());
                }
            }
        }

        // A wrench-like action updates the side property that ActiveSideMap gives for the clicked
        // face; getCapability in the entity reads that same property to decide whether the face
        // exposes the inventory, e.g. clicking the north face changes whether a neighbor to the
        // north can reach the items.
        if (IWrenchUse.hasWrenchLikeAction(player, stack, true)) {
            level.m_46597_(pos, state.m_61122_(CoreStateProperties.ActiveSideMap.get(hitResult.m_82434_())));
            if (blockEntity != null) {
                blockEntity.m_6596_();
            }

            return InteractionResult.m_19078_(level.m_5776_());
        }

        if (blockEntity instanceof MelsatraBoxBlockEntity entity) {
            // The sound plays on both sides with a pitch of 0.9 plus a tenth of a random float,
            // while the screen opens only on the server and never for a FakePlayer.
            level.m_5594_(null, pos, SoundEvents.f_12409_, SoundSource.BLOCKS, 0.05f, (level.f_46441_.m_188501_() * 0.1f) + 0.9f);
            if (!level.m_5776_() && !(player instanceof FakePlayer)) {
                NetworkHooks.openScreen(((ServerPlayer) player), entity, blockEntity.m_58899_());
            }
        }

        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_6402_ (@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @Nullable LivingEntity entity, @NotNull ItemStack stack) {
        super.m_6402_(level, pos, state, entity, stack);

        if (entity == null) return;

        // Only a player placer sets a color; any other placer leaves the color the entity starts
        // with.
        if (entity instanceof Player player) {
            if (level.m_7702_(pos) instanceof MelsatraBoxBlockEntity box) {
                // The player's capability color is the default, replaced when the stack from
                // m_21206_ is a dye; getColorOfItem shows the same capability color, so without a
                // dye the placed box keeps the item's tint.
                ColorSource color = new ColorSource.Arbitrary(ColorCapability.colorOf(player));
                var dye = DyeColor.getColor(player.m_21206_());
                if (dye != null) color = new ColorSource.Dye(dye);

                box.getData().setColor(color);
                box.m_6596_();

                // pitchOffset is computed before the early return but used only by the deposit
                // sound.
                float pitchOffset = Mth.m_14036_(level.m_213780_().m_188501_() - 0.5f, -0.01f, 0.1f);
                var tag = stack.m_41783_();
                // A stack carrying BlockEntityTag skips the deposit step, though the color set
                // above has already been applied.
                if (tag != null && tag.m_128441_("BlockEntityTag")) return;

                if (!level.m_5776_()) {
                    // The deposit runs only on the server and only while ModifierKeyCapability
                    // reports the modifier key for this player.
                    if (ModifierKeyCapability.of(player)) {
                        var inventory = player.m_150109_();

                        var boxInv = box.getData().Inventory;
                        var itemList = new ArrayList<ItemStack>();

                        // skip the hotbar
                        for (int i = 9; i < inventory.f_35974_.size(); i++) {
                            // Each slot from index 9 up gives up to 64 items through m_7407_; the
                            // resulting stacks are collected before anything is inserted.
                            itemList.add(inventory.m_7407_(i, 64));
                        }

                        // Sorting by the m_41778_ key puts stacks with equal keys next to each
                        // other, so they are inserted one after another.
                        itemList.sort(Comparator.comparing(ItemStack::m_41778_));

                        if (itemList.stream().anyMatch(Predicate.not(ItemStack::m_41619_))) {
                            // avoid sending packets where empty
                            level.m_5594_(null, pos, MachinesSounds.MelsatraBoxDeposit.get(), SoundSource.PLAYERS, 0.5f, 1 + pitchOffset);
                        }

                        // insertItemStacked tops up matching stacks in the box before it uses
                        // empty slots; once all slots are full, every later stack comes back whole
                        // as the remainder.
                        for (var itemStack : itemList) {
                            var remainder = ItemHandlerHelper.insertItemStacked(boxInv.asItemHandler(), itemStack, false);
                            // whatever does not fit goes back to the player
                            ItemHandlerHelper.giveItemToPlayer(player, remainder);
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void m_6810_ (@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState, boolean moving) {
        // Contents drop only when the new state's block is a different block; a same-block state
        // change, such as a wrench toggling a side, keeps the inventory, and the entity is read
        // before super runs.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof MelsatraBoxBlockEntity entity) {
                Containers.m_19002_(level, pos, entity.getData().Inventory.asVanillaContainer());
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    /**
     * Built once from an inner box inset by one unit on each side and the full 0 to 16 cube,
     * joined with the given BooleanOp; m_5940_ returns this one shape for every state.
     */
    @SuppressWarnings("deprecation")
    private static final VoxelShape Shape = Shapes.m_83113_(
            Block.m_49796_(1, 1, 1, 15, 15, 15),
            Block.m_49796_(0,0,0,16,16,16),
            BooleanOp.f_82687_
            );

    @Override
    public @NotNull VoxelShape m_5940_ (@NotNull BlockState blockState, @NotNull BlockGetter blockGetter, @NotNull BlockPos blockPos, @NotNull CollisionContext collisionContext) {
        return Shape;
    }

    @Override
    public int getColorOfBlock (BlockState state, BlockAndTintGetter getter, BlockPos pos, int index) {
        // Every tint index gets the stored color; the IColored default applies only when the
        // position holds no box entity.
        if (getter.m_7702_(pos) instanceof MelsatraBoxBlockEntity entity) {
            return entity.getData().getColor().getColor();
        }
        return IColored.super.getColorOfBlock(state, getter, pos, index);
    }

    @Override
    public int getColorOfItem (ItemStack stack, int index) {
        // Items show the client player's own capability color, which is also what a placement
        // without a dye stores.
        return ColorCapability.colorOf(Utils.getClientPlayer());
    }
}
