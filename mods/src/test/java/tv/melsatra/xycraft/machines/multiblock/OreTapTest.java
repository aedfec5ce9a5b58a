/*
 * Builds ore taps with the Build Tool and checks the result: its 27 members, its output port, and
 * its recipe choice, made through a menu message sent as the player. build places a floor block,
 * aims a player straight down at it and uses the tool; the tests then find the instance through
 * the ore-tap system's position map, keyed by the core's packed position. Each test uses its own x
 * position so the taps do not overlap.
 */
package tv.melsatra.xycraft.machines.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Started.player;
import static standin.Started.ticks;
import static standin.Started.use;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Started;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.api.content.systems.MultiBlockIOType;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.network.SBMenuComponentMessagePacket;
import tv.melsatra.xycraft.machines.content.multiblock.producers.OreTapInstance;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMultiBlocks;
import tv.melsatra.xycraft.machines.gui.OreTapMenu;
import tv.melsatra.xycraft.machines.gui.OreTapRecipeSelectionMenu;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/** The ore tap placed by the Build Tool from the shipped structure template. Positions: x 6400-6499. */
class OreTapTest {
    /**
     * The shared overworld, set once for every test.
     */
    static ServerLevel level;

    @BeforeAll
    static void start() {
        level = Started.launcher().server.overworld();
    }

    /** A player above the floor block looking straight down uses the Build Tool; returns the tap's core (above the floor block). */
    static BlockPos build(BlockPos floor, BlockState floorState) {
        level.setBlock(floor, floorState, 3);
        var player = player(new ItemStack(MachinesContent.Item.BuildTool.item()));
        // Six blocks above the floor block's centre; with XRot 90 the player looks straight down,
        // so the tool aims at the floor block.
        player.setPos(floor.getX() + 0.5, floor.getY() + 6, floor.getZ() + 0.5);
        player.setXRot(90);
        // The item's use is called directly, not a block's use. consumesAction confirms the tool
        // acted, but the returned core position is not checked here.
        assertTrue(player.getMainHandItem().getItem().use(level, player, InteractionHand.MAIN_HAND).consumesAction());
        return floor.above();
    }

    /** The Build Tool stands the 27 components of the template around its aim as one ore-tap instance, port 0 at the back. */
    @Test
    void buildToolBuildsTheOreTap() {
        var core = build(new BlockPos(6400, 64, 6400), Blocks.STONE.defaultBlockState());
        // The position map is keyed by packed positions, so the core's asLong finds the instance.
        var instance = MachinesMultiBlocks.ORE_TAP.get().system().getInstanceMap(level).posToInstance().get(core.asLong());
        assertInstanceOf(OreTapInstance.class, instance);
        assertEquals(27, instance.memberPositions().size());
        // This box spans x and z ±1 and y 0..2 around the core: 3·3·3 = 27 positions. With the
        // size check above, the member set is exactly this box.
        for (var pos : BlockPos.betweenClosed(core.offset(-1, 0, -1), core.offset(1, 2, 1))) {
            assertTrue(instance.memberPositions().contains(pos.asLong()));
            var member = level.getBlockEntity(pos).getData(CoreAttachments.MULTI_BLOCK_TYPE);
            assertSame(MachinesMultiBlocks.ORE_TAP.get(), member.type());
            // Every member records the core's packed position as its id, linking it back to the
            // instance.
            assertEquals(core.asLong(), member.id());
        }
        // The block south of the core holds the output port with index 0.
        var port = level.getBlockEntity(core.south()).getData(CoreAttachments.MULTIBLOCK_IO);
        assertEquals(MultiBlockIOType.OUTPUT, port.ioType());
        assertEquals(0, port.index());
    }

    /** Using the tap opens the recipe picker; with a shipped recipe chosen over its geyser, ticks put the output into the container at port 0. */
    @Test
    void oreTapTapsIntoTheContainerAtPortZero() {
        var core = build(new BlockPos(6410, 64, 6400), WorldContent.Block.Geyser.block().defaultBlockState());
        // Two blocks south of the core is just outside the port at core.south(). Facing NORTH, the
        // container faces that port.
        var sink = core.south(2);
        level.setBlock(sink, MachinesContent.Block.VoidContainer.block().defaultBlockState().setValue(CoreStateProperties.StateDirection, Direction.NORTH), 3);
        var player = player(ItemStack.EMPTY);
        // An empty hand on a member block above the core opens the recipe picker because no recipe
        // has been chosen yet.
        use(player, core.above(), Direction.NORTH);
        var picker = assertInstanceOf(OreTapRecipeSelectionMenu.class, player.containerMenu);
        var steam = ResourceKey.create(Registries.RECIPE, XyCraft.id("ore_tap/steam"));
        assertTrue(picker.recipes().contains(steam));
        var key = Unpooled.buffer();
        // The key is written with the recipe-key stream codec, and the buffer's backing array
        // becomes the message payload.
        ResourceKey.streamCodec(Registries.RECIPE).encode(key, steam);
        // The context runs the handler inline with player as the sender, so its effects can be
        // checked right after.
        new SBMenuComponentMessagePacket(1, key.array()).handle(new Packet.ServerBound.Context() {
            public void enqueueMainThread(Runnable task) { task.run(); }
            public ServerPlayer player() { return player; }
        });
        // Once a loaded recipe is chosen, the picker is replaced by the tap's own menu.
        assertInstanceOf(OreTapMenu.class, player.containerMenu);
        var tap = (OreTapInstance) MachinesMultiBlocks.ORE_TAP.get().system().getInstanceMap(level).posToInstance().get(core.asLong());
        // The fluid capability at the port, seen from the south where the sink is, is the tap's
        // own handler.
        assertSame(tap.fluidHandler, level.getCapability(Capabilities.Fluid.BLOCK, core.south(), Direction.SOUTH));
        ticks(20);
        // After 20 ticks the sink's Void attachment reads true, showing that output reached the
        // container.
        assertTrue(level.getBlockEntity(sink).getData(CoreAttachments.Void));
    }

    /** Choosing a recipe that is no longer loaded leaves the tap without a recipe and the picker open. */
    @Test
    void choosingARecipeNoLongerLoadedKeepsThePickerOpen() {
        var core = build(new BlockPos(6420, 64, 6400), WorldContent.Block.Geyser.block().defaultBlockState());
        var player = player(ItemStack.EMPTY);
        use(player, core.above(), Direction.NORTH);
        var picker = assertInstanceOf(OreTapRecipeSelectionMenu.class, player.containerMenu);
        var key = Unpooled.buffer();
        // This key names a recipe that is not loaded, so the choice cannot be resolved.
        ResourceKey.streamCodec(Registries.RECIPE).encode(key, ResourceKey.create(Registries.RECIPE, XyCraft.id("ore_tap/removed")));
        new SBMenuComponentMessagePacket(1, key.array()).handle(new Packet.ServerBound.Context() {
            public void enqueueMainThread(Runnable task) { task.run(); }
            public ServerPlayer player() { return player; }
        });
        // The same picker instance is still open, so no menu was swapped in.
        assertSame(picker, player.containerMenu);
        var tap = (OreTapInstance) MachinesMultiBlocks.ORE_TAP.get().system().getInstanceMap(level).posToInstance().get(core.asLong());
        assertFalse(tap.hasRecipe());
    }
}
