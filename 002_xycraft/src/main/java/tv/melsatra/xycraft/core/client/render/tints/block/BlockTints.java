/*
 * Builds block tint sources: constants, IColorSource wrappers, the favored color, water and
 * machine status. Each source answers color(state) without a position and colorInWorld with a
 * level and position. Some sources also answer a terrain-particle lookup. The NoParticle variants
 * pin the particle tint to opaque white, 0xFFFFFFFF, and the ParticleOnly variants pin color to
 * white, so a tint can show on block faces only or on particles only. The two NO_PARTICLE
 * constants take their face colors from FAVORED_COLOR and WATER, so a change to either also
 * changes its twin.
 */
package tv.melsatra.xycraft.core.client.render.tints.block;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.apache.commons.lang3.NotImplementedException;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;
import tv.melsatra.xycraft.core.utils.ClientFluidUtils;

public final class BlockTints {
    private BlockTints() {
    }

    /**
     * The cast makes the lambda implement color, while NoParticleBlockTintSource fixes the
     * particle tint to white.
     */
    public static BlockTintSource constantNoParticle(int color) {
        return (NoParticleBlockTintSource) state -> color;
    }

    /**
     * Cast to ParticleBlockTintSource, the lambda's three arguments fill in
     * colorAsTerrainParticle, and color falls back to that interface's white default.
     */
    public static BlockTintSource constantParticleOnly(int color) {
        return (ParticleBlockTintSource) (state, getter, pos) -> color;
    }

    /**
     * getColor is called on every lookup rather than captured once; all other lookups use the
     * BlockTintSource defaults.
     */
    public static BlockTintSource colorSource(IColorSource color) {
        return state -> color.getColor();
    }

    public static BlockTintSource colorSourceNoParticle(IColorSource color) {
        return (NoParticleBlockTintSource) state -> color.getColor();
    }

    public static BlockTintSource colorSourceParticleOnly(IColorSource color) {
        return (ParticleBlockTintSource) (state, getter, pos) -> color.getColor();
    }

    /**
     * Without a position the local player's favored color is used; in the world the block entity
     * at pos decides.
     */
    public static final BlockTintSource FAVORED_COLOR = new BlockTintSource() {
        @Override
        public int color(BlockState state) {
            return FavoredColor.of(Minecraft.getInstance().player);
        }

        @Override
        public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            return FavoredColor.of(level.getBlockEntity(pos));
        }
    };

    public static final BlockTintSource FAVORED_COLOR_NO_PARTICLE = new BlockTintSource() {
        @Override
        public int color(BlockState state) {
            return FAVORED_COLOR.color(state);
        }

        @Override
        public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            return FAVORED_COLOR.colorInWorld(state, level, pos);
        }

        public int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            return 0xFFFFFFFF;
        }
    };

    public static @Nullable BlockTintSource fluid(Holder<Fluid> holder) {
        throw new NotImplementedException();
    }

    public static final BlockTintSource WATER = new BlockTintSource() {
        @Override
        public int color(BlockState state) {
            // The water tint source is fetched on every call rather than cached, and a null result
            // leaves the block white.
            final var source = ClientFluidUtils.getFluidTintSource(Fluids.WATER);
            if (source == null) return 0xFFFFFFFF;
            return source.color(state);
        }

        @Override
        public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            final var source = ClientFluidUtils.getFluidTintSource(Fluids.WATER);
            if (source == null) return 0xFFFFFFFF;
            return source.colorInWorld(state, level, pos);
        }
    };

    public static final BlockTintSource WATER_NO_PARTICLE = new BlockTintSource() {
        @Override
        public int color(BlockState state) {
            return WATER.color(state);
        }

        @Override
        public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            return WATER.colorInWorld(state, level, pos);
        }

        public int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            return 0xFFFFFFFF;
        }
    };

    public static final BlockTintSource MACHINE_STATUS = new BlockTintSource() {
        @Override
        public int color(final BlockState state) {
            // Without a position the Success color is shown, whatever status value the state
            // holds.
            return MachineStatus.Success.Color;
        }

        @Override
        public int colorInWorld(final BlockState state, final BlockAndTintGetter level, final BlockPos pos) {
            // getValue fails for a state lacking MachineStatus.PROPERTY, so this source fits only
            // blocks that define that property.
            return state.getValue(MachineStatus.PROPERTY).Color;
        }

        public int colorAsTerrainParticle(final BlockState state, final BlockAndTintGetter level, final BlockPos pos) {
            return 0xFFFFFFFF;
        }

        // Names MachineStatus.PROPERTY, the single state property that colorInWorld reads.
        public Set<Property<?>> relevantProperties() {
            return Set.of(MachineStatus.PROPERTY);
        }
    };
}
