/*
 * Drives xycraft_core's capabilities and click hooks on the live overworld, through the same
 * server calls a real player's actions go through. Each test builds fresh ServerPlayers and places
 * blocks at its own coordinates around x 1100 to 1127. Results are then read back from block
 * states, attachments and captured packets. Colour checks borrow SystemsTest.sent to record the
 * client-bound packets a change sends. Rotation checks click through
 * ServerPlayerGameMode.useItemOn. Plant checks call IGrowPlant directly with a seeded RandomSource
 * and the Deterministic growth type, so the expected ages and results stay fixed.
 */
package tv.melsatra.xycraft.core.systems;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChorusPlantBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.xycraft.api.capabilities.IColorable;
import tv.melsatra.xycraft.api.capabilities.IGrowPlant;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.network.CBPlayerColorSyncPacket;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/** Capabilities and the use/click hooks of xycraft_core. */
class HooksTest {
    /**
     * Set once by start and shared by every test; its server supplies the overworld all blocks are
     * placed in.
     */
    static Launcher launcher;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
    }

    /**
     * Each call builds a new entity with a random UUID, so two players with the same name are
     * still distinct. The player is only constructed here, not placed through the player list.
     */
    static ServerPlayer player(String name) {
        return new ServerPlayer(launcher.server, launcher.server.overworld(), new GameProfile(UUID.randomUUID(), name));
    }

    /**
     * Aims at the centre of the block on the given face; the final false marks the hit as not
     * inside the block.
     */
    static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
    }

    /**
     * Places a fabricator facing north, with flag 3 so neighbours are updated and clients
     * notified. Returns the same position so callers can place and keep it in one expression.
     */
    static BlockPos fabricator(BlockPos pos) {
        var level = launcher.server.overworld();
        level.setBlock(pos, MachinesContent.Block.Fabricator.block().defaultBlockState().setValue(CoreStateProperties.StateDirection, Direction.NORTH), 3);
        return pos;
    }

    @Test
    void playersAreColourableAndTheirColourIsBroadcast() {
        var player = player("colourful");
        var colorable = player.getCapability(CoreCapabilities.Colorable.ENTITY);
        assertNotNull(colorable);
        // sent installs a recording transport only while setColor runs, so packets holds only what
        // this one change sent.
        var packets = SystemsTest.sent(() -> assertEquals(IColorable.Result.SUCCESS, colorable.setColor(0, 0x00FF00)));
        assertEquals(0x00FF00, player.getData(CoreAttachments.Color));
        assertEquals(0x00FF00, colorable.getColor(0));
        assertTrue(packets.contains(new CBPlayerColorSyncPacket(player.getId(), 0x00FF00)));
        // Setting the colour the player already has is DENIED and sends no packet. The sync goes
        // out only on a real change.
        assertTrue(SystemsTest.sent(() -> assertEquals(IColorable.Result.DENIED, colorable.setColor(0, 0x00FF00))).isEmpty());
    }

    @Test
    void dyeRecoloursAColourableBlock() {
        var level = launcher.server.overworld();
        var pos = fabricator(new BlockPos(1100, 64, 1000));
        var player = player("dyer");
        var dye = new ItemStack(Items.RED_DYE);
        player.setItemInHand(InteractionHand.MAIN_HAND, dye);
        // useItemOn runs the whole server click path, so the dye hook is reached the way a
        // player's right click would reach it.
        var result = player.gameMode.useItemOn(player, level, dye, InteractionHand.MAIN_HAND, hit(pos, Direction.UP));
        assertTrue(result.consumesAction());
        // The new colour lives in the block entity's Color attachment and must equal ColorUtils'
        // value for red dye.
        assertEquals(ColorUtils.getColorFromDye(DyeColor.RED), level.getBlockEntity(pos).getData(CoreAttachments.Color));

        // The same colour again is refused, so the dye's own use goes on; a plain stone takes no dye.
        var again = new net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent(
                new net.minecraft.world.item.context.UseOnContext(player, InteractionHand.MAIN_HAND, hit(pos, Direction.UP)),
                net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK);
        // Posting the event by hand checks the hook alone, without the rest of useItemOn. Not
        // cancelled means the hook stepped aside.
        assertFalse(net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(again).isCanceled());
        level.setBlock(pos.east(), Blocks.STONE.defaultBlockState(), 3);
        // The capability is asked with no side; null means stone exposes no colourable handler at
        // all.
        assertNull(level.getCapability(CoreCapabilities.Colorable.BLOCK, pos.east(), null));
    }

    @Test
    void aStickAndTheAluminumWrenchTurnABlockAndTheModifierKeyFlipsIt() {
        // A stick is an actuator by the core's shipped item tag: clicked on the top of a north-facing nitrogen extractor, it turns it east.
        var level = launcher.server.overworld();
        var extractor = new BlockPos(1112, 64, 1000);
        level.setBlock(extractor, MachinesContent.Block.NitrogenExtractor.block().defaultBlockState().setValue(CoreStateProperties.StateDirection, Direction.NORTH), 3);
        var actuator = player("actuator");
        actuator.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STICK));
        // The stick's click turns the extractor a quarter turn, north to east. The wrench below
        // turns it on from east to south.
        assertTrue(actuator.gameMode.useItemOn(actuator, level, actuator.getMainHandItem(), InteractionHand.MAIN_HAND, hit(extractor, Direction.UP)).consumesAction());
        assertEquals(Direction.EAST, level.getBlockState(extractor).getValue(CoreStateProperties.StateDirection));
        // The Aluminum Wrench is in the shipped wrench tag, which the actuator tag takes in: it turns the extractor on, to south.
        actuator.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MachinesContent.Item.AluminumWrench.item()));
        assertTrue(actuator.gameMode.useItemOn(actuator, level, actuator.getMainHandItem(), InteractionHand.MAIN_HAND, hit(extractor, Direction.UP)).consumesAction());
        assertEquals(Direction.SOUTH, level.getBlockState(extractor).getValue(CoreStateProperties.StateDirection));

        var pos = fabricator(new BlockPos(1110, 64, 1000));
        var player = player("wrencher");
        // An empty hand is no wrench while the modifier key is up.
        player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit(pos, Direction.UP));
        assertEquals(Direction.NORTH, level.getBlockState(pos).getValue(CoreStateProperties.StateDirection));

        // Setting the attachment directly puts the player in the key-held state, which is what
        // lets an empty hand act as a wrench.
        player.setData(CoreAttachments.ModifierKey, true);
        var result = player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit(pos, Direction.UP));
        assertTrue(result.consumesAction());
        // The fabricator goes from north straight to south in one click, a flip rather than the
        // stick's quarter turn.
        assertEquals(Direction.SOUTH, level.getBlockState(pos).getValue(CoreStateProperties.StateDirection));
    }

    @Test
    void emptyBucketFillsWithAWholeBucketOnly() {
        var player = player("bucketeer");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BUCKET));
        // The handler is bound to the player's main-hand slot, so a committed fill replaces the
        // held item itself.
        var handler = ItemAccess.forPlayerInteraction(player, InteractionHand.MAIN_HAND).getCapability(Capabilities.Fluid.ITEM);
        assertNotNull(handler);
        try (var tx = Transaction.openRoot()) {
            // Half a bucket (500) is refused outright with 0 inserted. The full 1000 is then taken
            // whole, in the same transaction.
            assertEquals(0, handler.insert(0, FluidResource.of(Fluids.WATER), 500, tx));
            assertEquals(1000, handler.insert(0, FluidResource.of(Fluids.WATER), 1000, tx));
            // Without commit the transaction rolls back when it closes, and the hand would keep
            // the empty bucket.
            tx.commit();
        }
        assertTrue(player.getMainHandItem().is(Items.WATER_BUCKET));
    }

    @Test
    void vanillaPlantsGrowThroughTheGrowableCapability() {
        var level = launcher.server.overworld();
        var pos = new BlockPos(1120, 64, 1000);
        level.setBlock(pos.below(), Blocks.DIRT.defaultBlockState(), 3);
        level.setBlock(pos, Blocks.SWEET_BERRY_BUSH.defaultBlockState(), 3);
        // Sweet berry bushes are reached from below only; an unsided query always gets them.
        assertNull(level.getCapability(IGrowPlant.BLOCK, pos, Direction.UP));
        var growable = level.getCapability(IGrowPlant.BLOCK, pos, null);
        assertNotNull(growable);
        // From age 0, two deterministic steps give age 2. The later request for five more would
        // pass the bush's maximum age of 3, so it stops there.
        growable.grow(2, IGrowPlant.GrowthType.Deterministic, RandomSource.create(1));
        assertEquals(2, level.getBlockState(pos).getValue(SweetBerryBushBlock.AGE));
        growable.grow(5, IGrowPlant.GrowthType.Deterministic, RandomSource.create(1));
        assertEquals(3, level.getBlockState(pos).getValue(SweetBerryBushBlock.AGE));
    }

    @Test
    void sugarCaneGrowsThroughTheGrowableCapability() {
        var level = launcher.server.overworld();
        var pos = new BlockPos(1122, 64, 1000);
        // No soil is placed under the cane; the test needs only that the capability finds the
        // block and grows cane above it.
        level.setBlock(pos, Blocks.SUGAR_CANE.defaultBlockState(), 3);
        var growable = level.getCapability(IGrowPlant.BLOCK, pos, null);
        assertNotNull(growable);
        // Sixteen steps are asked for, but only the presence of cane directly above is checked,
        // not the final height.
        growable.grow(16, IGrowPlant.GrowthType.Deterministic, RandomSource.create(1));
        assertTrue(level.getBlockState(pos.above()).is(Blocks.SUGAR_CANE));
    }

    @Test
    void chorusPlantsInARingReachTheirFlowerOnce() {
        // Four stems joined in a square, with a flower on the first.
        var level = launcher.server.overworld();
        var a = new BlockPos(1126, 64, 1000);
        var plant = Blocks.CHORUS_PLANT.defaultBlockState();
        level.setBlock(a, plant.setValue(ChorusPlantBlock.EAST, true).setValue(ChorusPlantBlock.SOUTH, true).setValue(ChorusPlantBlock.UP, true), 3);
        level.setBlock(a.east(), plant.setValue(ChorusPlantBlock.WEST, true).setValue(ChorusPlantBlock.SOUTH, true), 3);
        level.setBlock(a.east().south(), plant.setValue(ChorusPlantBlock.WEST, true).setValue(ChorusPlantBlock.NORTH, true), 3);
        level.setBlock(a.south(), plant.setValue(ChorusPlantBlock.EAST, true).setValue(ChorusPlantBlock.NORTH, true), 3);
        level.setBlock(a.above(), Blocks.CHORUS_FLOWER.defaultBlockState(), 3);
        // The four stems form a cycle. Growing from the first stem must still report the flower
        // above it only once, and nothing else.
        var grown = level.getCapability(IGrowPlant.BLOCK, a, null).grow(1, IGrowPlant.GrowthType.Deterministic, RandomSource.create(1));
        // grow returns the grown blocks as packed positions from BlockPos.asLong.
        assertEquals(LongSet.of(a.above().asLong()), grown);
    }
}
