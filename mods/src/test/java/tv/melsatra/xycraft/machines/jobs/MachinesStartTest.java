/*
 * Starts the shared game once and checks two results of the mod's startup: the hardening rules for
 * liquids placed next to the mod's water and lava blocks, and the registration of the logistics
 * feature pack while its flag stays off by default.
 */
package tv.melsatra.xycraft.machines.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.xycraft.machines.MachinesFeatures;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

class MachinesStartTest {
    /**
     * Shared by both tests and filled once before either runs, so both work in the same server and
     * overworld.
     */
    static Launcher launcher;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
    }

    /** Common setup's fluid interactions: a liquid placed beside the mod's water or lava block hardens. */
    @Test
    void liquidsPlacedBesideWaterAndLavaBlocksHarden() {
        var level = launcher.server.overworld();
        // Each case sits 10 blocks further east than the last so no two setups touch. The mod's
        // water block is set first, so setting the lava source beside it is what triggers the
        // check.
        var source = new BlockPos(2300, 10, 2300);
        level.setBlock(source.east(), MachinesContent.Block.WaterBlock.block().defaultBlockState(), 3);
        level.setBlock(source, Blocks.LAVA.defaultBlockState(), 3);
        assertTrue(level.getBlockState(source).is(Blocks.OBSIDIAN));

        var flowing = new BlockPos(2310, 10, 2300);
        // LEVEL 3 makes this flowing lava rather than a source. The water block set beside it
        // afterwards turns it into cobblestone through the neighbour update that flag 3 sends.
        level.setBlock(flowing, Blocks.LAVA.defaultBlockState().setValue(LiquidBlock.LEVEL, 3), 3);
        level.setBlock(flowing.west(), MachinesContent.Block.WaterBlock.block().defaultBlockState(), 3);
        assertTrue(level.getBlockState(flowing).is(Blocks.COBBLESTONE));

        var water = new BlockPos(2320, 10, 2300);
        // Here the mod's lava block sits above vanilla water, and the water becomes stone.
        level.setBlock(water.above(), MachinesContent.Block.LavaBlock.block().defaultBlockState(), 3);
        level.setBlock(water, Blocks.WATER.defaultBlockState(), 3);
        assertTrue(level.getBlockState(water).is(Blocks.STONE));

        // lava beside plain stone is left alone
        var alone = new BlockPos(2330, 10, 2300);
        level.setBlock(alone.east(), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(alone, Blocks.LAVA.defaultBlockState(), 3);
        assertTrue(level.getBlockState(alone).is(Blocks.LAVA));
    }

    /** The logistics flag is off by default, and the start finds the feature pack MachinesFeatures offers (its folder holds a pack.mcmeta). */
    @Test
    void logisticsFeaturePackIsFoundAtTheStart() {
        assertFalse(FeatureFlags.DEFAULT_FLAGS.contains(MachinesFeatures.Logistics));
        // registered is keyed by mod id, then by the kind of registration, and exactly one
        // server-data pack path is expected.
        assertEquals(List.of("mod/xycraft_machines:data/xycraft/datapacks/logistics"), launcher.registered.get("xycraft_machines").get("packs SERVER_DATA"));
    }
}
