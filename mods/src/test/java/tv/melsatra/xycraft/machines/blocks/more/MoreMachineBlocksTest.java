package tv.melsatra.xycraft.machines.blocks.more;

import static standin.Started.player;
import static standin.Started.use;
import static standin.Started.ticks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.world.content.registries.WorldContent;
import tv.melsatra.xycraft.machines.content.volumes.CollectorVolume;
import tv.melsatra.xycraft.machines.content.attachments.FabricatorAttachment;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

/** Machines and blocks placed in the level and run by the server tick. Positions: x 8000-8999. */
class MoreMachineBlocksTest {
    static Launcher launcher;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
        level = launcher.server.overworld();
    }

    static BlockState facing(Block block, Direction direction) {
        return block.defaultBlockState().setValue(CoreStateProperties.StateDirection, direction);
    }

    static long stored(BlockPos boxPos, net.minecraft.world.item.Item item) {
        var box = level.getBlockEntity(boxPos).getData(MachinesAttachments.Block.MelsatraBoxData).Handler;
        long n = 0;
        for (int i = 0; i < box.size(); i++)
            if (box.getResource(i).is(item)) n += box.getAmountAsLong(i);
        return n;
    }

    /** Cobblestone under pos with a water block and a lava block beside it, as the extractor's shipped cobblestone recipe asks. */
    static void cobblestoneWithWaterAndLava(BlockPos pos) {
        level.setBlock(pos.below(), Blocks.COBBLESTONE.defaultBlockState(), 3);
        level.setBlock(pos.below().north(), MachinesContent.Block.WaterBlock.block().defaultBlockState(), 3);
        level.setBlock(pos.below().south(), MachinesContent.Block.LavaBlock.block().defaultBlockState(), 3);
    }

    /** An item dropped into a collector's volume is taken in at once and passed on to the box the collector faces. */
    @Test
    void collectorTakesDroppedItemsAndPushesThemOn() {
        var pos = new BlockPos(8000, 64, 0);
        level.setBlock(pos.below(), MachinesContent.Block.MelsatraBox.block().defaultBlockState(), 3);
        level.setBlock(pos, facing(MachinesContent.Block.Collector.block(), Direction.DOWN), 3);
        var drop = new ItemEntity(level, 8000.5, 64.5 + CollectorVolume.getRange(), 0.5, new ItemStack(Items.GRAVEL, 5));
        assertFalse(level.addFreshEntity(drop), "a fully absorbed item never joins the level");
        ticks(20);
        assertEquals(5, stored(pos.below(), Items.GRAVEL));
    }

    /** An extractor facing cobblestone with water and lava beside it makes cobblestone by its shipped recipe and ejects it into the box behind it. */
    @Test
    void extractorProducesFromItsTargetAndEjects() {
        var pos = new BlockPos(8010, 65, 0);
        cobblestoneWithWaterAndLava(pos);
        level.setBlock(pos.above(), MachinesContent.Block.MelsatraBox.block().defaultBlockState(), 3);
        level.setBlock(pos, facing(MachinesContent.Block.Extractor.block(), Direction.DOWN), 3);
        ticks(80);
        assertTrue(stored(pos.above(), Items.COBBLESTONE) > 0);
    }

    /** A fabricator in "craft while powered" mode, powered, crafts its ghost pattern (the shipped unpacking of an aluminum block) from its storage. */
    @Test
    void fabricatorCraftsThePatternWhilePowered() {
        var pos = new BlockPos(8020, 64, 0);
        var data = fabricator(pos, 1);
        level.setBlock(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        ticks(40);
        assertEquals(18, count(data, WorldContent.Item.AluminumIngot.item()));
        assertEquals(0, count(data, WorldContent.Block.AluminumBlock.item()));
    }

    /** A fabricator shows what its ghost pattern makes in its result slot. */
    @Test
    void fabricatorShowsThePatternResult() {
        var data = fabricator(new BlockPos(8200, 64, 0), 0);
        ticks(40);
        assertTrue(data.Ghost.get(9).resource().is(WorldContent.Item.AluminumIngot.item()));
        assertEquals(9, data.Ghost.get(9).amount());
    }

    /** Each side of the buffer reaches only its own three slots, while the top reaches them all. */
    @Test
    void bufferSidesReachTheirOwnSlots() {
        var pos = new BlockPos(8030, 64, 0);
        level.setBlock(pos, MachinesContent.Block.Buffer.block().defaultBlockState(), 3);
        var bottom = level.getCapability(Capabilities.Item.BLOCK, pos, Direction.DOWN);
        var top = level.getCapability(Capabilities.Item.BLOCK, pos, Direction.UP);
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            assertEquals(3 * 64, bottom.insert(ItemResource.of(Items.GRAVEL), 1000, tx));
            tx.commit();
        }
        var inventory = level.getBlockEntity(pos).getData(MachinesAttachments.Block.BufferData).Inventory;
        assertEquals(64, inventory.get(6).amount());
        assertEquals(64, inventory.get(8).amount());
        assertTrue(inventory.get(5).isEmpty() && inventory.get(9).isEmpty());
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            assertEquals(3 * 64, top.extract(ItemResource.of(Items.GRAVEL), 1000, tx));
        }
    }

    /** A column of planters under a crop grows it (the front planter tries once per planter in the column). */
    @Test
    void planterGrowsTheCropInFront() {
        var pos = new BlockPos(8040, 80, 0);
        for (int i = 0; i < 16; i++)
            level.setBlock(pos.below(i), facing(MachinesContent.Block.Planter.block(), Direction.UP), 3);
        level.setBlock(pos.above(), Blocks.WHEAT.defaultBlockState(), 3);
        ticks(400);
        assertTrue(((CropBlock) Blocks.WHEAT).getAge(level.getBlockState(pos.above())) > 0);
    }

    /** Placing a balloon stake tethers the placer and gives creative flight; the stake lets go once the player is gone. */
    @Test
    void balloonStakeTethersItsPlacerUntilThePlayerIsGone() {
        var ground = new BlockPos(8050, 63, 0);
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        var player = player(new ItemStack(MachinesContent.Block.Stake.item()));
        use(player, ground, Direction.UP);
        var stake = ground.above();
        assertTrue(level.getBlockState(stake).getValue(MachineStateProperties.Connected));
        assertEquals(stake, player.getData(MachinesAttachments.Player.BalloonStakePos).getPos());
        assertEquals(1.0, player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT).getValue());
        launcher.server.getPlayerList().remove(player);
        ticks(20);
        assertFalse(level.getBlockState(stake).getValue(MachineStateProperties.Connected));
    }

    /** A hover pylon opens a hover volume around itself and is a xynergy node; breaking it closes the volume. */
    @Test
    void hoverPylonKeepsAHoverVolumeAndANode() {
        var pos = new BlockPos(8060, 64, 0);
        level.setBlock(pos, facing(MachinesContent.Block.HoverPylon.block(), Direction.DOWN), 3);
        var hover = FastVolumeLookup.of(level, MachinesVolumes.Hover);
        assertEquals(1, hover.find(pos.above(2)).count());
        assertNotNull(level.getCapability(CoreCapabilities.XynergyNode.BLOCK, pos, null));
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        assertEquals(0, hover.find(pos.above(2)).count());
    }

    /** A water block fills a bucket and a glass bottle used on it. */
    @Test
    void waterBlockFillsBucketsAndBottles() {
        var pos = new BlockPos(8070, 64, 0);
        level.setBlock(pos, MachinesContent.Block.WaterBlock.block().defaultBlockState(), 3);
        var player = player(new ItemStack(Items.BUCKET));
        use(player, pos, Direction.UP);
        assertTrue(player.getMainHandItem().is(Items.WATER_BUCKET), player.getMainHandItem().toString());
        var drinker = player(new ItemStack(Items.GLASS_BOTTLE));
        use(drinker, pos, Direction.UP);
        assertTrue(drinker.getMainHandItem().is(Items.POTION));
        assertTrue(drinker.getMainHandItem().get(PotionContents.COMPONENT).is(Potions.WATER));
    }

    /** A fall onto bio resin does no harm while the same fall onto stone hurts; resin is slippery (friction 0.8). */
    @Test
    void resinBlockCushionsFallsAndIsSlippery() {
        var pos = new BlockPos(8080, 64, 0);
        level.setBlock(pos, MachinesContent.Block.ResinBlock.block().defaultBlockState(), 3);
        level.setBlock(pos.east(), Blocks.STONE.defaultBlockState(), 3);
        var onResin = player(ItemStack.EMPTY);
        var onStone = player(ItemStack.EMPTY);
        float full = onResin.getHealth();
        level.getBlockState(pos).getBlock().fallOn(level, level.getBlockState(pos), pos, onResin, 10.0);
        level.getBlockState(pos.east()).getBlock().fallOn(level, level.getBlockState(pos.east()), pos.east(), onStone, 10.0);
        assertEquals(full, onResin.getHealth());
        assertTrue(onStone.getHealth() < full);
        assertEquals(0.8f, MachinesContent.Block.ResinBlock.block().getFriction());
    }

    /** A powered collector is paused and lets items lie; once unpowered it collects again. */
    @Test
    void redstonePausesTheCollector() {
        var pos = new BlockPos(8100, 64, 0);
        level.setBlock(pos, facing(MachinesContent.Block.Collector.block(), Direction.DOWN), 3);
        level.setBlock(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        assertEquals(MachineStatus.Redstone, level.getBlockState(pos).getValue(MachineStateProperties.Status));
        var drop = new ItemEntity(level, 8100.5, 64.5 + CollectorVolume.getRange(), 0.5, new ItemStack(Items.GRAVEL, 3));
        assertTrue(level.addFreshEntity(drop));
        assertEquals(3, drop.getItem().count());

        level.setBlock(pos.east(), Blocks.AIR.defaultBlockState(), 3);
        assertEquals(MachineStatus.Success, level.getBlockState(pos).getValue(MachineStateProperties.Status));
        assertFalse(level.addFreshEntity(new ItemEntity(level, 8100.5, 64.5 + CollectorVolume.getRange(), 0.5, new ItemStack(Items.GRAVEL, 3))));
    }

    /** A collector paused with a full buffer moves the buffer into its inventory once unpowered and collects again. */
    @Test
    void unpoweredCollectorEmptiesItsFullBufferAndResumes() {
        var pos = new BlockPos(8210, 64, 0);
        level.setBlock(pos, facing(MachinesContent.Block.Collector.block(), Direction.DOWN), 3);
        level.setBlock(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        var data = level.getBlockEntity(pos).getData(MachinesAttachments.Block.CollectorData);
        for (int i = 0; i < data.Buffer.size(); i++)
            data.Buffer.set(i, Quantified.of(new ItemStack(Items.GRAVEL, 64)));
        level.setBlock(pos.east(), Blocks.AIR.defaultBlockState(), 3);
        assertEquals(MachineStatus.Success, level.getBlockState(pos).getValue(MachineStateProperties.Status));
        assertTrue(data.Buffer.get(0).isEmpty());
        assertEquals(64, data.Inventory.get(0).amount());
    }

    /** Without the adjacent blocks the recipe asks for the extractor stays Invalid; a redstone signal pauses a valid one. */
    @Test
    void extractorNeedsItsWholeRecipeAndStopsForRedstone() {
        var lonely = new BlockPos(8110, 65, 0);
        level.setBlock(lonely.below(), Blocks.COBBLESTONE.defaultBlockState(), 3);
        level.setBlock(lonely.above(), MachinesContent.Block.MelsatraBox.block().defaultBlockState(), 3);
        level.setBlock(lonely, facing(MachinesContent.Block.Extractor.block(), Direction.DOWN), 3);

        var powered = new BlockPos(8120, 65, 0);
        cobblestoneWithWaterAndLava(powered);
        level.setBlock(powered.above(), MachinesContent.Block.MelsatraBox.block().defaultBlockState(), 3);
        level.setBlock(powered.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        level.setBlock(powered, facing(MachinesContent.Block.Extractor.block(), Direction.DOWN), 3);
        ticks(40);
        assertEquals(MachineStatus.Invalid, level.getBlockState(lonely).getValue(MachineStateProperties.Status));
        assertEquals(0, stored(lonely.above(), Items.COBBLESTONE));
        assertEquals(MachineStatus.Redstone, level.getBlockState(powered).getValue(MachineStateProperties.Status));
        assertEquals(0, stored(powered.above(), Items.COBBLESTONE));
    }

    /** Once the signal is gone a paused extractor runs again, with nothing made before its time is up. */
    @Test
    void extractorLeftByRedstoneMakesNothingAtOnce() {
        var pos = new BlockPos(8200, 65, 0);
        cobblestoneWithWaterAndLava(pos);
        level.setBlock(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        level.setBlock(pos, facing(MachinesContent.Block.Extractor.block(), Direction.DOWN), 3);
        ticks(10);
        level.setBlock(pos.east(), Blocks.AIR.defaultBlockState(), 3);
        ticks(4);
        assertEquals(MachineStatus.Success, level.getBlockState(pos).getValue(MachineStateProperties.Status));
        assertTrue(level.getBlockEntity(pos).getData(MachinesAttachments.Block.ExtractorData).Inventory.get(0).isEmpty());
    }

    static FabricatorAttachment fabricator(BlockPos pos, int mode) {
        level.setBlock(pos, MachinesContent.Block.Fabricator.block().defaultBlockState(), 3);
        var data = level.getBlockEntity(pos).getData(MachinesAttachments.Block.FabricatorData);
        data.Ghost.set(4, Quantified.of(new ItemStack(WorldContent.Block.AluminumBlock.item())));
        data.MenuData.set(1, mode);
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            data.ItemHandler.insert(ItemResource.of(WorldContent.Block.AluminumBlock.item()), 2, tx);
            tx.commit();
        }
        return data;
    }

    static long count(FabricatorAttachment data, net.minecraft.world.item.Item item) {
        long n = 0;
        for (int i = 0; i < data.ItemHandler.size(); i++)
            if (data.ItemHandler.getResource(i).is(item)) n += data.ItemHandler.getAmountAsLong(i);
        return n;
    }

    /** In pulse mode a held signal crafts once; in "while powered" mode an unpowered fabricator crafts nothing. */
    @Test
    void fabricatorPulseModeCraftsOncePerPulseAndPoweredModeNeedsPower() {
        var pulse = new BlockPos(8130, 64, 0);
        var pulsed = fabricator(pulse, 2);
        var off = new BlockPos(8140, 64, 0);
        var idle = fabricator(off, 1);
        ticks(40);
        level.setBlock(pulse.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        ticks(40);
        assertEquals(9, count(pulsed, WorldContent.Item.AluminumIngot.item()));
        assertEquals(1, count(pulsed, WorldContent.Block.AluminumBlock.item()));
        assertEquals(0, count(idle, WorldContent.Item.AluminumIngot.item()));
    }

    /** An unsided query reaches all slots; a wrench turn moves which slots the bottom face reaches. */
    @Test
    void bufferWrenchTurnChangesTheSideSlots() {
        var pos = new BlockPos(8150, 64, 0);
        level.setBlock(pos, MachinesContent.Block.Buffer.block().defaultBlockState(), 3);
        var inventory = level.getBlockEntity(pos).getData(MachinesAttachments.Block.BufferData).Inventory;
        assertSame(level.getBlockEntity(pos).getData(MachinesAttachments.Block.BufferData).Top, level.getCapability(Capabilities.Item.BLOCK, pos, null));
        var wrench = level.getCapability(CoreCapabilities.WrenchBlock.BLOCK, pos, null);
        assertNotNull(wrench.onWrenchUsed(player(ItemStack.EMPTY), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false)));
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            level.getCapability(Capabilities.Item.BLOCK, pos, Direction.DOWN).insert(ItemResource.of(Items.GRAVEL), 1, tx);
            tx.commit();
        }
        assertTrue(inventory.get(6).isEmpty(), "after the turn the bottom face no longer feeds the bottom slots");
    }

    /** A tethered player who flies out of range loses tether and flight; a sneaking click by that player lets go at once. */
    @Test
    void balloonTetherBreaksOutOfRangeOrOnSneakClick() {
        var ground = new BlockPos(8160, 63, 0);
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        var flier = player(new ItemStack(MachinesContent.Block.Stake.item()));
        use(flier, ground, Direction.UP);
        flier.setPos(8160.5, 64, 40.5);
        ticks(10);
        assertFalse(level.getBlockState(ground.above()).getValue(MachineStateProperties.Connected));
        assertNull(flier.getData(MachinesAttachments.Player.BalloonStakePos).getPos());
        assertEquals(0.0, flier.getAttribute(NeoForgeMod.CREATIVE_FLIGHT).getValue());

        var ground2 = new BlockPos(8170, 63, 0);
        level.setBlock(ground2, Blocks.STONE.defaultBlockState(), 3);
        var leaver = player(new ItemStack(MachinesContent.Block.Stake.item()));
        use(leaver, ground2, Direction.UP);
        leaver.setShiftKeyDown(true);
        use(leaver, ground2.above(), Direction.UP);
        assertFalse(level.getBlockState(ground2.above()).getValue(MachineStateProperties.Connected));
        assertEquals(0.0, leaver.getAttribute(NeoForgeMod.CREATIVE_FLIGHT).getValue());
    }

    /** A water block turns lava above it into obsidian and keeps a hydration volume only while it stands. */
    @Test
    void waterBlockQuenchesLavaAndHydratesWhileItStands() {
        // the vanilla data pack puts both lava fluids in #minecraft:lava
        ((MappedRegistry<Fluid>) BuiltInRegistries.FLUID).bindTag(FluidTags.LAVA, List.of(Fluids.LAVA.builtInRegistryHolder(), Fluids.FLOWING_LAVA.builtInRegistryHolder()));
        var pos = new BlockPos(8180, 64, 0);
        level.setBlock(pos.above(), Blocks.LAVA.defaultBlockState(), 3);
        level.setBlock(pos, MachinesContent.Block.WaterBlock.block().defaultBlockState(), 3);
        assertEquals(Blocks.OBSIDIAN, level.getBlockState(pos.above()).getBlock());
        var hydration = FastVolumeLookup.of(level, MachinesVolumes.Hydration);
        assertEquals(1, hydration.find(pos.east(2)).count());
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        assertEquals(0, hydration.find(pos.east(2)).count());
    }

    /** A coagulated block a player breaks turns back into a source of its fluid. */
    @Test
    void coagulatedBlocksBrokenByAPlayerLeaveTheirFluid() {
        var water = new BlockPos(8190, 64, 0);
        var lava = water.east(2);
        level.setBlock(water, MachinesContent.Block.CoagulatedWater.block().defaultBlockState(), 3);
        level.setBlock(lava, MachinesContent.Block.CoagulatedLava.block().defaultBlockState(), 3);
        var player = player(ItemStack.EMPTY);
        assertTrue(player.gameMode.destroyBlock(water));
        assertTrue(player.gameMode.destroyBlock(lava));
        assertEquals(Blocks.WATER.defaultBlockState(), level.getBlockState(water));
        assertEquals(Blocks.LAVA.defaultBlockState(), level.getBlockState(lava));
    }

    /** An ignition plate placed beside a signal that is already on powers up by its first scheduled tick. */
    @Test
    void ignitionPlatePlacedBesideASignalPowersUp() {
        var pos = new BlockPos(8220, 64, 0);
        level.setBlock(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        level.setBlock(pos, facing(MachinesContent.Block.IgnitionPlate.block(), Direction.NORTH), 3);
        ticks(25);
        assertTrue(level.getBlockState(pos).getValue(CoreStateProperties.Powered));
    }
}
