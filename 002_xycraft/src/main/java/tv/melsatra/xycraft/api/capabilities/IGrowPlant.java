package tv.melsatra.xycraft.api.capabilities;

import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;

/**
 * A plant that can be grown on demand, e.g. by the Planter. The context is a direction; the
 * Planter passes its facing, i.e. the direction from the Planter to the plant.
 */
public interface IGrowPlant {
    BlockCapability<IGrowPlant, @Nullable Direction> BLOCK = BlockCapability.createSided(XyCraftAPI.resource("grow_plant"), IGrowPlant.class);

    /**
     * Deterministic growth always advances; Random growth keeps the plant's own chances.
     */
    enum GrowthType {
        Deterministic,
        Random
    }

    /**
     * Grows the plant up to growthCount steps.
     *
     * @return the packed positions (BlockPos.asLong) that changed
     */
    LongSet grow(int growthCount, GrowthType growthType, RandomSource random);
}
