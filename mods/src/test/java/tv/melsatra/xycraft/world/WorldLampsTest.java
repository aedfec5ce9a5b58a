/*
 * Checks the RGB lamps and the sided lamps in a running server's overworld. It covers their
 * response to redstone, the colour taken from an offhand dye at placement, recolouring with dye,
 * and wrench actions while the modifier key is held. Placement goes through BlockItem.place with a
 * BlockPlaceContext, and clicks go through the player's game mode in use. Both read the one shared
 * player, so each test clears the offhand dye or the modifier key once it has used them. Each test
 * works at its own x from 6100 to 6108.
 */
package tv.melsatra.xycraft.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Started;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.world.content.blocks.lamps.SidedLightSourceBlock;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/** RGB lamps (redstone, dye) and the sided lamps (placement colour, colourable cap, wrench). */
class WorldLampsTest {
    /**
     * Shared by all tests and assigned once in start.
     */
    static ServerLevel level;
    static ServerPlayer player;

    /**
     * Runs once before any test, so every test uses the same server level and the same player, who
     * starts with an empty hand.
     */
    @BeforeAll
    static void start() {
        var launcher = Started.launcher();
        level = launcher.server.overworld();
        player = Started.player("lamplighter", ItemStack.EMPTY);
    }

    /**
     * Builds a hit at the centre of the given face by moving half a block from the block centre
     * along the face's normal, with inside false. For Direction.DOWN on (6104, 12, 0) the hit is
     * (6104.5, 12.0, 0.5).
     */
    static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
    }

    /** A right click with the main hand on the given face, through the server's interaction flow. */
    static void use(ItemStack stack, BlockPos pos, Direction face) {
        // Sets the hand too, so the player's held item matches the stack passed to useItemOn.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, hit(pos, face));
    }

    @Test
    void rgbLampFollowsRedstoneAndInvertedLampInvertsIt() {
        // The two lamps sit two blocks apart in z, which leaves z 1 between them, where one
        // redstone block can power both.
        var lamp = new BlockPos(6100, 10, 0);
        var inverted = new BlockPos(6100, 10, 2);
        level.setBlockAndUpdate(lamp, WorldContent.Block.LampRgbGlowing.get(DyeColors.White).block().defaultBlockState());
        level.setBlockAndUpdate(inverted, WorldContent.Block.LampRgbGlowingInverted.get(DyeColors.White).block().defaultBlockState());
        // Unpowered, the normal lamp is dark and the inverted one shines at 15.
        assertEquals(0, level.getBlockState(lamp).getLightEmission(level, lamp));
        assertEquals(15, level.getBlockState(inverted).getLightEmission(level, inverted));
        // One block of redstone between them powers both.
        var power = new BlockPos(6100, 10, 1);
        // setBlockAndUpdate notifies the neighbours, so both lamps react within the same call.
        // LightValue 15 on the normal lamp is the state that the emission check reads.
        level.setBlockAndUpdate(power, Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertEquals(15, level.getBlockState(lamp).getValue(CoreStateProperties.LightValue));
        assertEquals(15, level.getBlockState(lamp).getLightEmission(level, lamp));
        assertEquals(0, level.getBlockState(inverted).getLightEmission(level, inverted));
        // Removing the redstone block puts both lamps back to their unpowered light.
        level.setBlockAndUpdate(power, Blocks.AIR.defaultBlockState());
        assertEquals(0, level.getBlockState(lamp).getLightEmission(level, lamp));
        assertEquals(15, level.getBlockState(inverted).getLightEmission(level, inverted));
    }

    @Test
    void rgbLampTakesOffhandDyeWhenPlacedAndDyeRecoloursItKeepingItsLight() {
        var support = new BlockPos(6102, 10, 0);
        // A redstone block as the support powers the lamp placed on top of it.
        level.setBlockAndUpdate(support, Blocks.REDSTONE_BLOCK.defaultBlockState());
        // The offhand dye picks the colour during placement. It is cleared right after so later
        // tests do not inherit it.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BLUE_DYE));
        var item = (BlockItem) WorldContent.Block.LampRgbGlowingInverted.get(DyeColors.White).item();
        // Places the white inverted item by clicking the support's top face, so the lamp lands at
        // support.above(). It becomes blue from the offhand dye.
        item.place(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, new ItemStack(item), hit(support, Direction.UP)));
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        var pos = support.above();
        var placed = level.getBlockState(pos);
        // Inverted family, blue, and dark since it sits on a block of redstone.
        assertEquals(WorldContent.Block.LampRgbGlowingInverted.get(DyeColors.Blue).block(), placed.getBlock());
        assertEquals(0, placed.getValue(CoreStateProperties.LightValue));
        // Placement leaves Spawnable false.
        assertFalse(placed.getValue(CoreStateProperties.Spawnable));

        // Red dye changes only the colour. The inverted family stays, and the lamp stays dark
        // because the redstone below it still powers it.
        use(new ItemStack(Items.RED_DYE), pos, Direction.UP);
        var dyed = level.getBlockState(pos);
        assertEquals(WorldContent.Block.LampRgbGlowingInverted.get(DyeColors.Red).block(), dyed.getBlock());
        assertEquals(0, dyed.getValue(CoreStateProperties.LightValue));
    }

    @Test
    void sidedLampMountsOppositeTheClickedFaceInTheOffhandDyeColour() {
        // Clicking the bottom face of a stone block at y 12 puts the lamp below it, at y 11.
        var ceiling = new BlockPos(6104, 12, 0);
        level.setBlockAndUpdate(ceiling, Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.GREEN_DYE));
        var item = (BlockItem) WorldContent.Block.LampCube.get(DyeColors.White).item();
        item.place(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, new ItemStack(item), hit(ceiling, Direction.DOWN)));
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        var state = level.getBlockState(ceiling.below());
        assertEquals(WorldContent.Block.LampCube.get(DyeColors.Green).block(), state.getBlock());
        // The clicked face is DOWN and the lamp's direction is UP, so the mount points back at the
        // stone above.
        assertEquals(Direction.UP, state.getValue(CoreStateProperties.StateDirection));
    }

    @Test
    void dyeOnASidedLampSwapsItsColourThroughTheColourableCapability() {
        var pos = new BlockPos(6106, 10, 0);
        // Starts white, mounted NORTH and with Xl set, so the test can check that both carry over
        // to the new colour.
        var white = WorldContent.Block.LampFlush.get(DyeColors.White).block().defaultBlockState()
                .setValue(CoreStateProperties.StateDirection, Direction.NORTH).setValue(SidedLightSourceBlock.StateProperties.Xl, true);
        level.setBlockAndUpdate(pos, white);
        var dye = new ItemStack(Items.PURPLE_DYE);
        use(dye, pos, Direction.UP);
        var state = level.getBlockState(pos);
        assertEquals(WorldContent.Block.LampFlush.get(DyeColors.Purple).block(), state.getBlock());
        // Mount direction and size carry over to the new colour.
        assertEquals(Direction.NORTH, state.getValue(CoreStateProperties.StateDirection));
        assertTrue(state.getValue(SidedLightSourceBlock.StateProperties.Xl));
        // The stack still holds its single dye, so this recolour uses none.
        assertEquals(1, dye.getCount());
    }

    @Test
    void wrenchTogglesLampSizeOrRotatesTheCubeLamp() {
        // The modifier key is held for the whole test. The finally block releases it even if an
        // assertion fails.
        player.setData(CoreAttachments.ModifierKey, true);
        try {
            var flush = new BlockPos(6108, 10, 0);
            level.setBlockAndUpdate(flush, WorldContent.Block.LampFlush.get(DyeColors.White).block().defaultBlockState());
            // An empty-hand click on the flush lamp's top face leaves Xl true.
            use(ItemStack.EMPTY, flush, Direction.UP);
            assertTrue(level.getBlockState(flush).getValue(SidedLightSourceBlock.StateProperties.Xl));

            var cube = new BlockPos(6108, 10, 2);
            level.setBlockAndUpdate(cube, WorldContent.Block.LampCube.get(DyeColors.White).block().defaultBlockState());
            // A hit on the face, outside the core, toggles the size.
            use(ItemStack.EMPTY, cube, Direction.UP);
            assertTrue(level.getBlockState(cube).getValue(SidedLightSourceBlock.StateProperties.Xl));
            // A hit inside the core, with the modifier key held, flips the mount.
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            // Hits the exact block centre with inside true, which is the core. Afterwards the
            // mount is UP and Xl is still true, so this click did not toggle the size again.
            player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(cube), Direction.UP, cube, true));
            var state = level.getBlockState(cube);
            assertEquals(Direction.UP, state.getValue(CoreStateProperties.StateDirection));
            assertTrue(state.getValue(SidedLightSourceBlock.StateProperties.Xl));
        } finally {
            player.setData(CoreAttachments.ModifierKey, false);
        }
    }
}
