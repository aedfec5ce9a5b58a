/*
 * A colored lamp that sits against a block face, with an Axis state set to Y by default and on
 * placement. Its shape is a flat base rotated toward the attached direction, combined with a thin
 * rod along the current Axis. All these shapes are computed up front into SHAPES and looked up by
 * Axis and StateDirection. A dye in the offhand when placing, or in the hand when used, swaps the
 * block for that color's entry in WorldContent.LampPillar. A wrench-tagged item, or the m_6144_
 * check, changes the Axis instead. Tint color is converted once from the DyeColor and returned for
 * every tint request.
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.CoreTags;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.world.content.WorldContent;

public class LampSideBlock extends SidePartBlock implements IColored {
    private final int _color;

    /**
     * Base footprint spans 4 to 12 on x and z, so it is 8 units wide and centered at 8, and it
     * rises from 0 to 2.25.
     */
    private static final VoxelShape _baseShape = m_49796_(4, 0, 4, 12, 2.25, 12);
    /**
     * A 2 by 2 column centered at 8 on x and z, running from 4 to 12 along y; SHAPES rotates it to
     * make the X and Z versions.
     */
    private static final VoxelShape _lightShape = m_49796_(7, 4, 7, 9, 12, 9);

    public LampSideBlock(DyeColor color, Properties properties) {
        super(properties);
        // Computed once per block instance; both tint methods return this value unchanged.
        _color = ColorUtils.getColorFromDye(color);
        // Y is the default Axis, so a state built from m_49966_() of any instance starts upright.
        this.m_49959_(this.m_49966_().m_61124_(CoreStateProperties.Axis, Direction.Axis.Y));
    }

    /**
     * Returns a factory, so the block and its copied properties are only built when the supplier
     * is called; the light function gives 15 for every state.
     */
    public static Supplier<Block> blockSupplier(DyeColor color) {
        return () -> new LampSideBlock(
                color,
                Properties.m_60926_(Blocks.f_50681_)
                        .m_60918_(SoundType.f_154677_)
                        .m_60953_(state -> 15)
                        .m_60910_()
                        .m_60955_()
                        .m_60966_()
        );
    }

    /**
     * dyeColor plays no part; blockRegistryObject.get() runs only when the supplier is called, so
     * the block must be registered by then.
     */
    public static Supplier<Item> itemSupplier(DyeColor dyeColor, RegistryObject<Block> blockRegistryObject) {
        return () -> new XyBlockItem(blockRegistryObject.get(), new Item.Properties());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(CoreStateProperties.Axis);
    }

    /**
     * Both arguments are ignored and the same LampPillar map comes back for any input, so callers
     * that compute light for it get no different map.
     */
    private EnumMap<DyeColor, BlockContent> getCurrentMap(int light, BlockState state) {
        return WorldContent.LampPillar;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // When player.m_7500_() is true the parent's pick result is used; otherwise every color
        // picks the WHITE entry's block.
        if (player.m_7500_()) return super.getCloneItemStack(state, target, level, pos, player);

        EnumMap<DyeColor, BlockContent> currentMap = getCurrentMap(0, state);
        return new ItemStack(currentMap.get(DyeColor.WHITE).block(), 1);
    }

    @Override
    @NotNull
    public BlockState m_5573_(@NotNull BlockPlaceContext context) {
        // Throws NullPointerException when the placement context has no player, because the
        // offhand stack is read from it.
        var offhandStack = Objects.requireNonNull(context.m_43723_()).m_21206_();

        // Axis is forced to Y whatever the parent chose.
        var state = super.m_5573_(context).m_61124_(CoreStateProperties.Axis, Direction.Axis.Y);

        int light = state.getLightEmission(context.m_43725_(), context.m_8083_());
        var color = DyeColor.getColor(offhandStack);

        // Without a dye the parent-derived state of this block is kept. With one, the state is
        // rebuilt from the dyed block's default state, so Axis comes from that default,
        // StateDirection comes from the clicked face through m_122424_, and f_61362_ is true only
        // when the fluid at the position has type Fluids.f_76193_.
        if (color != null) {
            FluidState fluidstate = context.m_43725_().m_6425_(context.m_8083_());
            state = getCurrentMap(light, state)
                    .get(color)
                    .block()
                    .m_49966_()
                    .m_61124_(CoreStateProperties.StateDirection, context.m_43719_().m_122424_())
                    .m_61124_(BlockStateProperties.f_61362_, fluidstate.m_76152_() == Fluids.f_76193_);
        }
        return state;
    }

    public VoxelShape getDownShapeForBaking() {
        return _baseShape;
    }

    @Override
    @NotNull
    public InteractionResult m_6227_(
            @NotNull BlockState state,
            @NotNull Level level,
            @NotNull BlockPos pos,
            @NotNull Player player,
            @NotNull InteractionHand interactionHand,
            @NotNull BlockHitResult hit
    ) {
        var stack = player.m_21120_(interactionHand);
        var color = DyeColor.getColor(stack);
        // A dye is checked first, so a dyed stack never reaches the wrench branch even when it
        // matches the dye's own color.
        if (color != null) {
            var currentMap = getCurrentMap(state.getLightEmission(level, pos), state);
            var blockType = currentMap.get(color);
            // Same color means no change and control falls through to the parent; for example, a
            // red lamp clicked with blue dye becomes the blue block with the old StateDirection,
            // f_61362_ and Axis copied over.
            if (blockType.block() != this) {
                BlockState newState = blockType.block().m_49966_();
                newState = newState.m_61124_(CoreStateProperties.StateDirection, state.m_61143_(CoreStateProperties.StateDirection));
                newState = newState.m_61124_(BlockStateProperties.f_61362_, state.m_61143_(BlockStateProperties.f_61362_));
                newState = newState.m_61124_(CoreStateProperties.Axis, state.m_61143_(CoreStateProperties.Axis));
                // Written with flag value 11, the same value the axis branch uses.
                level.m_7731_(pos, newState, 11);
                return InteractionResult.m_19078_(level.m_5776_());
            }
        } else if (stack.m_204117_(CoreTags.Items.ForgeWrench) || player.m_6144_()) {
            // Only the Axis property changes, via m_61122_; direction and f_61362_ stay as they
            // were.
            level.m_7731_(pos, state.m_61122_(CoreStateProperties.Axis), 11);
            return InteractionResult.m_19078_(level.m_5776_());
        }
        return super.m_6227_(state, level, pos, player, interactionHand, hit);
    }

    @Override
    public int getColorOfBlock(BlockState state, BlockAndTintGetter level, BlockPos pos, int index) {
        return _color;
    }

    @Override
    public int getColorOfItem(ItemStack stack, int index) {
        // Only tint index 0 is colored on the item, while getColorOfBlock returns _color for any
        // index.
        if (index != 0) return -1;
        return _color;
    }

    @Override
    @NotNull
    public VoxelShape m_5939_(
            @NotNull BlockState state,
            @NotNull BlockGetter level,
            @NotNull BlockPos pos,
            @NotNull CollisionContext context
    ) {
        // Calls the parent's m_5940_ directly rather than this class's override, so this result
        // does not come from SHAPES.
        return super.m_5940_(state, level, pos, context);
    }

    @Override
    @NotNull
    public VoxelShape m_5940_(
            @NotNull BlockState state,
            @NotNull BlockGetter level,
            @NotNull BlockPos pos,
            @NotNull CollisionContext context
    ) {
        var side = state.m_61143_(CoreStateProperties.Axis);
        var dir = state.m_61143_(CoreStateProperties.StateDirection);
        // SHAPES holds arrays for X, Y and Z, each with 6 entries, and the index from
        // dir.m_122411_() picks one. Entry i was built from Direction.m_122376_(i).
        return SHAPES.get(side)[dir.m_122411_()];
    }

    @Override
    public boolean m_7357_(
            @NotNull BlockState state,
            @NotNull BlockGetter level,
            @NotNull BlockPos pos,
            @NotNull PathComputationType pathComputationType
    ) {
        // True only for PathComputationType.AIR; every other type returns false.
        return pathComputationType == PathComputationType.AIR;
    }

    // Shapes per light axis, indexed by the direction the base is attached to
    private final HashMap<Direction.Axis, VoxelShape[]> SHAPES = Util.m_137537_(() -> {
        // SHAPES is an instance field, so each color's block builds its own 18 shapes when it is
        // constructed.
        HashMap<Direction.Axis, VoxelShape[]> map = new HashMap<>();
        VoxelShape[] down = new VoxelShape[6];
        // One base shape per direction index 0 to 5, each rotated toward Direction.m_122376_(i).
        Arrays.setAll(down, i -> ShapeUtils.rotate(_baseShape, Direction.m_122376_(i)));
        VoxelShape[] downY = new VoxelShape[6];
        VoxelShape[] downX = new VoxelShape[6];
        VoxelShape[] downZ = new VoxelShape[6];
        // The rod is turned by WEST and NORTH to lie along X and Z; it stays centered and is never
        // shifted toward the base.
        VoxelShape lightX = ShapeUtils.rotate(_lightShape, Direction.WEST);
        VoxelShape lightZ = ShapeUtils.rotate(_lightShape, Direction.NORTH);
        // Each axis array pairs every base rotation with that axis's single rod, combined through
        // Shapes.m_83110_, giving 3 arrays of 6.
        Arrays.setAll(downY, i -> Shapes.m_83110_(down[i], _lightShape));
        Arrays.setAll(downX, i -> Shapes.m_83110_(down[i],lightX));
        Arrays.setAll(downZ, i -> Shapes.m_83110_(down[i],lightZ));
        map.put(Direction.Axis.Y, downY);
        map.put(Direction.Axis.X, downX);
        map.put(Direction.Axis.Z, downZ);
        return map;
    });
}
