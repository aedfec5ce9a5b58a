/*
 * Tests the machines mod's volumes as its blocks add them to, and remove them from, the
 * volumetrics lookup. Queries go through FastVolumeLookup for one volume type at a time, so
 * volumes of different types never show up in each other's results. The tests check that a
 * volume's id is its block's packed position and that its type is the registered entry. They also
 * check that removing or rotating a block updates the lookup, and that volumes survive a round
 * trip through both registered codecs.
 */
package tv.melsatra.xycraft.machines.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.serialization.JsonOps;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Started;
import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.registry.DeferredVolume;
import tv.melsatra.volumetrics.registry.DeferredVolumeRegister;
import tv.melsatra.volumetrics.registry.IVolume;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.CollectorVolume;
import tv.melsatra.xycraft.machines.content.volumes.HydrationVolume;
import tv.melsatra.xycraft.machines.content.volumes.IlluminationVolume;

/** The volume types of the machines mod, as the blocks put them into the volumetrics lookup. */
class VolumesTest {
    static ServerLevel level;

    @BeforeAll
    static void start() {
        level = Started.launcher().server.overworld();
    }

    /**
     * Lists every volume of the given type that contains pos.
     */
    private static <T extends IVolume> List<T> at(DeferredVolume<T> type, BlockPos pos) {
        return FastVolumeLookup.of(level, type).find(pos).toList();
    }

    @Test
    void eachVolumeBlockAddsItsTypedVolumeAroundItAndTakesItAwayWhenRemoved() {
        record Case(tv.melsatra.xycraft.core.content.BlockContent block, DeferredVolume<?> type, String id) {}
        var cases = List.of(
                new Case(MachinesContent.Block.WaterBlock, MachinesVolumes.Hydration, "xycraft_machines:hydration"),
                new Case(MachinesContent.Block.LavaBlock, MachinesVolumes.HEATING, "xycraft_machines:heating"),
                new Case(MachinesContent.Block.LightField, MachinesVolumes.LightField, "xycraft_machines:light_field"),
                new Case(MachinesContent.Block.HoverPylon, MachinesVolumes.Hover, "xycraft_machines:hover"));
        // x starts at 5000 and grows by 100 before each case, so the cases sit at 5100, 5200, 5300
        // and 5400.
        int x = 5000;
        for (var c : cases) {
            var pos = new BlockPos(x += 100, 70, 5000);
            level.setBlockAndUpdate(pos, c.block().block().defaultBlockState());
            // The probe point is two blocks off the block in x, y and z, so it only hits a volume
            // that reaches beyond the block itself.
            var found = at(c.type(), pos.offset(2, -2, 2));
            assertEquals(1, found.size(), c.id());
            var volume = found.getFirst();
            // A volume's id is the packed position of the block that made it.
            assertEquals(pos.asLong(), volume.id(), c.id());
            // The volume's type must be the very object registered under the case's id.
            assertSame(DeferredVolumeRegister.REGISTRY.getValue(net.minecraft.resources.Identifier.parse(c.id())), volume.type(), c.id());
            assertTrue(volume.isStateValid(level.getBlockState(pos)), c.id());

            // Replacing the block with air must take the volume out of the lookup.
            level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
            assertTrue(at(c.type(), pos).isEmpty(), c.id() + " volume left after removal");
        }
    }

