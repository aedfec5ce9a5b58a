/*
 * Covers the override mod: its recoloured vanilla block families, the watered and magma variants
 * with their effects on entities, the client resource packs it offers, and the item tooltip. One
 * launcher and its overworld are fetched once in start and shared by every test. Each test that
 * places blocks uses its own position, so tests do not disturb each other's blocks.
 */
package tv.melsatra.xycraft.override;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.BubbleColumnBlock;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.blocks.PillarWateredBlock;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;

/** The override mod: its recoloured vanilla blocks with their watered and magma variants, tooltip and packs. */
class OverrideTest {
    static Launcher launcher;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
        level = launcher.server.overworld();
    }

    // Each recoloured family registers its colours plus a watered and a magma variant copying the vanilla block.
    @Test
    void overrideModRegistersColouredWateredAndMagmaVariants() {
        var bricks = OverrideContent.Block.StoneBricks;
        // There is one block per XyCraftColors value, so the family map's size must equal the
        // number of enum values.
        assertEquals(XyCraftColors.values().length, bricks.size());
        assertEquals(bricks.get(XyCraftColors.Red).block(), BuiltInRegistries.BLOCK.getValue(XyOverride.id("stone_bricks_red")));
        // The destroy time is copied from vanilla stone bricks, and the watered variant on the
        // next line copies it too.
        assertEquals(Blocks.STONE_BRICKS.defaultDestroyTime(), bricks.get(XyCraftColors.Red).block().defaultDestroyTime());
        assertEquals(Blocks.STONE_BRICKS.defaultDestroyTime(), OverrideContent.Block.WateredStoneBricks.block().defaultDestroyTime());
        assertTrue(OverrideContent.Block.WateredPurpurPillar.block() instanceof PillarWateredBlock);
        assertEquals(XyOverride.MOD_ID, BuiltInRegistries.BLOCK.getKey(OverrideContent.Block.MagmaMagma.block()).getNamespace());
        // The loader's error list is passed as the failure message, so a failure shows what went
        // wrong during start.
        assertTrue(launcher.loader.errors.isEmpty(), launcher.loader.errors.toString());
    }

    @Test
    void magmaOverrideBurnsWalkersAndDragsBubblesDown() {
        var pos = new BlockPos(6500, 10, 0);
        var magma = OverrideContent.Block.Magma.get(XyCraftColors.Blue).block();
        level.setBlockAndUpdate(pos.above(), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(pos, magma.defaultBlockState());
        // The server is ticked 20 times so that the water above the magma has time to turn into a
        // bubble column. DRAG_DOWN being true means the column pulls downward.
        for (int i = 0; i < 20; i++)
            Launcher.tick(launcher.server);
        var column = level.getBlockState(pos.above());
        assertEquals(Blocks.BUBBLE_COLUMN, column.getBlock());
        assertTrue(column.getValue(BubbleColumnBlock.DRAG_DOWN));

        var walker = Started.player("magma walker", ItemStack.EMPTY);
        float health = walker.getHealth();
        magma.stepOn(level, pos, level.getBlockState(pos), walker);
        // One step on the magma costs exactly one health point.
        assertEquals(health - 1, walker.getHealth());
        walker.setShiftKeyDown(true);
        magma.stepOn(level, pos, level.getBlockState(pos), walker);
        // While sneaking, the second step deals no damage, so health stays at the value it had
        // after the first step.
        assertEquals(health - 1, walker.getHealth());
    }

    @Test
    void wateredBlocksPutOutBurningWalkers() {
        var pos = new BlockPos(6502, 10, 0);
        var watered = OverrideContent.Block.WateredBricks.block();
        level.setBlockAndUpdate(pos, watered.defaultBlockState());
        var walker = Started.player("fire walker", ItemStack.EMPTY);
        // The walker is set burning for 100 ticks. One step on a watered block must clear the fire
        // entirely.
        walker.setRemainingFireTicks(100);
        watered.stepOn(level, pos, level.getBlockState(pos), walker);
        assertFalse(walker.isOnFire());
    }

    // The start finds the client packs whose folders the built mod holds, Stone, Metal, Glass and UI always on.
    @Test
    void clientResourcePacksAreReadFromTheirFoldersWithTheRequiredOnesFixedOn() {
        List<Pack> packs = new ArrayList<>();
        // The finder event is posted only to the override mod's bus. Each pack it offers is
        // collected through the source callback.
        launcher.loader.postModBus(XyOverride.MOD_ID, new AddPackFindersEvent(PackType.CLIENT_RESOURCES, source -> source.accept(packs::add)));
        // The registration record keeps the pack names in the order they were offered: four
        // required packs first, then the optional one.
        assertEquals(List.of("add_xycraft_overrides_stone", "add_xycraft_overrides_metal", "add_xycraft_overrides_glass", "add_xycraft_overrides_ui", "add_xycraft_overrides_optional_mc"),
                launcher.registered.get(XyOverride.MOD_ID).get("packs CLIENT_RESOURCES"));
        assertTrue(packs.stream().allMatch(p -> p.open().getRootResource("pack.mcmeta") != null));
        // This list follows the same order as the names above: Stone, Metal, Glass and UI are
        // required, and the optional_mc pack is not.
        assertEquals(List.of(true, true, true, true, false), packs.stream().map(Pack::isRequired).toList());
        assertTrue(packs.stream().allMatch(p -> p.getDefaultPosition() == Pack.Position.TOP));
        List<Pack> data = new ArrayList<>();
        launcher.loader.postModBus(XyOverride.MOD_ID, new AddPackFindersEvent(PackType.SERVER_DATA, source -> source.accept(data::add)));
        // The mod offers no server data packs, so the data finder adds nothing.
        assertTrue(data.isEmpty());
    }

    // The connected override blocks show one grey tooltip line on their item.
    @Test
    void connectedOverrideBlockItemShowsOneGreyTooltipLine() {
        var content = OverrideContent.Block.SmoothSmoothStone;
        List<Component> lines = new ArrayList<>();
        // The tooltip is built with null context and player arguments and the normal flag. It is
        // expected to work without either of them.
        content.item().appendHoverText(new ItemStack(content.item()), null, null, lines::add, TooltipFlag.NORMAL);
        assertEquals(1, lines.size());
        var key = ((TranslatableContents) lines.getFirst().getContents()).getKey();
        // The translation key is the block's description id followed by ".tooltip".
        assertEquals(content.block().getDescriptionId() + ".tooltip", key);
        assertEquals(ChatFormatting.GRAY.getColor(), lines.getFirst().getStyle().getColor().getValue());
    }
}
