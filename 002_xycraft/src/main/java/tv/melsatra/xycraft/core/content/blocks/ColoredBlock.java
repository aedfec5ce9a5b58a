/*
 * Blocks with a fixed color whose map color snaps to the nearest of sixteen palette entries, and
 * whose allow_spawns state a player toggles: honeycomb turns mob spawning on and an axe turns it
 * off. The constructor adds a spawn predicate that reads that state. useItemOn routes item use
 * through tryToAllowSpawns before normal handling, and placement always starts with spawning off.
 * dyeColorCap builds an IColorable capability that recolors by replacing the block with the map's
 * block for the chosen dye, copying the other state properties across.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.EnumMap;
import java.util.function.Supplier;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.capabilities.IBlockCapabilityProvider;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IColorable;
import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.InteractionUtils;

public class ColoredBlock extends XyBlock {
    /**
     * The color this block reports; the dye capability's getColor returns its value.
     */
    public final IColorSource ColorSource;
    /**
     * Computed once in the constructor from the color source and returned for every state and
     * position.
     */
    protected final MapColor mapColor;

    public ColoredBlock(IColorSource color, BlockBehaviour.Properties properties) {
        // Players may always spawn. Any other entity may spawn only when the state has no
        // allow_spawns property or has it set to true, so a freshly placed block (false) refuses
        // mobs but still allows players.
        super(properties.isValidSpawn((state, getter, pos, entityType) -> entityType == EntityType.PLAYER || !state.hasProperty(CoreStateProperties.Spawnable) || state.getValue(CoreStateProperties.Spawnable)));
        this.ColorSource = color;
        this.mapColor = getClosestMaterialColor(color.getColor());
        registerDefaultState(defaultBlockState().setValue(CoreStateProperties.Spawnable, false));
    }

    /**
     * The block itself gets a color source of -1, but its map color comes from the passed color.
     * The override returns that value because the constructor's own mapColor is computed from -1.
     */
    public static <T extends Enum<T> & IColorSource> ColoredBlock noTint(IColorSource color, BlockBehaviour.Properties properties, BlockContentMap<T> map) {
        final MapColor noTintMapColor = getClosestMaterialColor(color.getColor());
        return new ColoredBlock(new ColorSource.Arbitrary(-1), properties.mapColor(noTintMapColor)) {
            @Override
            public MapColor getMapColor(BlockState state, BlockGetter level, BlockPos pos, MapColor defaultColor) {
                return noTintMapColor;
            }
        };
    }

    /**
     * Linear scan over colorPool by distance between RGB vectors. The strict less-than keeps the
     * earlier entry on ties, and starting at MAX_VALUE means the first entry always replaces the
     * NONE placeholder.
     */
    public static MapColor getClosestMaterialColor(int color) {
        MapColor closest = MapColor.NONE;
        double currentDif = Integer.MAX_VALUE;

        var colorVec = ColorUtils.convertToRGBVec(color);
        for (var materialColor : colorPool) {
            var materialColorVec = ColorUtils.convertToRGBVec(materialColor.col);
            double distance = colorVec.distance(materialColorVec);
            if (distance < currentDif) {
                currentDif = distance;
                closest = materialColor;
            }
        }
        return closest;
    }

    @Override
    public MapColor getMapColor(BlockState state, BlockGetter level, BlockPos pos, MapColor defaultColor) {
        return mapColor;
    }

    public static Supplier<Block> supplier(IColorSource color) {
        // Each call to get builds a new block instance.
        return () -> new ColoredBlock(color, BlockBehaviour.Properties.ofFullCopy(Blocks.AMETHYST_BLOCK).sound(SoundType.AMETHYST).requiresCorrectToolForDrops().strength(Blocks.STONE.defaultDestroyTime()));
    }

    public static Supplier<Block> supplier() {
        return supplier(new ColorSource.Arbitrary(-1));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(CoreStateProperties.Spawnable);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult interactionResult = tryToAllowSpawns(state, level, pos, player, hand);
        // Anything other than PASS means the honeycomb or axe case handled the interaction; PASS
        // falls back to normal item use.
        return interactionResult != InteractionResult.PASS ? interactionResult : super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    /**
     * The state must have allow_spawns, since getValue throws otherwise. Honeycomb on a
     * non-spawnable block turns spawning on and, outside creative mode, uses up one honeycomb. An
     * axe on a spawnable block turns it off without touching the axe. Every other case returns
     * PASS.
     */
    public static InteractionResult tryToAllowSpawns(BlockState state, Level level, BlockPos pos, Player player, InteractionHand interactionHand) {
        final var stack = player.getItemInHand(interactionHand);

        if (stack.getItem() == Items.HONEYCOMB && !state.getValue(CoreStateProperties.Spawnable)) {
            // The advancement trigger only takes a ServerPlayer, so it fires only on the server
            // side.
            if (player instanceof ServerPlayer) {
                CriteriaTriggers.ITEM_USED_ON_BLOCK.trigger((ServerPlayer) player, pos, stack);
            }

            final var spawnableBlockState = state.setValue(CoreStateProperties.Spawnable, true);
            stack.shrink(player.isCreative() ? 0 : 1);
            level.setBlock(pos, spawnableBlockState, Block.UPDATE_ALL_IMMEDIATE);
            level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(player, spawnableBlockState));
            level.levelEvent(player, 3003, pos, 0);
            return InteractionUtils.sidedSuccess(level);
        } else if (stack.is(ItemTags.AXES) && state.getValue(CoreStateProperties.Spawnable)) {
            if (player instanceof ServerPlayer) {
                CriteriaTriggers.ITEM_USED_ON_BLOCK.trigger((ServerPlayer) player, pos, stack);
            }

            final var spawnableBlockState = state.setValue(CoreStateProperties.Spawnable, false);
            level.setBlock(pos, spawnableBlockState, Block.UPDATE_ALL_IMMEDIATE);
            level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(player, spawnableBlockState));
            level.levelEvent(player, 3004, pos, 0);
            return InteractionUtils.sidedSuccess(level);
        } else return InteractionResult.PASS;
    }

    public static IBlockCapabilityProvider<IColorable, Void> dyeColorCap(EnumMap<DyeColors, BlockContent> map) {
        // Each lookup returns a new IColorable bound to the level, position and state seen at
        // lookup time. Both methods ignore index, and getColor gives -1 when that state's block is
        // not a ColoredBlock.
        return (level, pos, state, blockEntity, context) -> new IColorable() {
            @Override
            public int getColor(int index) {
                return (state.getBlock() instanceof ColoredBlock block) ? block.ColorSource.getColor() : -1;
            }

            @Override
            public Result setColor(int index, int value) {
                // The value is reduced to the dye that getClosestDyeColor picks, and that dye's
                // entry in map supplies the replacement block. If that is already the current
                // block, the method returns DENIED and changes nothing. Otherwise the block is
                // swapped in place, and withPropertiesOf carries shared properties such as
                // allow_spawns over.
                var dyeColor = DyeColors.getClosestDyeColor(value, DyeColors.White);
                var newBlock = map.get(dyeColor).block();
                if (newBlock == state.getBlock()) return Result.DENIED;
                level.setBlockAndUpdate(pos, newBlock.withPropertiesOf(state));
                return Result.SUCCESS;
            }
        };
    }

    /**
     * Candidate map colors for getClosestMaterialColor; order matters only for ties, where the
     * earlier entry wins.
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

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placement ignores the context and always yields the default state with spawning off, so
        // mobs cannot spawn on a new block until honeycomb is used on it.
        return defaultBlockState().setValue(CoreStateProperties.Spawnable, false);
    }
}
