/*
 * Defines a solid block tinted by a fixed color source. Its map color is the nearest of sixteen
 * preset map colors, and players can coat it with honeycomb so that non-player mobs may spawn on
 * it. The constructor computes the map color once and installs a spawn rule that reads the
 * Spawnable state property. useItemOn sends honeycomb use through tryToAllowSpawns, which sets
 * that property, and placement always starts with it false. dyeColorCap recolors by swapping in
 * the map's block for the nearest dye color.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.EnumMap;
import java.util.function.Supplier;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.IBlockCapabilityProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.api.content.IColorSource;
import tv.melsatra.xycraft.api.content.capabilities.IColorable;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.ColorUtils;

public class ColoredBlock extends XyBlock implements IColoredBlock {

    protected final IColorSource _colorSource;

    /**
     * Chosen once from the source's color in the constructor, so getMapColor returns the same
     * value for every state and position.
     */
    protected final MapColor mapColor;

    /**
     * Candidates for getClosestMaterialColor, listed in dye color order; on equal distance the
     * earlier entry wins because the comparison is strict.
     */
    private static final MapColor[] colorPool = new MapColor[]{
            MapColor.SNOW,
            MapColor.COLOR_ORANGE,
            MapColor.COLOR_MAGENTA,
            MapColor.COLOR_LIGHT_BLUE,
            MapColor.COLOR_YELLOW,
            MapColor.COLOR_LIGHT_GREEN,
            MapColor.COLOR_PINK,
            MapColor.COLOR_GRAY,
            MapColor.COLOR_LIGHT_GRAY,
            MapColor.COLOR_CYAN,
            MapColor.COLOR_PURPLE,
            MapColor.COLOR_BLUE,
            MapColor.COLOR_BROWN,
            MapColor.COLOR_GREEN,
            MapColor.COLOR_RED,
            MapColor.COLOR_BLACK
    };

    public ColoredBlock(IColorSource color, Properties properties) {
        // Players may always spawn here; any other entity type may spawn only when the state's
        // Spawnable property is true.
        super(properties
                .isValidSpawn((state, level, pos, entityType) -> entityType == EntityType.PLAYER || state.getValue(CoreStateProperties.Spawnable))
        );
        _colorSource = color;
        mapColor = getClosestMaterialColor(color.getColor());
        registerDefaultState(defaultBlockState()
                .setValue(CoreStateProperties.Spawnable, false)
        );
    }

    /**
     * Picks the pool entry whose ColorUtils.convertToRGBVec vector lies nearest to that of the
     * given color. MapColor.NONE comes back only when no distance compares below the
     * Integer.MAX_VALUE start value.
     */
    public static MapColor getClosestMaterialColor(int color) {
        var closest = MapColor.NONE;
        double currentDif = Integer.MAX_VALUE;
        var colorVec = ColorUtils.convertToRGBVec(color);

        for (var materialColor : colorPool) {
            var materialColorVec = ColorUtils.convertToRGBVec(materialColor.col);
            var distance = colorVec.distance(materialColorVec);
            if (distance < currentDif) {
                currentDif = distance;
                closest = materialColor;
            }
        }

        return closest;
    }

    @Override
    public @NotNull MapColor getMapColor(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull MapColor defaultColor) {
        return mapColor;
    }

    /**
     * Deferred factory with amethyst block properties, amethyst sounds, drops that need the
     * correct tool, and stone's destroy time.
     */
    public static Supplier<Block> supplier(IColorSource color) {
        return () -> new ColoredBlock(
                color,
                Properties.ofFullCopy(Blocks.AMETHYST_BLOCK)
                        .sound(SoundType.AMETHYST)
                        .requiresCorrectToolForDrops()
                        .strength(Blocks.STONE.defaultDestroyTime())
        );
    }

    public static Supplier<Block> supplier() { return supplier(new ColorSource.Arbitrary(-1)); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(CoreStateProperties.Spawnable);
    }

    @Override
    protected @NotNull ItemInteractionResult useItemOn(@NotNull ItemStack stack, @NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand, @NotNull BlockHitResult hit) {
        // Honeycomb handling goes first; any other item, or honeycomb on an already spawnable
        // block, falls through to the parent's handling.
        var interactionResult = tryToAllowSpawns(state, level, pos, player, hand);
        return interactionResult != ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                ? interactionResult
                : super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    /**
     * Static so other blocks carrying the Spawnable property can reuse it. It acts only for
     * honeycomb on a block that is not yet spawnable, so a second use passes through instead of
     * consuming another comb.
     */
    public static ItemInteractionResult tryToAllowSpawns(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand) {
        ItemStack stack = player.getItemInHand(interactionHand);
        if (stack.getItem() == Items.HONEYCOMB && !state.getValue(CoreStateProperties.Spawnable)) {
            // The item-used-on-block criterion takes a ServerPlayer, so it fires only on the
            // server side.
            if (player instanceof ServerPlayer) {
                CriteriaTriggers.ITEM_USED_ON_BLOCK.trigger((ServerPlayer) player, pos, stack);
            }

            var spawnableBlockState = state.setValue(CoreStateProperties.Spawnable, true);

            // Creative players keep their honeycomb, because shrinking by 0 leaves the stack
            // unchanged.
            stack.shrink(player.isCreative() ? 0 : 1);

            level.setBlock(pos, spawnableBlockState, 0xB);
            level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(player, spawnableBlockState));
            level.levelEvent(player, 3003, pos, 0);

            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        } else {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
    }

    @NotNull
    protected static IBlockCapabilityProvider<IColorable, Void> dyeColorCap(EnumMap<DyeColor, BlockContent> map) {
        return (level, pos, state, blockEntity, context) -> new IColorable() {
            @Override
            public int getColor(int index) { return state.getBlock() instanceof ColoredBlock block ? block._colorSource.getColor() : -1; }
            @Override
            public void setColor(int index, int value) {
                var dyeColor = ColorUtils.getClosestDyeColor(value, DyeColor.WHITE);
                var newBlock = map.get(dyeColor).block();
                if (newBlock != state.getBlock())
                    level.setBlockAndUpdate(pos, newBlock.withPropertiesOf(state));
            }
        };
    }

    @Override @Nullable public BlockState getStateForPlacement(@NotNull BlockPlaceContext context) {
        // New placements are never spawnable; honeycomb must be applied afterwards.
        return defaultBlockState().setValue(CoreStateProperties.Spawnable, false);
    }

    /**
     * Index -1 gives -1; any other index gives the source's color.
     */
    @Override public int getColorOfItem(ItemStack stack, int index) { return index == -1 ? -1 : _colorSource.getColor(); }
}
