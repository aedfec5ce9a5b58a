/*
 * Colored blocks, plus a slab form, that only players can break. They take a third of obsidian's
 * destroy time but need the right tool, are left untouched by explosions and count as portal
 * frames. Static factories combine the shared hardness from commonProperties with each material's
 * map color, sound and note instrument, in one overload per color enum. Slab mixes ISlabBlock's
 * default methods into this chain, handing shape, placement, replacement, pathing and fluid rules
 * to the interface while keeping the immortal behavior.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.utils.DyeColors;

public class ColorableImmortalBlock<T extends Enum<T> & IColorSource> extends ColorableBlock<T> {
    public ColorableImmortalBlock(T color, Properties properties, BlockContentMap<T> map) {
        super(color, properties, map);
    }

    public static Properties commonProperties(Properties properties) {
        // Destroy time is obsidian's default divided by three, about 16.7 given obsidian's 50.
        // Explosion resistance is set to 9001.
        return properties.requiresCorrectToolForDrops().strength(Blocks.OBSIDIAN.defaultDestroyTime() / 3, 9001f);
    }

    /**
     * Dye-color factories. Kivi is gray with deepslate sound and pling, aluminum is white with
     * copper sound and flute, and marble is white with deepslate sound and banjo, each built on
     * top of commonProperties.
     */
    public static ColorableImmortalBlock<DyeColors> kivi(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
        Properties blockProperties = ColorableImmortalBlock.commonProperties(properties).mapColor(MapColor.COLOR_GRAY).sound(SoundType.DEEPSLATE).instrument(NoteBlockInstrument.PLING);
        return new ColorableImmortalBlock<>(color, blockProperties, map);
    }

    public static ColorableImmortalBlock<DyeColors> aluminum(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
        Properties blockProperties = ColorableImmortalBlock.commonProperties(properties).mapColor(DyeColor.WHITE).sound(SoundType.COPPER).instrument(NoteBlockInstrument.FLUTE);
        return new ColorableImmortalBlock<>(color, blockProperties, map);
    }

    public static ColorableImmortalBlock<DyeColors> marble(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
        Properties blockProperties = ColorableImmortalBlock.commonProperties(properties).mapColor(DyeColor.WHITE).sound(SoundType.DEEPSLATE).instrument(NoteBlockInstrument.BANJO);
        return new ColorableImmortalBlock<>(color, blockProperties, map);
    }

    /**
     * The same three materials for the XyCraft color set, with identical property chains.
     */
    public static ColorableImmortalBlock<XyCraftColors> kivi(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
        Properties blockProperties = ColorableImmortalBlock.commonProperties(properties).mapColor(MapColor.COLOR_GRAY).sound(SoundType.DEEPSLATE).instrument(NoteBlockInstrument.PLING);
        return new ColorableImmortalBlock<>(color, blockProperties, map);
    }

    public static ColorableImmortalBlock<XyCraftColors> aluminum(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
        Properties blockProperties = ColorableImmortalBlock.commonProperties(properties).mapColor(DyeColor.WHITE).sound(SoundType.COPPER).instrument(NoteBlockInstrument.FLUTE);
        return new ColorableImmortalBlock<>(color, blockProperties, map);
    }

    public static ColorableImmortalBlock<XyCraftColors> marble(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
        Properties blockProperties = ColorableImmortalBlock.commonProperties(properties).mapColor(DyeColor.WHITE).sound(SoundType.DEEPSLATE).instrument(NoteBlockInstrument.BANJO);
        return new ColorableImmortalBlock<>(color, blockProperties, map);
    }

    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        // Only players may break it. The check accepts the player entity type or any Player
        // instance, so every other entity gets false.
        return entity.getType() == EntityType.PLAYER || entity instanceof Player;
    }

    /**
     * The body is empty and super is not called, which skips the default handling that would
     * remove the block.
     */
    @Override
    public void onBlockExploded(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion) {
        // Explosions leave this block intact.
    }

    /**
     * Every state answers true, so this block counts as a valid portal frame wherever that check
     * is made.
     */
    public boolean isPortalFrame(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }

    /**
     * Slab variant: the immortal rules come from the parent chain, and the slab state and geometry
     * come from ISlabBlock.
     */
    public static class Slab<T extends Enum<T> & IColorSource> extends ColorableImmortalBlock<T> implements ISlabBlock {
        public Slab(T color, Properties properties, BlockContentMap<T> map) {
            super(color, properties, map);
            // This works only because the Block constructor has already run
            // createBlockStateDefinition below, which adds TYPE and WATERLOGGED; without them
            // setValue would throw. New slabs default to a dry bottom half.
            registerDefaultState(
                    defaultBlockState()
                            .setValue(SlabBlock.TYPE, SlabType.BOTTOM)
                            .setValue(SlabBlock.WATERLOGGED, false)
            );
        }

        /**
         * Every slab factory routes its properties through commonProperties. Some set the material
         * values inline and others take them from CommonBlockProperties, whose contents then
         * decide the sound and color.
         */
        public static ColorableImmortalBlock.Slab<DyeColors> kivi(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
            return new ColorableImmortalBlock.Slab<>(color, ColorableImmortalBlock.commonProperties(properties).mapColor(MapColor.COLOR_GRAY).sound(SoundType.DEEPSLATE).instrument(NoteBlockInstrument.PLING), map);
        }

        public static ColorableImmortalBlock.Slab<DyeColors> aluminum(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
            return new ColorableImmortalBlock.Slab<>(color, ColorableImmortalBlock.commonProperties(CommonBlockProperties.aluminum(properties)), map);
        }

        public static ColorableImmortalBlock.Slab<DyeColors> marble(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
            return new ColorableImmortalBlock.Slab<>(color, ColorableImmortalBlock.commonProperties(CommonBlockProperties.marble(properties)), map);
        }

        public static ColorableImmortalBlock.Slab<XyCraftColors> kivi(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
            return new ColorableImmortalBlock.Slab<>(color, ColorableImmortalBlock.commonProperties(CommonBlockProperties.kivi(properties)), map);
        }

        public static ColorableImmortalBlock.Slab<XyCraftColors> aluminum(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
            return new ColorableImmortalBlock.Slab<>(color, ColorableImmortalBlock.commonProperties(properties).mapColor(DyeColor.WHITE).sound(SoundType.COPPER).instrument(NoteBlockInstrument.FLUTE), map);
        }

        public static ColorableImmortalBlock.Slab<XyCraftColors> marble(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
            return new ColorableImmortalBlock.Slab<>(color, ColorableImmortalBlock.commonProperties(properties).mapColor(DyeColor.WHITE).sound(SoundType.DEEPSLATE).instrument(NoteBlockInstrument.BANJO), map);
        }

        @Override
        public void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            super.createBlockStateDefinition(builder);
            ISlabBlock.super.createBlockStateDefinition(builder);
        }

        @Override
        public Block self() {
            return this;
        }

        @Override
        public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
            // Delegates wholly to the interface, so ColorableBlock's version of placement is not
            // called for slabs.
            return ISlabBlock.super.getStateForPlacement(context);
        }

        @Override
        public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return ISlabBlock.super.getShape(state, level, pos, context);
        }

        @Override
        public boolean useShapeForLightOcclusion(BlockState state) {
            return ISlabBlock.super.useShapeForLightOcclusion(state);
        }

        @Override
        public boolean canBeReplaced(BlockState state, BlockPlaceContext useContext) {
            return ISlabBlock.super.canBeReplaced(state, useContext);
        }

        @Override
        public FluidState getFluidState(BlockState state) {
            FluidState slabRule = ISlabBlock.super.getFluidState(state);
            // A null from the interface means it has no slab-specific fluid, so the parent's fluid
            // state is used.
            return slabRule != null ? slabRule : super.getFluidState(state);
        }

        @Override
        public BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos, Direction direction, BlockPos otherPos, BlockState otherState, RandomSource randomSource) {
            // The interface hook runs first, and the state returned to the level is the one from
            // the class chain.
            ISlabBlock.super.updateShape(state, level, tickAccess, pos, direction, otherPos, otherState, randomSource);
            return super.updateShape(state, level, tickAccess, pos, direction, otherPos, otherState, randomSource);
        }

        @Override
        public boolean isPathfindable(BlockState state, PathComputationType pathType) {
            // Pathfinding rules for the slab come only from the interface.
            return ISlabBlock.super.isPathfindable(state, pathType);
        }
    }
}
