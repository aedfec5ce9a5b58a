/*
 * An orientable, hollow-framed block whose block entity exposes the side handlers and inventory of
 * a buffer attachment. The orientation, set at placement from the full strategy and later changed
 * by the wrench capability, decides which of the six side handlers a neighbor gets from a given
 * face. The static subscriber registers both capabilities when the capability event fires. The
 * block entity provides the menu over the attachment's inventory and drops that inventory when it
 * is removed.
 */
package tv.melsatra.xycraft.machines.content.blocks.buffer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.orientation.BlockOrientation;
import tv.melsatra.xycraft.core.utils.orientation.IOrientableBlock;
import tv.melsatra.xycraft.core.utils.orientation.IOrientationStrategy;
import tv.melsatra.xycraft.machines.content.attachments.BufferBlockAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.gui.BufferMenu;

/**
 * The annotation registers the static SubscribeEvent method below for this mod id, which is how
 * the capability registrations run.
 */
@EventBusSubscriber(modid = "xycraft_machines")
public class BufferBlock extends XyBlock.WithEntity implements IOrientableBlock {

    /**
     * NOT_SAME keeps space in exactly one of the two boxes: the full 16 cube minus the 1 to 15
     * interior. That leaves a shell one pixel thick, 4096 − 2744 = 1352 cubic pixels.
     */
    private static final VoxelShape Shape = Shapes.join(
            box(1, 1, 1, 15, 15, 15),
            box(0, 0, 0, 16, 16, 16),
            BooleanOp.NOT_SAME);

    public BufferBlock(BlockBehaviour.Properties properties) {
        // noOcclusion keeps neighboring faces rendered behind the hollow shell. Entity::new is the
        // block entity factory.
        super(properties.noOcclusion(), Entity::new);
        registerDefaultState(defaultBlockState()
                .setValue(CoreStateProperties.StateDirection, Direction.DOWN)
                .setValue(CoreStateProperties.Forward, 0)
        );
        registerHasCapability();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The state definition takes every property the full orientation strategy declares, so the
        // defaults set in the constructor depend on that strategy supplying them.
        for (Property<?> property : getOrientationStrategy().getProperties())
            builder.add(property);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        var placedState = super.getStateForPlacement(ctx);
        // If the parent yields no state, the default state is used, so the strategy always
        // receives a non-null state to orient from ctx.
        return getOrientationStrategy().getStateForPlacement(placedState != null ? placedState : defaultBlockState(), ctx);
    }

    /**
     * Makes light occlusion follow the shell shape instead of a full cube.
     */
    public boolean useShapeForLightOcclusion(BlockState state) {
        return true;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Without a buffer entity at pos, the click is left to the parent behaviour.
        if (!(level.getBlockEntity(pos) instanceof Entity blockEntity)) return super.useWithoutItem(state, level, pos, player, hitResult);
        RandomSource random = level.getRandom();
        // The sound is played with a null player, at volume 0.15 and a pitch between 0.9 and 1.0.
        level.playSound(null, pos, SoundEvents.BARREL_OPEN, SoundSource.BLOCKS, 0.15F, random.nextFloat() * 0.1F + 0.9F);
        // The menu opens only on the server and never for fake players. Both sides still return a
        // sided success.
        if (!level.isClientSide() && !player.isFakePlayer())
            player.openMenu(blockEntity, pos);
        return InteractionUtils.sidedSuccess(level.isClientSide());
    }

    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shape;
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.Item.BLOCK, MachinesContent.Block.Buffer.entity(), (e, dir) -> {
            var data = e.getData(MachinesAttachments.Block.BufferData);
            // A query with no side gets the Top handler.
            if(dir == null) return data.Top;
            var state = e.getBlockState();
            var dir2 = SidePartBlock.directionOf(state);
            if(state.getBlock() instanceof IOrientableBlock drb) {
                var o = drb.getOrientation(state);
                // The queried side is flipped and then expressed relative to the block's
                // orientation. A relative Front maps to Top, Back to Bottom, Up to West and Left
                // to South.
                var rs = o.getRelativeSide(dir.getOpposite());
                return switch (rs) {
                    case Up -> data.West;
                    case Down -> data.East;
                    case Front -> data.Top;
                    case Back -> data.Bottom;
                    case Left -> data.South;
                    case Right -> data.North;
                };
            }
            // This fallback applies only to blocks that are not orientable. The face opposite the
            // block's direction gets Top, the same face gets Bottom, and the four other sides get
            // no handler.
            if(dir2 == dir.getOpposite()) return data.Top;
            if(dir2 == dir) return data.Bottom;
            return null;
        });
        // The wrench handler rotates the block around the axis of the clicked face and writes the
        // result back to the level.
        event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, (l, p, bs, e, ctx) -> (w, h, hit) -> {
            var state = l.getBlockState(p);
            var d = hit.getDirection();
            if (state.getBlock() instanceof IOrientableBlock drb) {
                BlockOrientation bo;
                // With the modifier key held, the block turns two steps in the fixed direction.
                // Otherwise it turns one step, with sneaking choosing the direction flag.
                if(ModifierKey.of(w)) bo = drb.getOrientation(state).rotateAround(d, false).rotateAround(d, false);
                else bo = drb.getOrientation(state).rotateAround(d, w.isShiftKeyDown());
                bo.setBlockState(l, p);
                return InteractionUtils.sidedSuccess(l.isClientSide());
            }
            // For a block that is not orientable the handler returns null instead of a result.
            return null;
        }, MachinesContent.Block.Buffer.block());
    }

    /**
     * The full strategy supplies the state properties, the placement orientation and the
     * getOrientation used by both capabilities.
     */
    public IOrientationStrategy getOrientationStrategy() {
        return IOrientationStrategy.full;
    }

    public static class Entity extends XyBlockEntity.WithMenu {

        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.Block.Buffer.entity(), "block.xycraft_machines.buffer", pos, state);
        }

        @Override
        public @Nullable AbstractContainerMenu createMenu(int windowId, Inventory playerInventory, Player playerEntity) {
            // The menu works on the attachment's shared Inventory, not on any of the per-side
            // handlers.
            return new BufferMenu(windowId, playerInventory, this, getBufferData().Inventory);
        }

        @Override
        public void preRemoveSideEffects(BlockPos pos, BlockState state) {
            // Without a level there is nowhere to drop items, so removal goes ahead without
            // dropping anything.
            if (level == null) return;
            // Spills the attachment's inventory into the world before the block entity goes away,
            // so the stored items are not lost.
            Containers.dropContents(level, pos, getBufferData().Inventory.asVanillaContainer());
        }

        private BufferBlockAttachment getBufferData() {
            return getData(MachinesAttachments.Block.BufferData);
        }
    }

}
