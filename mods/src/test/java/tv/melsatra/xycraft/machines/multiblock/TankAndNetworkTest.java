package tv.melsatra.xycraft.machines.multiblock;

import static standin.Started.player;
import static standin.Started.use;
import static standin.Started.ticks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import tv.melsatra.xycraft.world.content.registries.WorldContent;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import java.util.ArrayList;
import java.util.Optional;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.minecraft.util.TriState;
import tv.melsatra.xycraft.machines.content.blocks.pipe.PipeBlock;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import tv.melsatra.pipegraph.PipeGraphAPI;
import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.xycraft.api.capabilities.IXynergyNet;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.capabilities.ColorableCapability;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.gui.EngineeringTableMenu;
import tv.melsatra.xycraft.machines.gui.ProtoMenu;
import tv.melsatra.xycraft.machines.network.SBOpenTankMenu;
import tv.melsatra.volumetrics.network.Packet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.multiblock.tank.TankMultiBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.gui.TankMenu;

/** Multiblock tank, pipes, cells and xynergy nodes placed in the level. Positions: x 9000-9999. */
class TankAndNetworkTest {
    static Launcher launcher;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
        level = launcher.server.overworld();
    }

    /** A 3x3x3 stone shell with a valve in the middle of its west wall; returns the valve. */
    static BlockPos shell(BlockPos min) {
        return shell(min, min.offset(0, 1, 1));
    }

    static BlockPos shell(BlockPos min, BlockPos valve) {
        return shell(min, min.offset(2, 2, 2), Blocks.STONE, valve);
    }

    /** A hollow box from min to max: stone edges, walls of the given block and a valve at valve; returns the valve. */
    static BlockPos shell(BlockPos min, BlockPos max, Block wall, BlockPos valve) {
        for (var pos : BlockPos.betweenClosed(min, max)) {
            int sides = (pos.getX() == min.getX() || pos.getX() == max.getX() ? 1 : 0) + (pos.getY() == min.getY() || pos.getY() == max.getY() ? 1 : 0)
                    + (pos.getZ() == min.getZ() || pos.getZ() == max.getZ() ? 1 : 0);
            level.setBlock(pos, (sides == 0 ? Blocks.AIR : sides == 1 ? wall : Blocks.STONE).defaultBlockState(), 3);
        }
        level.setBlock(valve, MachinesContent.Block.Valve.block().defaultBlockState(), 3);
        return valve;
    }

    /** The tank click a client sends for a player's use of a formed tank's block. */
    static void click(ServerPlayer player, BlockPos origin, BlockPos clicked) {
        new SBOpenTankMenu(origin.asLong(), clicked.asLong(), InteractionHand.MAIN_HAND).handle(new Packet.ServerBound.Context() {
            public void enqueueMainThread(Runnable task) { task.run(); }
            public ServerPlayer player() { return player; }
        });
    }

    /**
     * A valve (a face by the shipped tank tag) clicked on a 5x4x5 shell of stone edges and phantom viewer walls says the tank
     * formed; a bucket of water goes in through the valve, which fills to the 18 inner blocks' capacity and gives fluid back,
     * and a click with an empty hand opens the tank menu.
     */
    @Test
    void valveFormsATankThatTakesAndGivesFluid() {
        var min = new BlockPos(9000, 64, 0);
        var valve = shell(min, min.offset(4, 3, 4), WorldContent.Block.GlassViewerPhantom.block(), min.offset(0, 1, 2));
        var said = new ArrayList<String>();
        var player = new ServerPlayer(launcher.server, level, new GameProfile(UUID.randomUUID(), "tank builder")) {
            @Override public void sendOverlayMessage(Component message) { said.add(message.getString()); }
        };
        use(player, valve, Direction.WEST);
        assertEquals(List.of("Formed!"), said);
        ticks(1);
        assertTrue(level.getBlockState(valve).getValue(MachineStateProperties.Initialized));
        player.setPos(Vec3.atCenterOf(valve.west(2)));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.WATER_BUCKET));
        click(player, min, valve);
        assertTrue(player.getMainHandItem().is(Items.BUCKET));
        assertEquals(1000, amount(valve));
        var fluid = level.getCapability(Capabilities.Fluid.BLOCK, valve, Direction.WEST);
        var water = FluidResource.of(Fluids.WATER);
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            assertEquals(18 * 8000 - 1000, fluid.insert(0, water, 1_000_000, tx));
            assertEquals(3000, fluid.extract(0, water, 3000, tx));
            tx.commit();
        }
        assertEquals(18 * 8000 - 3000, amount(valve));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        click(player, min, valve);
        assertInstanceOf(TankMenu.class, player.containerMenu);
    }

    static long amount(BlockPos valve) {
        return level.getCapability(Capabilities.Fluid.BLOCK, valve, null).getAmountAsLong(0);
    }

    static ServerPlayer sneaking(ItemStack held) {
        var player = player(held);
        player.setShiftKeyDown(true);
        return player;
    }

    /** Pipes placed between two tanks form one graph; wrenched to extract from one tank and insert into the other, they carry its water over. */
    @Test
    void fluidPipesCarryWaterFromTheExtractingSideToTheInsertingSide() {
        var valveA = shell(new BlockPos(9010, 64, 0), new BlockPos(9012, 65, 1));
        var valveB = shell(new BlockPos(9015, 64, 0), new BlockPos(9015, 65, 1));
        use(player(ItemStack.EMPTY), valveA, Direction.EAST);
        use(player(ItemStack.EMPTY), valveB, Direction.WEST);
        var pipes = sneaking(new ItemStack(MachinesContent.Block.PipeFluid.item(), 2));
        use(pipes, valveA, Direction.EAST);
        use(pipes, valveA.east(), Direction.EAST);
        var pipe1 = valveA.east();
        var pipe2 = pipe1.east();
        ticks(1);
        var graph = PipeGraphAPI.getGraph(level, pipe1, MachinesAttachments.Level.FluidPipeNetwork);
        assertNotNull(graph);
        assertSame(graph, PipeGraphAPI.getGraph(level, pipe2, MachinesAttachments.Level.FluidPipeNetwork));
        var wrench = player(new ItemStack(Items.STICK));
        use(wrench, pipe1, Direction.WEST);
        use(wrench, pipe1, Direction.WEST);
        use(wrench, pipe2, Direction.EAST);
        assertEquals(PipeConnectionType.Extract, level.getCapability(IPipeConnection.BLOCK, pipe1, null).getLogic(Direction.WEST));
        assertEquals(PipeConnectionType.Insert, level.getCapability(IPipeConnection.BLOCK, pipe2, null).getLogic(Direction.EAST));
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            level.getCapability(Capabilities.Fluid.BLOCK, valveA, null).insert(0, FluidResource.of(Fluids.WATER), 8000, tx);
            tx.commit();
        }
        ticks(40);
        assertTrue(amount(valveB) > 0, "moved: " + amount(valveB));
        assertEquals(8000, amount(valveA) + amount(valveB));
    }

    /** A fluid pipe side wrenched on from Extract to None takes the pipe out of the extraction map. */
    @Test
    void aPipeSideTurnedFromExtractToNoneLeavesTheExtractionMap() {
        var valve = shell(new BlockPos(9150, 64, 0), new BlockPos(9152, 65, 1));
        use(player(ItemStack.EMPTY), valve, Direction.EAST);
        use(sneaking(new ItemStack(MachinesContent.Block.PipeFluid.item())), valve, Direction.EAST);
        var pipe = valve.east();
        var extracting = level.getData(((PipeBlock<?, ?>) MachinesContent.Block.PipeFluid.block()).extractionMap);
        var wrench = player(new ItemStack(Items.STICK));
        use(wrench, pipe, Direction.WEST);
        use(wrench, pipe, Direction.WEST);
        assertTrue(extracting.map().values().stream().anyMatch(positions -> positions.contains(pipe.asLong())));
        use(wrench, pipe, Direction.WEST);
        assertEquals(PipeConnectionType.None, level.getCapability(IPipeConnection.BLOCK, pipe, null).getLogic(Direction.WEST));
        assertFalse(extracting.map().values().stream().anyMatch(positions -> positions.contains(pipe.asLong())));
    }

    /** Fluid offered to a pipe in a transaction that is rolled back leaves the pipe's graph free for any fluid. */
    @Test
    void aRolledBackInsertLeavesTheFluidPipeGraphUnlocked() {
        var valve = shell(new BlockPos(9160, 64, 0), new BlockPos(9162, 65, 1));
        use(player(ItemStack.EMPTY), valve, Direction.EAST);
        use(sneaking(new ItemStack(MachinesContent.Block.PipeFluid.item())), valve, Direction.EAST);
        var pipe = valve.east();
        ticks(1);
        var handler = level.getCapability(Capabilities.Fluid.BLOCK, pipe, Direction.WEST);
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            assertTrue(handler.insert(0, FluidResource.of(Fluids.WATER), 1000, tx) > 0);
        }
        assertTrue(PipeGraphAPI.getGraph(level, pipe, MachinesAttachments.Level.FluidPipeNetwork).Filter.isEmpty());
    }

    /** A creative cell placed against an energy pipe feeds the charger at the pipe's other end. */
    @Test
    void creativeCellFeedsAChargerThroughAnEnergyPipe() {
        var charger = new BlockPos(9030, 65, 0);
        level.setBlock(charger, MachinesContent.Block.Charger.block().defaultBlockState(), 3);
        var input = level.getBlockEntity(charger).getData(MachinesAttachments.Block.ChargerData).Input.asHandler();
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            input.insert(0, ItemResource.of(MachinesContent.Item.DurableCell.item()), 1, tx);
            tx.commit();
        }
        use(sneaking(new ItemStack(MachinesContent.Block.PipeEnergy.item())), charger, Direction.WEST);
        use(sneaking(new ItemStack(MachinesContent.Item.CreativeCell.item())), charger.west(), Direction.WEST);
        assertEquals(MachinesContent.Item.CreativeCell.block(), level.getBlockState(charger.west(2)).getBlock());
        ticks(20);
        assertSame(PipeGraphAPI.getGraph(level, charger.west(), MachinesAttachments.Level.EnergyPipeNetwork),
                PipeGraphAPI.getGraph(level, charger.west(2), MachinesAttachments.Level.EnergyPipeNetwork));
        var cell = ItemAccess.forHandlerIndexStrict(input, 0).getCapability(Capabilities.Energy.ITEM);
        assertTrue(cell.getAmountAsLong() > 0, "stored: " + cell.getAmountAsLong());
    }

    /**
     * With a quick-pickup tool (a stick, an actuator by the shipped tags) a quick-removable block breaks at once and its drops go into the breaker's inventory.
     * The stand-ins fire neither BreakSpeed nor BlockDropsEvent and roll no loot tables, so the two host events are
     * posted here as the host would post them while a player breaks the block.
     */
    @Test
    void quickRemovalPutsTheDropsIntoTheInventory() {
        var pos = new BlockPos(9040, 64, 0);
        var state = MachinesContent.Block.MelsatraBox.block().defaultBlockState();
        level.setBlock(pos, state, 3);
        var tool = new ItemStack(Items.STICK);
        var player = player(tool);
        var speed = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(player, state, 1f, Optional.of(pos)));
        assertEquals(Float.POSITIVE_INFINITY, speed.getNewSpeed());
        var drops = new ArrayList<>(List.of(new ItemEntity(level, 9040.5, 64.5, 0.5, new ItemStack(MachinesContent.Block.MelsatraBox.item()))));
        var event = NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, state, level.getBlockEntity(pos), drops, player, tool));
        assertTrue(event.isCanceled());
        assertTrue(drops.isEmpty());
        assertEquals(1, player.getInventory().countItem(MachinesContent.Block.MelsatraBox.item()));
    }

    /** A drop that a pickup listener refuses is not taken, and it still falls in the world. */
    @Test
    void quickRemovalLeavesARefusedDropInTheWorld() {
        var pos = new BlockPos(9041, 64, 0);
        var state = MachinesContent.Block.MelsatraBox.block().defaultBlockState();
        level.setBlock(pos, state, 3);
        var tool = new ItemStack(Items.STICK);
        var player = player(tool);
        NeoForge.EVENT_BUS.addListener(ItemEntityPickupEvent.Pre.class, pre -> {
            if (pre.getPlayer() == player) pre.setCanPickup(TriState.FALSE);
        });
        var drops = new ArrayList<>(List.of(new ItemEntity(level, 9041.5, 64.5, 0.5, new ItemStack(MachinesContent.Block.MelsatraBox.item()))));
        var event = NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, state, level.getBlockEntity(pos), drops, player, tool));
        assertFalse(event.isCanceled());
        assertEquals(1, drops.size());
        assertEquals(0, player.getInventory().countItem(MachinesContent.Block.MelsatraBox.item()));
    }

    /** A table placed with a dye in the offhand takes its colour; its menu holds one item per slot in the table's inventory. */
    @Test
    void engineeringTableTakesTheDyeColourAndHoldsOneItemPerSlot() {
        var ground = new BlockPos(9050, 63, 0);
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        var placer = player(new ItemStack(MachinesContent.Block.EngineeringTable.item()));
        placer.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.RED_DYE));
        use(placer, ground, Direction.UP);
        var table = ground.above();
        assertEquals(ColorUtils.getColorFromDye(DyeColor.RED), ColorableCapability.of(level, table).getColor(0));
        var player = player(ItemStack.EMPTY);
        player.setPos(Vec3.atCenterOf(table.north()));
        use(player, table, Direction.NORTH);
        var menu = assertInstanceOf(EngineeringTableMenu.class, player.containerMenu);
        var inventory = level.getBlockEntity(table).getData(MachinesAttachments.Block.EngineeringTableData).Inventory;
        var items = List.of(Items.COBBLESTONE, MachinesContent.Item.GauntletImproved.item(), MachinesContent.Item.ModuleSilkTouch.item());
        for (var item : items) {
            player.getInventory().setItem(items.indexOf(item), new ItemStack(item));
            int from = -1;
            for (int i = 0; i < menu.slots.size(); i++)
                if (menu.slots.get(i).getItem().is(item)) from = i;
            menu.quickMoveStack(player, from);
        }
        // cobblestone is neither a module container nor a module and stays with the player
        assertEquals(1, player.getInventory().countItem(Items.COBBLESTONE));
        assertTrue(inventory.get(0).resource().is(MachinesContent.Item.GauntletImproved.item()));
        assertEquals(ItemResource.of(MachinesContent.Item.ModuleSilkTouch.item()), inventory.get(1).resource());
    }

    /** The proto block opens its menu, which closes once the block is gone. */
    @Test
    void protoMenuStaysValidOnlyWhileTheBlockStands() {
        var pos = new BlockPos(9060, 64, 0);
        level.setBlock(pos, MachinesContent.Block.Proto.block().defaultBlockState(), 3);
        var player = player(ItemStack.EMPTY);
        player.setPos(Vec3.atCenterOf(pos.north()));
        use(player, pos, Direction.NORTH);
        var menu = assertInstanceOf(ProtoMenu.class, player.containerMenu);
        assertTrue(menu.stillValid(player));
        level.removeBlock(pos, false);
        assertFalse(menu.stillValid(player));
    }

    /** An actuator click on one lightning rod and then another links them in the xynergy net; the net adds up their demand. */
    @Test
    void actuatorBindsTwoLightningRodsIntoOneNet() {
        var a = new BlockPos(9070, 64, 0);
        var b = a.east(4);
        level.setBlock(a, Blocks.LIGHTNING_ROD.defaultBlockState(), 3);
        level.setBlock(b, Blocks.LIGHTNING_ROD.defaultBlockState(), 3);
        var player = player(new ItemStack(Items.STICK));
        use(player, a, Direction.UP);
        use(player, b, Direction.UP);
        var net = XynergyNetAPI.of(level);
        assertTrue(net.areNodesConnected(a, b));
        ticks(20);
        assertEquals(-1000, net.getEnergy(a, IXynergyNet.Polarity.Net).getAsLong());
        assertEquals(1, net.getEdgeCount(b));
    }

    /** The flare rod places a flare coloured by the offhand dye; a placed power core keeps its colour in the level map too. */
    @Test
    void flareRodPlacesAColouredFlareAndPowerCoreKeepsItsColour() {
        var ground = new BlockPos(9080, 63, 0);
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        var player = player(new ItemStack(MachinesContent.Item.FlareRod.item()));
        player.gameMode.setCreative(true);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.GREEN_DYE));
        use(player, ground, Direction.UP);
        assertEquals(MachinesContent.Block.Flare.block(), level.getBlockState(ground.above()).getBlock());
        assertEquals(ColorUtils.getColorFromDye(DyeColor.GREEN), level.getData(MachinesAttachments.Level.FlareColorMapData).getColor(ground.above()));

        var coreGround = ground.east(2);
        level.setBlock(coreGround, Blocks.STONE.defaultBlockState(), 3);
        var placer = player(new ItemStack(MachinesContent.Block.PowerCore.item()));
        placer.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.PURPLE_DYE));
        use(placer, coreGround, Direction.UP);
        assertEquals(ColorUtils.getColorFromDye(DyeColor.PURPLE), level.getData(MachinesAttachments.Level.PowerCoreMapData).getColor(coreGround.above()));
    }

    /** The isolator's node value is the xynergy of the shipped isolator recipe matching the block it faces (magma: 5000). */
    @Test
    void isolatorTakesItsValueFromTheRecipeForTheBlockInFront() {
        var pos = new BlockPos(9090, 64, 0);
        level.setBlock(pos.below(), Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
        level.setBlock(pos, MachinesContent.Block.Isolator.block().defaultBlockState().setValue(CoreStateProperties.StateDirection, Direction.DOWN), 3);
        assertEquals(5000, level.getCapability(CoreCapabilities.XynergyNode.BLOCK, pos, null).getValue());
        level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(0, level.getCapability(CoreCapabilities.XynergyNode.BLOCK, pos, null).getValue());
    }

    /** Tank rules: a shell with a hole does not form; a formed tank takes one fluid only, gives a comparator signal, and unforms when a wall goes. */
    @Test
    void tankFormsOnlyWhenClosedTakesOneFluidAndUnformsWhenAWallGoes() {
        var open = new BlockPos(9100, 64, 0);
        var openValve = shell(open);
        level.setBlock(open.offset(2, 1, 1), Blocks.AIR.defaultBlockState(), 3);
        use(player(ItemStack.EMPTY), openValve, Direction.WEST);
        assertFalse(level.getBlockState(openValve).getValue(MachineStateProperties.Initialized));
        assertNull(level.getCapability(Capabilities.Fluid.BLOCK, openValve, Direction.WEST));

        var min = new BlockPos(9110, 64, 0);
        var valve = shell(min);
        use(player(ItemStack.EMPTY), valve, Direction.WEST);
        var fluid = level.getCapability(Capabilities.Fluid.BLOCK, valve, Direction.WEST);
        try (var tx = Transaction.open(TransactionUtils.ROOT)) {
            assertEquals(4000, fluid.insert(0, FluidResource.of(Fluids.WATER), 4000, tx));
            assertEquals(0, fluid.insert(0, FluidResource.of(Fluids.LAVA), 1000, tx));
            assertEquals(0, fluid.extract(0, FluidResource.of(Fluids.LAVA), 1000, tx));
            tx.commit();
        }
        assertEquals(8, level.getBlockState(valve).getAnalogOutputSignal(level, valve, Direction.WEST));

        level.setBlock(min.offset(1, 2, 1), Blocks.AIR.defaultBlockState(), 3);
        ticks(1);
        assertFalse(level.getBlockState(valve).getValue(MachineStateProperties.Initialized));
        assertNull(level.getCapability(Capabilities.Fluid.BLOCK, valve, Direction.WEST));
        assertNull(TankMultiBlock.getAt(level, min.asLong()));
    }

    /** Binding rules: a node cannot bind to itself, rods bind only along an axis or diagonal within 24 blocks, and a second bind of a pair unbinds it. */
    @Test
    void lightningRodsBindOnlyWithinRangeAndAlongAxesAndUnbindOnASecondBind() {
        var a = new BlockPos(9120, 64, 0);
        var far = a.east(25);
        var skew = a.offset(2, 0, 1);
        var near = a.south(3);
        for (var pos : List.of(a, far, skew, near))
            level.setBlock(pos, Blocks.LIGHTNING_ROD.defaultBlockState(), 3);
        var net = XynergyNetAPI.of(level);
        var player = player(new ItemStack(Items.STICK));
        use(player, a, Direction.UP);
        use(player, a, Direction.UP);
        assertEquals(a, player.getData(MachinesAttachments.Player.XynergyBindingCache).getPos());
        use(player, far, Direction.UP);
        use(player, a, Direction.UP);
        use(player, skew, Direction.UP);
        assertFalse(net.areNodesConnected(a, far));
        assertFalse(net.areNodesConnected(a, skew));
        use(player, a, Direction.UP);
        use(player, near, Direction.UP);
        assertTrue(net.areNodesConnected(a, near));
        use(player, near, Direction.UP);
        use(player, a, Direction.UP);
        assertFalse(net.areNodesConnected(a, near));
    }

    /** Pipe and map rules: a copper block toggles a pipe's casing, a removed cell closes the pipe side it was linked to, and a broken flare leaves the colour map. */
    @Test
    void copperEncasesPipesAndRemovedCellsAndFlaresLeaveNoTrace() {
        var pipe = new BlockPos(9130, 64, 0);
        var ground = pipe.below();
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        use(sneaking(new ItemStack(MachinesContent.Block.PipeEnergy.item())), ground, Direction.UP);
        var encased = net.minecraft.world.level.block.state.properties.BooleanProperty.create("encased");
        use(player(new ItemStack(Blocks.COPPER_BLOCK.asItem())), pipe, Direction.UP);
        assertTrue(level.getBlockState(pipe).getValue(encased));
        use(player(new ItemStack(Blocks.COPPER_BLOCK.asItem())), pipe, Direction.UP);
        assertFalse(level.getBlockState(pipe).getValue(encased));

        use(sneaking(new ItemStack(MachinesContent.Item.DurableCell.item())), pipe, Direction.EAST);
        var connection = level.getCapability(IPipeConnection.BLOCK, pipe, null);
        assertEquals(PipeConnectionType.Transfer, connection.getLogic(Direction.EAST));
        level.removeBlock(pipe.east(), false);
        assertEquals(PipeConnectionType.None, connection.getLogic(Direction.EAST));

        var flare = new BlockPos(9140, 64, 0);
        level.setBlock(flare, MachinesContent.Block.Flare.block().defaultBlockState(), 3);
        var flares = level.getData(MachinesAttachments.Level.FlareColorMapData);
        assertTrue(flares.hasFlare(flare));
        level.removeBlock(flare, false);
        assertFalse(flares.hasFlare(flare));
    }
}
