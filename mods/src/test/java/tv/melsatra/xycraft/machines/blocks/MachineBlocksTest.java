/*
 * Places machines in the overworld and runs the shared server with ticks so their tick systems
 * act. It then reads buffered tanks, box handlers, charger slots and block capabilities. Output is
 * checked in pairs: a machine standing alone keeps what it makes, while the same machine facing a
 * void container ends empty. Selectors are configured by a use click from a player holding the
 * item or fluid container to select. Storage is pre-filled in transactions opened from
 * TransactionUtils.ROOT and committed before any ticks run.
 */
package tv.melsatra.xycraft.machines.blocks;

import static standin.Started.player;
import static standin.Started.use;
import static standin.Started.ticks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;


import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.core.content.capabilities.ColorableCapability;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/** Machines placed in the level and run by their tick systems. Positions: x 3000-4999. */
class MachineBlocksTest {
    /**
     * Filled once by start; level is the launcher server's overworld that every test places blocks
     * in.
     */
    static Launcher launcher;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
        level = launcher.server.overworld();
    }

    /**
     * Machines read their orientation from StateDirection, so every directional machine here is
     * placed through this helper.
     */
    static BlockState facing(Block block, Direction direction) {
        return block.defaultBlockState().setValue(CoreStateProperties.StateDirection, direction);
    }

    /** The pump fills its buffer with water, the waterlogged amount when waterlogged, and pushes it to the block it faces. */
    @Test
    void hydroPumpMakesWaterAndPushesItToTheNeighbour() {
        var pump = new BlockPos(3000, 64, 0);
        level.setBlock(pump, facing(MachinesContent.Block.HydroPump.block(), Direction.DOWN), 3);
        var wet = new BlockPos(3002, 64, 0);
        // Same pump and facing as the dry one; only the waterlogged flag differs, so the two
        // amounts below compare those cases alone.
        level.setBlock(wet, facing(MachinesContent.Block.HydroPump.block(), Direction.DOWN).setValue(BlockStateProperties.WATERLOGGED, true), 3);
        var feeding = new BlockPos(3004, 65, 0);
        level.setBlock(feeding, facing(MachinesContent.Block.HydroPump.block(), Direction.DOWN), 3);
        // The void container sits below the pump, facing up toward it, so it receives what the
        // pump pushes down.
        level.setBlock(feeding.below(), facing(MachinesContent.Block.VoidContainer.block(), Direction.UP), 3);
        ticks(10);
        // After the same ten ticks the dry pump holds exactly 100 while the waterlogged one holds
        // 1000. The pump feeding the void container is left at 0.
        long dry = level.getBlockEntity(pump).getData(MachinesAttachments.Block.BufferedTankData).FluidHandler.getAmountAsLong(0);
        assertEquals(100, dry);
        assertEquals(1000, level.getBlockEntity(wet).getData(MachinesAttachments.Block.BufferedTankData).FluidHandler.getAmountAsLong(0));
        assertEquals(0, level.getBlockEntity(feeding).getData(MachinesAttachments.Block.BufferedTankData).FluidHandler.getAmountAsLong(0));
    }

    /** A right click with an item selects it, and the selector then fills the storage it faces. */
    @Test
    void itemSelectorFillsTheBoxItFaces() {
        var selector = new BlockPos(3010, 64, 0);
        level.setBlock(selector, facing(MachinesContent.Block.ItemSelector.block(), Direction.UP), 3);
        level.setBlock(selector.above(), MachinesContent.Block.MelsatraBox.block().defaultBlockState(), 3);
        // A fresh player holding one shard right-clicks the selector, which makes amethyst shard
        // its selected item.
        use(player(new ItemStack(Items.AMETHYST_SHARD)), selector, Direction.UP);
        ticks(20);
        var box = level.getBlockEntity(selector.above()).getData(MachinesAttachments.Block.MelsatraBoxData).Handler;
        assertEquals(ItemResource.of(Items.AMETHYST_SHARD), box.getResource(0));
        // Only a positive amount is checked, so the test does not depend on how many items each
        // cycle moves.
        assertTrue(box.getAmountAsLong(0) > 0);
    }

    /** A click with a container of the fluid already selected keeps the selection. */
    @Test
    void fluidSelectorKeepsItsFluidWhenClickedWithTheSameFluidAgain() {
        var selector = new BlockPos(3100, 64, 0);
        level.setBlock(selector, facing(MachinesContent.Block.FluidSelector.block(), Direction.UP), 3);
        var data = level.getBlockEntity(selector).getData(MachinesAttachments.Block.FluidSelectorData);
        use(player(new ItemStack(Items.WATER_BUCKET)), selector, Direction.UP);
        // The selected fluid is held by InfiniteHandler. A second click with the same fluid must
        // leave it as water, not clear it.
        assertEquals(Fluids.WATER, data.InfiniteHandler.infinite.getFluid());
        use(player(new ItemStack(Items.WATER_BUCKET)), selector, Direction.UP);
        assertEquals(Fluids.WATER, data.InfiniteHandler.infinite.getFluid());
    }

    /** The void container drains the storage it faces. */
    @Test
    void voidContainerDrainsTheStorageItFaces() {
        var container = new BlockPos(3020, 64, 0);
        level.setBlock(container.above(), MachinesContent.Block.MelsatraBox.block().defaultBlockState(), 3);
        var box = level.getBlockEntity(container.above()).getData(MachinesAttachments.Block.MelsatraBoxData).Handler;
        // The box is filled and committed before the void container exists, so nothing is drained
        // during setup.
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            box.insert(0, ItemResource.of(Items.COBBLESTONE), 64, tx);
            tx.commit();
        }
        level.setBlock(container, facing(MachinesContent.Block.VoidContainer.block(), Direction.UP), 3);
        ticks(20);
        // Fewer than 64 is enough; the message shows how much was left if it fails.
        assertTrue(box.getAmountAsLong(0) < 64, "left: " + box.getAmountAsLong(0));
    }

    /** The energy selector feeds energy into the cell in the charger it faces, one insertion (fill rate 1) per cycle. */
    @Test
    void energySelectorChargesTheCellInTheCharger() {
        var selector = new BlockPos(3030, 64, 0);
        level.setBlock(selector, facing(MachinesContent.Block.EnergySelector.block(), Direction.UP), 3);
        level.setBlock(selector.above(), MachinesContent.Block.Charger.block().defaultBlockState(), 3);
        // Input.asHandler is the charger's input slots as a transfer handler; the empty cell is
        // inserted into slot 0.
        var input = level.getBlockEntity(selector.above()).getData(MachinesAttachments.Block.ChargerData).Input.asHandler();
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            input.insert(0, ItemResource.of(MachinesContent.Item.DurableCell.item()), 1, tx);
            tx.commit();
        }
        ticks(20);
        var cell = ItemAccess.forHandlerIndexStrict(input, 0).getCapability(Capabilities.Energy.ITEM);
        // After twenty ticks at one insertion per cycle, the cell in slot 0 holds 4.
        assertEquals(4, cell.getAmountAsLong());
    }

    /** The charger holds only energy items; it moves the ones that take no more energy from its inputs to its outputs, and keeps the ones still charging. */
    @Test
    void chargerMovesFinishedItemsToItsOutputs() {
        var pos = new BlockPos(3040, 64, 0);
        level.setBlock(pos, MachinesContent.Block.Charger.block().defaultBlockState(), 3);
        var data = level.getBlockEntity(pos).getData(MachinesAttachments.Block.ChargerData);
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            var full = new ItemStack(MachinesContent.Item.DurableCell.item());
            // A cell with 100 stored counts as one that takes no more energy, so the charger
            // should move it out.
            full.set(CoreItemDataComponents.EnergyStored.get(), 100);
            assertEquals(1, data.Input.asHandler().insert(0, ItemResource.of(full), 1, tx));
            // Cobblestone is refused with 0 inserted, since the charger holds only energy items.
            assertEquals(0, data.Input.asHandler().insert(1, ItemResource.of(Items.COBBLESTONE), 1, tx));
            // An uncharged cell in slot 1 is still charging and must stay in the input.
            data.Input.asHandler().insert(1, ItemResource.of(MachinesContent.Item.DurableCell.item()), 1, tx);
            tx.commit();
        }
        ticks(20);
        // The full cell reaches output slot 0 with its 100 stored energy unchanged.
        assertEquals(100, data.Output.asHandler().getResource(0).toStack().get(CoreItemDataComponents.EnergyStored.get()));
        assertTrue(data.Input.asHandler().getResource(0).isEmpty());
        assertEquals(ItemResource.of(MachinesContent.Item.DurableCell.item()), data.Input.asHandler().getResource(1));
    }

    /** The nitrogen extractor fills its tank with nitrogen gas and pushes it into the block it faces. */
    @Test
    void nitrogenExtractorMakesNitrogenAndPushesIt() {
        var alone = new BlockPos(3050, 64, 0);
        level.setBlock(alone, facing(MachinesContent.Block.NitrogenExtractor.block(), Direction.UP), 3);
        var feeding = new BlockPos(3052, 64, 0);
        level.setBlock(feeding, facing(MachinesContent.Block.NitrogenExtractor.block(), Direction.UP), 3);
        // The void container above faces down toward the extractor, so it receives what the
        // extractor pushes up.
        level.setBlock(feeding.above(), facing(MachinesContent.Block.VoidContainer.block(), Direction.DOWN), 3);
        ticks(20);
        var tank = level.getBlockEntity(alone).getData(MachinesAttachments.Block.BufferedTankData).FluidHandler;
        assertEquals(MachinesContent.Fluid.Nitrogen.fluid(), tank.getResource(0).getFluid());
        // The lone extractor's tank holds nitrogen at 1000 after twenty ticks, while the one
        // feeding the void container is at 0.
        assertEquals(1000, tank.getAmountAsLong(0));
        assertEquals(0, level.getBlockEntity(feeding).getData(MachinesAttachments.Block.BufferedTankData).FluidHandler.getAmountAsLong(0));
    }

    /** Proxies placed by a sneaking player on top of a box, one on the other, hand out the box's capabilities. */
    @Test
    void chainedProxiesForwardTheCapabilitiesOfTheBlockBehindThem() {
        var boxPos = new BlockPos(3060, 64, 0);
        level.setBlock(boxPos, MachinesContent.Block.MelsatraBox.block().defaultBlockState(), 3);
        var player = player(new ItemStack(MachinesContent.Block.Proxy.item(), 2));
        // Sneaking makes the click place the held proxy instead of opening or using the block that
        // was clicked.
        player.setShiftKeyDown(true);
        use(player, boxPos, Direction.UP);
        // The second proxy is placed on top of the first, making a chain two high above the box.
        use(player, boxPos.above(), Direction.UP);
        var box = level.getBlockEntity(boxPos).getData(MachinesAttachments.Block.MelsatraBoxData).Handler;
        // assertSame demands the box's own handler instance, returned through both proxies from a
        // query at the top one.
        assertSame(box, level.getCapability(Capabilities.Item.BLOCK, boxPos.above(2), Direction.UP));
    }

    /** A box placed with a dye in the offhand takes the dye's colour. */
    @Test
    void melsatraBoxPlacedWithAnOffhandDyeTakesItsColour() {
        var ground = new BlockPos(3070, 63, 0);
        // A machine base is the ground the box is placed on.
        level.setBlock(ground, MachinesContent.Block.MachineBase.block().defaultBlockState(), 3);
        var player = player(new ItemStack(MachinesContent.Block.MelsatraBox.item()));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BLUE_DYE));
        use(player, ground, Direction.UP);
        assertEquals(MachinesContent.Block.MelsatraBox.block(), level.getBlockState(ground.above()).getBlock());
        // The colour is read at index 0 through ColorableCapability and must equal ColorUtils'
        // value for blue dye.
        assertEquals(ColorUtils.getColorFromDye(DyeColor.BLUE), ColorableCapability.of(level, ground.above()).getColor(0));
    }

    /** Side parts serve only their facing side; an empty-hand click clears a selector, which then sends nothing. */
    @Test
    void sidePartsServeOnlyTheirFacingAndAClearedSelectorSendsNothing() {
        var pump = new BlockPos(3080, 64, 0);
        level.setBlock(pump, facing(MachinesContent.Block.HydroPump.block(), Direction.DOWN), 3);
        // A pump facing down exposes its fluid handler on the down side only; a query from above
        // gets null.
        assertTrue(level.getCapability(Capabilities.Fluid.BLOCK, pump, Direction.DOWN) != null);
        assertEquals(null, level.getCapability(Capabilities.Fluid.BLOCK, pump, Direction.UP));

        var selector = new BlockPos(3090, 64, 0);
        level.setBlock(selector, facing(MachinesContent.Block.ItemSelector.block(), Direction.UP), 3);
        level.setBlock(selector.above(), MachinesContent.Block.MelsatraBox.block().defaultBlockState(), 3);
        use(player(new ItemStack(Items.AMETHYST_SHARD)), selector, Direction.UP);
        // Clicking with an empty hand after selecting the shard clears the selection.
        use(player(ItemStack.EMPTY), selector, Direction.UP);
        ticks(20);
        // The box above is still empty after twenty ticks, showing that the cleared selector moved
        // nothing.
        assertTrue(level.getBlockEntity(selector.above()).getData(MachinesAttachments.Block.MelsatraBoxData).Handler.getResource(0).isEmpty());
    }
}
