/*
 * Checks the mod's glass blocks and colourable blocks inside a running server's overworld. Blocks
 * are placed either by setting their state directly or by right clicks driven through the player's
 * game mode. The static level and player are set once and shared by every test. Each test that
 * places blocks uses its own position near x 6200, so their blocks don't overlap. A test that
 * turns on the sneak flag or the modifier key turns it off again in a finally block, so the shared
 * player does not carry it into later tests.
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.common.Tags;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Started;
import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/** Phantom, RGB and immortal glass, and the colourable Aurey blocks. */
class WorldGlassTest {
    /**
     * Shared by all tests and assigned once in start.
     */
    static ServerLevel level;
    static ServerPlayer player;

    /**
     * Runs once before any test, so every test works on the same server level and the same player,
     * who starts with an empty hand.
     */
    @BeforeAll
    static void start() {
        var launcher = Started.launcher();
        level = launcher.server.overworld();
        player = Started.player("glazier", ItemStack.EMPTY);
    }

    /**
     * Simulates a right click on the block's top face with the given stack in the main hand. The
     * stack is also placed in the hand so the player's held item and the passed stack agree.
     */
    static void use(ItemStack stack, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit point is the block centre raised by 0.5, which is the middle of the top face and
        // matches Direction.UP; for (6202, 10, 0) it is (6202.5, 11.0, 0.5).
        player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false));
    }

    @Test
    void phantomGlassLetsPlayersAndItemsThroughButNotMobs() {
        var pos = new BlockPos(6200, 10, 0);
        level.setBlockAndUpdate(pos, WorldContent.Block.GlassViewerPhantom.block().defaultBlockState());
        var state = level.getBlockState(pos);
        // Mob is abstract, so an empty anonymous subclass with the pillager type serves as a
        // non-player living entity for the collision context.
        var mob = new Mob(EntityType.PILLAGER, level) { };
        var item = new ItemEntity(level, 6200.5, 11, 0.5, new ItemStack(Items.STICK));
        // The collision shape depends on who asks: players and item entities get an empty shape,
        // while a mob or a context with no entity gets a solid one.
        assertTrue(state.getCollisionShape(level, pos, CollisionContext.of(player)).isEmpty());
        assertTrue(state.getCollisionShape(level, pos, CollisionContext.of(item)).isEmpty());
        assertFalse(state.getCollisionShape(level, pos, CollisionContext.of(mob)).isEmpty());
        assertFalse(state.getCollisionShape(level, pos, CollisionContext.empty()).isEmpty());
        // Mobs neither path through it nor beside it.
        assertFalse(state.isPathfindable(PathComputationType.LAND));
        // The neighbour path type comes back BLOCKED even when the passed default is OPEN.
        assertEquals(PathType.BLOCKED, state.getBlock().getAdjacentBlockPathType(state, level, pos, mob, PathType.OPEN));
        // Only the dark variant blocks light.
        var dark = WorldContent.Block.GlassViewerPhantomDark.block().defaultBlockState();
        assertEquals(15, dark.getLightDampening());
        assertFalse(dark.propagatesSkylightDown());
        assertTrue(state.propagatesSkylightDown());
        // The glowing variant emits light level 15, the maximum.
        assertEquals(15, WorldContent.Block.GlassViewerPhantomGlowing.block().defaultBlockState().getLightEmission());
    }

    @Test
    void rgbGlassTakesDyeAndGlowInkAndSneakingStripsTheGlow() {
        var pos = new BlockPos(6202, 10, 0);
        // Spawnable is set to true at placement so the later checks can show that recolouring and
        // stripping carry it over.
        level.setBlockAndUpdate(pos, WorldContent.Block.GlassViewerRgb.get(DyeColors.White).block().defaultBlockState().setValue(CoreStateProperties.Spawnable, true));
        use(new ItemStack(Items.RED_DYE), pos);
        assertEquals(WorldContent.Block.GlassViewerRgb.get(DyeColors.Red).block(), level.getBlockState(pos).getBlock());
        assertTrue(level.getBlockState(pos).getValue(CoreStateProperties.Spawnable));

        // A stack of 2 means a remaining count of 1 proves that exactly one sac was used.
        var ink = new ItemStack(Items.GLOW_INK_SAC, 2);
        use(ink, pos);
        assertEquals(WorldContent.Block.GlassViewerRgbGlowing.get(DyeColors.Red).block(), level.getBlockState(pos).getBlock());
        assertEquals(1, ink.getCount());
        // A dye keeps a glowing block in the glowing family.
        use(new ItemStack(Items.BLUE_DYE), pos);
        assertEquals(WorldContent.Block.GlassViewerRgbGlowing.get(DyeColors.Blue).block(), level.getBlockState(pos).getBlock());

        // Sneaking with an empty hand strips the glow. The finally block clears the flag even if
        // the click throws.
        player.setShiftKeyDown(true);
        try {
            use(ItemStack.EMPTY, pos);
        } finally {
            player.setShiftKeyDown(false);
        }
        assertEquals(WorldContent.Block.GlassViewerRgb.get(DyeColors.Blue).block(), level.getBlockState(pos).getBlock());
        assertTrue(level.getBlockState(pos).getValue(CoreStateProperties.Spawnable));
        // Collects the item of every item entity in a box one block larger than pos on each side.
        // The list must be exactly one glow ink sac, so the dye uses must leave no drops there.
        var dropped = level.getEntities(null, new AABB(pos).inflate(1)).stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem().getItem()).toList();
        assertEquals(java.util.List.of(Items.GLOW_INK_SAC), dropped);
    }

    @Test
    void rgbGlassAndVanillaStainedGlassCarryEveryColourTag() {
        // The white item alone must carry both the pink and the purple dyed tags, so the tag check
        // does not follow the block's own colour.
        var rgb = WorldContent.Block.GlassViewerRgb.get(DyeColors.White).item().builtInRegistryHolder();
        assertTrue(rgb.is(Tags.Items.DYED_PINK));
        assertTrue(rgb.is(Tags.Items.DYED_PURPLE));
        assertTrue(WorldContent.Block.GlassViewerRgbGlowing.get(DyeColors.White).item().builtInRegistryHolder().is(Tags.Items.DYED_PURPLE));
        // In the other direction, vanilla stained glass must be in the mod's GlassColored item
        // tag.
        assertTrue(Items.PINK_STAINED_GLASS.builtInRegistryHolder().is(XyCraftTags.Items.GlassColored));
        assertTrue(Items.PURPLE_STAINED_GLASS.builtInRegistryHolder().is(XyCraftTags.Items.GlassColored));
    }

    @Test
    void immortalGlassResistsExplosionsAndAllButPlayers() {
        var pos = new BlockPos(6204, 10, 0);
        var block = WorldContent.Block.GlassViewerImmortal.block();
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        var state = level.getBlockState(pos);
        // Only the player may destroy it; the anonymous pillager mob may not.
        assertTrue(block.canEntityDestroy(state, level, pos, player));
        assertFalse(block.canEntityDestroy(state, level, pos, new Mob(EntityType.PILLAGER, level) { }));
        // Exploding it with a null explosion leaves the block in place.
        block.onBlockExploded(state, level, pos, null);
        assertEquals(block, level.getBlockState(pos).getBlock());
        assertEquals(9001.0F, block.getExplosionResistance());
    }

    @Test
    void aureyBlocksRecolourThroughTheCapabilityAndWrenchSwapsTheirFinish() {
        var pos = new BlockPos(6206, 10, 0);
        // Starts as pink matte. The green dye then changes the colour but keeps the matte family.
        level.setBlockAndUpdate(pos, WorldContent.Block.AureyBlockMatte.get(DyeColors.Pink).block().defaultBlockState());
        use(new ItemStack(Items.GREEN_DYE), pos);
        assertEquals(WorldContent.Block.AureyBlockMatte.get(DyeColors.Green).block(), level.getBlockState(pos).getBlock());

        // The ModifierKey attachment, set to true, turns an empty-hand click into a finish swap
        // from matte to fx that keeps the colour green. The finally block sets it back to false
        // for the other tests.
        player.setData(CoreAttachments.ModifierKey, true);
        try {
            use(ItemStack.EMPTY, pos);
            assertEquals(WorldContent.Block.AureyBlockFx.get(DyeColors.Green).block(), level.getBlockState(pos).getBlock());
            // A family whose wrench map is itself does not swap.
            var anti = new BlockPos(6206, 10, 2);
            level.setBlockAndUpdate(anti, WorldContent.Block.AureyBlockAnti.get(DyeColors.Pink).block().defaultBlockState());
            use(ItemStack.EMPTY, anti);
            assertEquals(WorldContent.Block.AureyBlockAnti.get(DyeColors.Pink).block(), level.getBlockState(anti).getBlock());
        } finally {
            player.setData(CoreAttachments.ModifierKey, false);
        }
    }
}
