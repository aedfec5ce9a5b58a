/*
 * A small glowing flare block with no collision that can hold water, whose color is kept in a
 * per-level attachment (FlareColorMapData) keyed by position rather than in its block state.
 * During placement, onPlace writes a default blue entry and setPlacedBy then overwrites it through
 * the Colorable capability. The new color comes from a dye held by the placing player, or from
 * that player's favored color. Removal by a different block deletes the entry, and the map color,
 * client tint and capabilities all read from that same attachment.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.util.DeferredSoundType;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IColorable;
import tv.melsatra.xycraft.api.capabilities.IXynergyNode;
import tv.melsatra.xycraft.api.capabilities.client.IXynergyNodeClient;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.capabilities.ColorableCapability;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class FlareBlock extends XyBlock implements ITintableBlock, SimpleWaterloggedBlock {
    /**
     * Outline cube from 4 to 12 pixels on every axis (half a block, centered); collision is
     * switched off in the properties, so this shape is only for selection and outlines.
     */
    public static final VoxelShape box = box(4, 4, 4, 12, 12, 12);

    public FlareBlock(Properties properties) {
        // Breaks instantly, emits light level 15 in every state, and uses the amethyst hit sound
        // for all five sound slots.
        super(properties
                .destroyTime(0.0F)
                .noOcclusion()
                .noCollision()
                .lightLevel(value -> 15)
                .sound(new DeferredSoundType(1.0F, 1.0F, () -> SoundEvents.AMETHYST_BLOCK_HIT, () -> SoundEvents.AMETHYST_BLOCK_HIT, () -> SoundEvents.AMETHYST_BLOCK_HIT, () -> SoundEvents.AMETHYST_BLOCK_HIT, () -> SoundEvents.AMETHYST_BLOCK_HIT))
        );
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, false));
    }

    @Override
    public MapColor getMapColor(BlockState state, BlockGetter getter, BlockPos pos, MapColor defaultColor) {
        // The color attachment is only reachable through a Level; any other getter falls back to
        // the default map color.
        if (getter instanceof Level level) {
            return ColoredBlock.getClosestMaterialColor(level.getData(MachinesAttachments.Level.FlareColorMapData).getBreakColor(pos));
        }
        return super.getMapColor(state, getter, pos, defaultColor);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
        // Pick-block yields the flare rod item instead of a block item, whatever includeData is.
        return new ItemStack(MachinesContent.Item.FlareRod.item());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.WATERLOGGED);
    }

    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        var fluidstate = ctx.getLevel().getFluidState(ctx.getClickedPos());
        // Only a water source counts, because the type of flowing water is not Fluids.WATER;
        // placing into a flowing stream gives WATERLOGGED=false.
        return defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, fluidstate.getType() == Fluids.WATER);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        // A waterlogged flare reports a still water source so fluid logic treats the cell as
        // containing water.
        return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction dir, BlockPos neighborPos, BlockState neighborState, RandomSource rand) {
        // Rescheduling the water tick lets the contained water react to neighbor changes and
        // spread as it would from an ordinary source.
        if (state.getValue(BlockStateProperties.WATERLOGGED)) {
            scheduledTickAccess.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }

        return super.updateShape(state, level, scheduledTickAccess, pos, dir, neighborPos, neighborState, rand);
    }

    @Override
    public @Nullable PushReaction getPistonPushReaction(BlockState state) {
        // Pistons break the flare instead of pushing it.
        return PushReaction.DESTROY;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @org.jspecify.annotations.Nullable LivingEntity entity, ItemStack stack) {
        super.setPlacedBy(level, pos, state, entity, stack);

        // Non-player placers stop here and keep the blue set by onPlace.
        if (!(entity instanceof Player player)) return;
        var dye = DyeColor.getColor(entity.getOffhandItem());
        // The off-hand dye wins; the main hand is checked only when the off-hand holds no dye.
        if (dye == null) dye = DyeColor.getColor(entity.getMainHandItem());
        var cap = ColorableCapability.of(level, pos);
        // Without a Colorable capability the default blue from onPlace stays.
        if (cap == null) return;

        // Index 0 is passed, but the Colorable implementation below ignores the index; with no dye
        // the player's favored color is used.
        cap.setColor(0, dye == null ? FavoredColor.of(player) : ColorUtils.getColorFromDye(dye));
    }

    @Override
    public void onPlace(BlockState blockState, Level level, BlockPos pos, BlockState newState, boolean moving) {
        super.onPlace(blockState, level, pos, newState, moving);

        var data = level.getData(MachinesAttachments.Level.FlareColorMapData);
        // onPlace also runs when only the state changes, for example when waterlogging toggles, so
        // an existing entry is kept and a chosen color is not reset to blue.
        if (data.hasFlare(pos)) return;
        data.setFlare(pos, XyCraftColors.Blue.getColor());
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moving) {
        super.affectNeighborsAfterRemoval(state, level, pos, moving);

        // If the position still holds this block (a state change, not a removal), the color entry
        // must survive.
        if (state.is(level.getBlockState(pos).getBlock())) return;
        var data = level.getData(MachinesAttachments.Level.FlareColorMapData);
        data.removeFlare(pos);
    }

    @Override
    public int getColor(BlockState state, @NonNull @UnknownNullability BlockAndLightGetter level, @UnknownNullability BlockPos pos, int index) {
        // -1 means opaque white, i.e. no tint, whenever the position is unknown or the getter is
        // not the client level.
        if (pos == null || !(level instanceof ClientLevel clientLevel)) return -1;
        var data = clientLevel.getData(MachinesAttachments.Level.FlareColorMapData);
        return data.getBreakColor(pos);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return box;
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        // The flare cannot be replaced by placing a block into it.
        return false;
    }

    @Override
    public boolean canBeReplaced(BlockState state, Fluid fluid) {
        // Fluids cannot wash the flare away either.
        return false;
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Every flare is a xynergy node worth xynergyUnit(-32) with an edge limit of 64; modifier
        // is fixed at 1, so it does not change the value.
        event.registerBlock(CoreCapabilities.XynergyNode.BLOCK, (level, pos, state, blockEntity, context) -> new IXynergyNode() {
            @Override
            public long getValue() {
                var modifier = 1;
                return XynergyNetAPI.xynergyUnit(-32) * modifier;
            }

            @Override
            public byte getEdgeLimit() {
                return 64;
            }
        }, MachinesContent.Block.Flare.block());

        event.registerBlock(CoreCapabilities.XynergyNode.BLOCK_CLIENT, (level, pos, state, blockEntity, context) -> new IXynergyNodeClient() {
            @Override
            public int getColor() {
                // The client node color uses getColor, whereas the block tint and map color use
                // getBreakColor.
                var data = level.getData(MachinesAttachments.Level.FlareColorMapData);
                return data.getColor(pos);
            }

            @Override
            public boolean renderUnconnectedNode() {
                return true;
            }

            @Override
            public float getRenderNodeSize() {
                return 0.8F;
            }
        }, MachinesContent.Block.Flare.block());

        event.registerBlock(CoreCapabilities.Colorable.BLOCK, (level, pos, state, blockEntity, context) -> new IColorable() {
            @Override
            public int getColor(int index) {
                var data = level.getData(MachinesAttachments.Level.FlareColorMapData);
                return data.getColor(pos);
            }

            @Override
            public Result setColor(int index, int value) {
                var data = level.getData(MachinesAttachments.Level.FlareColorMapData);
                // Writing the color already stored returns DENIED without touching the attachment;
                // any other value overwrites it regardless of index.
                if (data.getColor(pos) == value) return Result.DENIED;
                data.setFlare(pos, value);
                return Result.SUCCESS;
            }
        }, MachinesContent.Block.Flare.block());
    }
}
