/*
 * Tests the creative cell. A flare rod can place a flare while the only energy in the inventory is
 * an unfilled creative cell. The Map creative tab event lists the cell once. Its energy tooltip,
 * gathered through the client tooltip event, is marked creative.
 */
package tv.melsatra.xycraft.machines.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Either;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import org.junit.jupiter.api.Test;
import standin.Started;
import tv.melsatra.xycraft.machines.client.EnergyTooltipHelper;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/** A creative cell item is an endless source for the tools that draw on the player's cells; it is shown as creative. */
class CreativeCellItemTest {
    @Test
    void aFlareRodDrawsOnACreativeCellInTheInventory() {
        var level = Started.launcher().server.overworld();
        var pos = new BlockPos(14032, 10, 0);
        // Flags 3 make the placement notify neighbours and update clients.
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        var player = Started.player(MachinesContent.Item.FlareRod.item().getDefaultInstance());
        // The creative cell goes in inventory slot 5 with no stored energy set on it.
        player.getInventory().setItem(5, new ItemStack(MachinesContent.Item.CreativeCell.item()));
        Started.use(player, pos, Direction.UP);
        // The flare appears only if the rod could draw its cost from the cell.
        assertTrue(level.getBlockState(pos.above()).is(MachinesContent.Block.Flare.block()));
    }

    /** By the shipped creative tag, the Map tab lists no filled twin of the Creative Cell, and its energy tooltip is creative. */
    @Test
    void theCreativeCellIsListedOnceAndItsTooltipIsCreative() {
        var cell = MachinesContent.Item.CreativeCell.item();
        var tab = MachinesContent.Map.getTab().get();
        // The tab contents event is built with the default feature flags and operator items off.
        var event = new BuildCreativeModeTabContentsEvent(tab, BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow(), new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false));
        Started.launcher().loader.postModBus("xycraft_machines", event);
        // Counted across the parent entries, the cell must appear exactly once.
        assertEquals(1, event.getParentEntries().stream().filter(stack -> stack.is(cell)).count());

        var stack = new ItemStack(cell);
        // The tooltip is seeded with the hover name, as the client starts it, so listeners append
        // after that line.
        var lines = new ArrayList<Either<FormattedText, TooltipComponent>>(List.of(Either.left(stack.getHoverName())));
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack, lines));
        // The last gathered line must be the energy storage tooltip, with its creative flag set.
        assertTrue(assertInstanceOf(EnergyTooltipHelper.XynergyStorageTooltip.class, lines.getLast().right().orElseThrow()).isCreative());
    }
}
