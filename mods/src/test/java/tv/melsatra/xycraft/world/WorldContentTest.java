/*
 * Covers the world mod's start, its creative tabs, a crafting recipe, ore experience drops, torch
 * placement and the geyser block. A shared launcher and its overworld are fetched once in
 * @BeforeAll. tabContents rebuilds a tab by posting the build event to both the world and override
 * mod buses, because the override mod also adds items to world tabs. Tests that place blocks each
 * use a separate position around x 6000.
 */
package tv.melsatra.xycraft.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraft.world.flag.FeatureFlags;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.world.content.blocks.GeyserBlock;
import tv.melsatra.xycraft.world.content.blocks.XyWallTorchBlock;
import tv.melsatra.xycraft.world.content.registries.WorldContent;
import tv.melsatra.xycraft.world.content.registries.WorldParticles;
import tv.melsatra.xycraft.world.content.registries.WorldStructures;

/** World mod start, content, tabs and the simple content blocks (ores, torches, geyser). */
class WorldContentTest {
    /**
     * These are set once before any test runs and are read by the tabContents helper as well as by
     * the tests.
     */
    static Launcher launcher;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
        level = launcher.server.overworld();
    }

    /** The items the mods put into a tab when its contents are built. */
    static List<Item> tabContents(CreativeModeTab tab) {
        var key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow();
        // The display parameters use the default feature flags and no operator permissions, so
        // only items shown to an ordinary player count.
        var event = new BuildCreativeModeTabContentsEvent(tab, key, new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false));
        // The same event object collects entries from both mods. Leaving out xycraft_override
        // would drop its blocks from the decorative tab.
        for (String mod : List.of("xycraft_world", "xycraft_override"))
            launcher.loader.postModBus(mod, event);
        // Only the parent tab entries are returned, not the search-tab entries.
        return event.getParentEntries().stream().map(ItemStack::getItem).toList();
    }

    // The world mod's constructor hands particles, content and structures to their registries.
    @Test
    void worldModStartRegistersParticlesContentAndStructures() {
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(XyWorld.id("copper_flame")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(XyWorld.id("aluminum_flame")));
        assertEquals(WorldContent.Block.Geyser.block(), BuiltInRegistries.BLOCK.getValue(XyWorld.id("geyser")));
        // isBound on each holder is true only if the structure registrations actually ran.
        assertTrue(WorldStructures.SurfaceGeyserType.isBound() && WorldStructures.CaveNodePiece.isBound());
        assertTrue(launcher.loader.errors.isEmpty(), launcher.loader.errors.toString());
    }

    // Both flame particle types get a provider on the client.
    @Test
    void flameParticleProvidersCoverBothFlames() {
        var providers = launcher.registered.get("xycraft_world").get("particle providers");
        // The recorded providers are strings, so the particle types are turned into strings the
        // same way before comparing. The set comparison ignores order and duplicates.
        assertEquals(Set.of(String.valueOf(WorldParticles.CopperFlame.get()), String.valueOf(WorldParticles.AluminumFlame.get())), new HashSet<>(providers));
    }

    // Content lands in the world, decorative and colorable tabs, each tab showing its icon.
    @Test
    void contentFillsTheWorldDecorativeAndColorableTabs() {
        var world = tabContents(WorldContent.Map.getTab().value());
        assertTrue(world.contains(WorldContent.Block.AluminumOreKivi.item()));
        assertTrue(world.contains(WorldContent.Block.XychoriumOreDeepslate.get(XyCraftColors.Red).item()));
        assertTrue(world.contains(WorldContent.Item.AluminumIngot.item()));
        var decorative = tabContents(WorldContent.Decorative.value());
        assertTrue(decorative.contains(WorldContent.Block.CopperTorch.item()));
        // Kivi must stay out of the decorative tab even though the copper torch is in it.
        assertFalse(decorative.contains(WorldContent.Block.Kivi.item()));
        // Only the featured colour of a colourable family goes to the colorable tab.
        var colorable = tabContents(WorldContent.Colorable.value());
        assertTrue(colorable.contains(WorldContent.Block.LampCube.get(DyeColors.White).item()));
        // In the LampCube family, white is in the colourable tab and red is not.
        assertFalse(colorable.contains(WorldContent.Block.LampCube.get(DyeColors.Red).item()));
        assertTrue(colorable.contains(WorldContent.Block.AureyBlockAnti.get(DyeColors.Pink).item()));
        // Each tab's icon is a specific family member: purple for the RGB viewer glass and green
        // for the stone xychorium ore.
        assertEquals(WorldContent.Block.GlassViewerRgb.get(DyeColors.Purple).item(), WorldContent.Colorable.value().getIconItem().getItem());
        assertEquals(WorldContent.Block.XychoriumOreStone.get(XyCraftColors.Green).item(), WorldContent.Map.getTab().value().getIconItem().getItem());
    }

    // The Mekanism compat entry point is loaded as part of the world mod when Mekanism is present.
    @Test
    void mekanismCompatEntryLoadsWithMekanism() {
        assertTrue(launcher.loader.modClasses.get("xycraft_world").stream().anyMatch(c -> c.getSimpleName().equals("MekanismAluminum")));
    }

    // The override mod's blocks are placed into the world mod's decorative tab.
    @Test
    void overrideItemsGoIntoTheWorldDecorativeTab() {
        var decorative = tabContents(WorldContent.Decorative.value());
        var smooth = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("xycraft_override", "smooth_smooth_stone"));
        assertTrue(decorative.contains(smooth));
        // The override block appears only in the decorative tab, not in the world tab.
        assertFalse(tabContents(WorldContent.Map.getTab().value()).contains(smooth));
    }

    @Test
    void fourColouredAluminumBricksCraftFourTiles() {
        var bricks = WorldContent.Block.AluminumBricksCloud.get(XyCraftColors.Blue).item();
        // Four identical bricks fill a 2 by 2 grid. ofPositioned trims the grid, and input()
        // unwraps the resulting CraftingInput.
        var input = CraftingInput.ofPositioned(2, 2, List.of(new ItemStack(bricks), new ItemStack(bricks), new ItemStack(bricks), new ItemStack(bricks))).input();
        // orElseThrow fails the test if no crafting recipe matches, and assemble gives the result
        // stack.
        var tiles = level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level).orElseThrow().value().assemble(input);
        assertEquals(WorldContent.Block.AluminumTilesCloud.get(XyCraftColors.Blue).item(), tiles.getItem());
        assertEquals(4, tiles.getCount());
    }

    @Test
    void xychoriumOresDropOneToFiveExperience() {
        var ore = WorldContent.Block.XychoriumOreKivi.get(XyCraftColors.Blue).block();
        var pos = new BlockPos(6000, 10, 0);
        level.setBlockAndUpdate(pos, ore.defaultBlockState());
        Set<Integer> seen = new HashSet<>();
        // 400 draws are made so that every value from 1 to 5 shows up. If the values were equally
        // likely, the chance of missing one would be about 5 × 0.8^400. The exact-set assertion
        // also rejects 0 and anything above 5.
        for (int i = 0; i < 400; i++)
            seen.add(ore.getExpDrop(level.getBlockState(pos), level, pos, null, null, ItemStack.EMPTY));
        assertEquals(Set.of(1, 2, 3, 4, 5), seen);
    }

    @Test
    void torchesPlaceOnFloorOrWallAndHoldWater() {
        var torch = WorldContent.Block.CopperTorch;
        var item = (BlockItem) torch.item();
        var p = Started.player("torcher", ItemStack.EMPTY);
        // On the floor in water: the standing torch, waterlogged.
        var floor = new BlockPos(6002, 10, 0);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(floor.above(), Blocks.WATER.defaultBlockState());
        // A pitch of 90 means the player looks straight down. A click on the stone's UP face then
        // places the standing torch in the water block above.
        p.setXRot(90);
        var placed = item.place(new BlockPlaceContext(p, InteractionHand.MAIN_HAND, new ItemStack(item), new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false)));
        assertTrue(placed.consumesAction());
        var state = level.getBlockState(floor.above());
        assertEquals(torch.block(), state.getBlock());
        // The torch was placed into a water source, so it is waterlogged and still reports water
        // as its fluid.
        assertTrue(state.getValue(BlockStateProperties.WATERLOGGED));
        assertEquals(Fluids.WATER, state.getFluidState().getType());
        // Against the south face of a wall in air: the wall torch facing away from the wall, dry.
        var wall = new BlockPos(6002, 10, 4);
        level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        p.setXRot(0);
        // A yaw of 180 faces north, toward the wall. The click on the wall's SOUTH face puts the
        // torch at wall.south().
        p.setYRot(180);
        item.place(new BlockPlaceContext(p, InteractionHand.MAIN_HAND, new ItemStack(item), new BlockHitResult(Vec3.atCenterOf(wall), Direction.SOUTH, wall, false)));
        var wallState = level.getBlockState(wall.south());
        assertInstanceOf(XyWallTorchBlock.class, wallState.getBlock());
        assertEquals(Direction.SOUTH, wallState.getValue(XyWallTorchBlock.FACING));
        // The space beside the wall is air, so the wall torch is not waterlogged.
        assertFalse(wallState.getValue(BlockStateProperties.WATERLOGGED));
    }

    @Test
    void geyserGetsItsEntityAndCannotBeBrokenOrPushed() {
        var pos = new BlockPos(6004, 10, 0);
        // setBlockAndUpdate is what creates the geyser's block entity, which the next lines
        // inspect.
        level.setBlockAndUpdate(pos, WorldContent.Block.Geyser.block().defaultBlockState());
        var entity = level.getBlockEntity(pos);
        assertInstanceOf(GeyserBlock.Entity.class, entity);
        assertEquals(WorldContent.Block.Geyser.entity(), entity.getType());
        var state = level.getBlockState(pos);
        // A destroy speed of -1 is how Minecraft marks a block as unbreakable.
        assertEquals(-1.0F, state.getDestroySpeed(level, pos));
        // PushReaction.BLOCK makes the geyser stop pistons rather than be moved by them.
        assertEquals(PushReaction.BLOCK, state.getPistonPushReaction());
    }
}
