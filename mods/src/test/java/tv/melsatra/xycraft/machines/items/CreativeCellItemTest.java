package tv.melsatra.xycraft.machines.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Started;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/** M35: a creative cell item is an endless source for the tools that draw on the player's cells. */
class CreativeCellItemTest {
    @Test
    void aFlareRodDrawsOnACreativeCellInTheInventory() {
        var level = Started.launcher().server.overworld();
        var pos = new BlockPos(14032, 10, 0);
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        var player = Started.player(MachinesContent.Item.FlareRod.item().getDefaultInstance());
        player.getInventory().setItem(5, new ItemStack(MachinesContent.Item.CreativeCell.item()));
        Started.use(player, pos, Direction.UP);
        assertTrue(level.getBlockState(pos.above()).is(MachinesContent.Block.Flare.block()));
    }
}
