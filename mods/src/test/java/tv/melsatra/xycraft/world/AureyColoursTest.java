/*
 * Places the pink flat glowing Aurey block and has a player holding green dye use it on the
 * block's top face through Started.use. The test then checks that the block at that spot is now
 * the green member of the same family, which means dyeing replaces the block itself.
 */
package tv.melsatra.xycraft.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Started;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/** The flat glowing Aurey family takes dye like the others. */
class AureyColoursTest {
    @Test
    void greenDyeTurnsAFlatGlowingAureyBlockGreen() {
        var level = Started.launcher().server.overworld();
        var pos = new BlockPos(14048, 10, 0);
        level.setBlockAndUpdate(pos, WorldContent.Block.AureyBlockAntiFlatGlowing.get(DyeColors.Pink).block().defaultBlockState());
        Started.use(Started.player(new ItemStack(Items.GREEN_DYE)), pos, Direction.UP);
        assertEquals(WorldContent.Block.AureyBlockAntiFlatGlowing.get(DyeColors.Green).block(), level.getBlockState(pos).getBlock());
    }
}