    @Test
    void collectorVolumeSitsInFrontOfItsFaceAndFollowsARotation() {
        var pos = new BlockPos(5500, 70, 5000);
        // The box's half-size; the expected bounds below are built from it.
        int range = CollectorVolume.getRange();
        var collector = MachinesContent.Block.Collector.block().defaultBlockState();
        // Facing DOWN means the collector is attached to the floor.
        level.setBlockAndUpdate(pos, collector.setValue(CoreStateProperties.StateDirection, Direction.DOWN));
        // Attached to the floor, the box is centred range blocks above the collector.
        var lookup = FastVolumeLookup.of(level, MachinesVolumes.Collector);
        // A volume with the collector's id, used to ask the lookup for its current bounds.
        var volume = new CollectorVolume(pos.asLong());
        // With range r, the expected box is Cuboid.of centred r blocks above the collector with
        // half-size r.
        assertEquals(tv.melsatra.volumetrics.utils.Cuboid.of(pos.above(range).asLong(), range), lookup.getBoundsOf(volume));
        assertFalse(at(MachinesVolumes.Collector, pos.below(1)).contains(volume));

        // Turning the collector to UP moves the box to r blocks below it.
        level.setBlockAndUpdate(pos, collector.setValue(CoreStateProperties.StateDirection, Direction.UP));
        assertEquals(tv.melsatra.volumetrics.utils.Cuboid.of(pos.below(range).asLong(), range), lookup.getBoundsOf(volume));
        // Rotating replaces the volume; it does not add a second one with the same id.
        assertEquals(1, lookup.getAll().stream().filter(v -> v.id() == pos.asLong()).count());

        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        // No bounds remain once the collector is gone.
        assertTrue(lookup.getBoundsOf(volume) == null, "collector volume left after removal");
    }

    @Test
    void removingOneBlockLeavesTheOverlappingVolumeOfItsNeighbourAndTypesDoNotMix() {
        var a = new BlockPos(5600, 70, 5000);
        // Two water blocks two apart; a.east() lies between them and inside both volumes.
        var b = a.east(2);
        var water = MachinesContent.Block.WaterBlock.block().defaultBlockState();
        level.setBlockAndUpdate(a, water);
        level.setBlockAndUpdate(b, water);
        // Placing again (as a random tick does) adds nothing twice.
        level.getBlockState(a).randomTick(level, a, level.getRandom());
        assertEquals(2, at(MachinesVolumes.Hydration, a.east()).size());
        // The water volumes are not found under the heating type at that spot.
        assertTrue(at(MachinesVolumes.HEATING, a.east()).isEmpty());

        level.setBlockAndUpdate(a, Blocks.AIR.defaultBlockState());
        // Only b's volume remains at the shared spot.
        assertEquals(List.of(new HydrationVolume(b.asLong())), at(MachinesVolumes.Hydration, a.east()));
        // The water volume is valid only over the water block.
        assertFalse(new HydrationVolume(b.asLong()).isStateValid(Blocks.STONE.defaultBlockState()));
        level.setBlockAndUpdate(b, Blocks.AIR.defaultBlockState());
        assertTrue(at(MachinesVolumes.Hydration, a.east()).isEmpty());
    }

    @Test
    void volumesRoundTripThroughTheirRegisteredCodecsKeepingIntensity() {
        var type = MachinesVolumes.Illumination.value();
        var volume = new IlluminationVolume(new BlockPos(5700, 64, -3).asLong(), 9);
        // Encodes the volume to JSON and parses it back with the type's codec. Both steps throw if
        // encoding or decoding fails.
        var json = type.codec().codec().encodeStart(JsonOps.INSTANCE, volume).getOrThrow();
        var back = type.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
        assertEquals(9, back.intensity());
        assertEquals(volume, back);

        // The network stream codec is run with an empty registry access.
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        type.streamCodec().encode(buf, volume);
        // Intensity 9 survives the stream codec too.
        assertEquals(9, type.streamCodec().decode(buf).intensity());
        // Identity rests on the id alone: another intensity is the same volume.
        assertEquals(volume, new IlluminationVolume(volume.id(), 3));

        var hover = MachinesVolumes.Hover.value();
        var hv = hover.codec().codec().parse(JsonOps.INSTANCE, hover.codec().codec().encodeStart(JsonOps.INSTANCE,
                new tv.melsatra.xycraft.machines.content.volumes.HoverVolume(42L)).getOrThrow()).getOrThrow();
        // A hover volume keeps its id, 42, through the JSON codec.
        assertEquals(42L, hv.id());
    }
}
