package tv.melsatra.xycraft.machines.items;

import static standin.Started.player;
import static standin.Started.ticks;
import static standin.Started.use;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Either;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.xycraft.api.capabilities.IFilterItem;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.machines.client.EnergyTooltipHelper;
import tv.melsatra.xycraft.machines.content.items.filters.FilterItem;
import tv.melsatra.xycraft.machines.content.items.filters.FilterMode;
import tv.melsatra.xycraft.machines.content.items.filters.InstanceFilter;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttributes;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesDataComponents;

/** 2.6: the machines mod's items, used as the server uses them. */
class MachineItemsTest {
    static Launcher launcher;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
        level = launcher.server.overworld();
    }

    /** A right click on the top face of the block at pos, through the server's game mode. */
    static void clickTop(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0), Direction.UP, pos, false));
    }

    static ItemStack chargedCell() {
        var cell = MachinesContent.Item.DurableCell.item().getDefaultInstance();
        cell.set(CoreItemDataComponents.EnergyStored, 100); // a full cell at the default capacity
        return cell;
    }

    /** The mod's attribute listener adds HoverFlight and BuildToolRange to players, at their defaults. */
    @Test
    void playersGetHoverFlightAndBuildToolRange() {
        var event = launcher.loader.postModBus("xycraft_machines", new EntityAttributeModificationEvent());
        assertTrue(event.has(EntityType.PLAYER, MachinesAttributes.HoverFlight));
        assertTrue(event.has(EntityType.PLAYER, MachinesAttributes.BuildToolRange));
        var player = player(ItemStack.EMPTY);
        assertEquals(32, player.getAttributeValue(MachinesAttributes.BuildToolRange));
        assertEquals(0, player.getAttributeValue(MachinesAttributes.HoverFlight));
    }

    /** A worn hover pack raises HoverFlight and cancels fall damage; sneaking lets it through. */
    @Test
    void wornHoverPackCancelsFallDamageUnlessSneaking() {
        var player = player(ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.CHEST, MachinesContent.Item.HoverPack.item().getDefaultInstance());
        ticks(1);
        assertEquals(1, player.getAttributeValue(MachinesAttributes.HoverFlight));
        assertFalse(player.causeFallDamage(20, 1, level.damageSources().fall()));
        assertEquals(20, player.getHealth());

        player.setShiftKeyDown(true);
        assertTrue(player.causeFallDamage(20, 1, level.damageSources().fall()));
        assertTrue(player.getHealth() < 20);

        // taken off, the pack's flight is gone again
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        ticks(1);
        assertEquals(0, player.getAttributeValue(MachinesAttributes.HoverFlight));
    }

    /** The flare rod places a flare on the clicked face when the inventory can pay for it. */
    @Test
    void flareRodPlacesAFlarePaidFromInventoryEnergy() {
        var pos = new BlockPos(7000, 10, 0);
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        var player = player(MachinesContent.Item.FlareRod.item().getDefaultInstance());
        player.getInventory().setItem(5, chargedCell());
        clickTop(player, pos);
        assertTrue(level.getBlockState(pos.above()).is(MachinesContent.Block.Flare.block()));
        assertTrue(player.getInventory().getItem(5).get(CoreItemDataComponents.EnergyStored) < 100);
    }

    /** The flare rod without energy places nothing; with the modifier key the rod recolours the player from the offhand dye. */
    @Test
    void flareRodNeedsEnergyAndWithTheModifierKeyRecoloursThePlayer() {
        var pos = new BlockPos(7004, 10, 0);
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        var poor = player(MachinesContent.Item.FlareRod.item().getDefaultInstance());
        clickTop(poor, pos);
        assertTrue(level.getBlockState(pos.above()).isAir());

        var rod = MachinesContent.Item.FlareRod.item().getDefaultInstance();
        var player = player(rod);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.GREEN_DYE));
        player.setData(CoreAttachments.ModifierKey, true);
        assertTrue(rod.getItem().use(level, player, InteractionHand.MAIN_HAND).consumesAction());
        assertEquals(ColorUtils.getColorFromDye(net.minecraft.world.item.DyeColor.GREEN), player.getData(CoreAttachments.Color));
    }

    /** Basic gauntlet: each block mined in survival draws 15 energy from the inventory. */
    @Test
    void basicGauntletDrawsFifteenEnergyPerBlockMined() {
        var pos = new BlockPos(7010, 10, 0);
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        var player = player(MachinesContent.Item.Gauntlet.item().getDefaultInstance());
        player.getInventory().setItem(5, chargedCell());
        assertTrue(player.gameMode.destroyBlock(pos));
        assertTrue(level.getBlockState(pos).isAir());
        assertEquals(100 - 15, player.getInventory().getItem(5).get(CoreItemDataComponents.EnergyStored));
    }

    /** Improved gauntlet: a speed module speeds it up, and with a logic module sneak-use toggles area mining. */
    @Test
    void improvedGauntletUsesItsModules() {
        var gauntlet = MachinesContent.Item.GauntletImproved.item().getDefaultInstance();
        var stone = Blocks.STONE.defaultBlockState();
        assertEquals(1.0F, gauntlet.getItem().getDestroySpeed(gauntlet, stone));
        var modules = gauntlet.getCapability(CoreCapabilities.ModuleContainer.ITEM);
        modules.installModule(0, MachinesContent.Item.ModuleMiningMk1.item().getDefaultInstance());
        // diamond tier speed 8, minus 2, doubled by the Mk1 module
        assertEquals(12.0F, gauntlet.getItem().getDestroySpeed(gauntlet, stone));

        var player = player(gauntlet);
        player.setShiftKeyDown(true);
        gauntlet.getItem().use(level, player, InteractionHand.MAIN_HAND);
        assertFalse(gauntlet.getOrDefault(MachinesDataComponents.ToolActivation, false)); // no logic module yet
        modules.installModule(1, MachinesContent.Item.ModuleVeinLogic.item().getDefaultInstance());
        gauntlet.getItem().use(level, player, InteractionHand.MAIN_HAND);
        assertTrue(gauntlet.get(MachinesDataComponents.ToolActivation));
        gauntlet.getItem().use(level, player, InteractionHand.MAIN_HAND);
        assertFalse(gauntlet.get(MachinesDataComponents.ToolActivation));
    }

    /** Area mining: with an area logic module switched on, breaking one block of a floor breaks the 3x3 around it. */
    @Test
    void gauntletWithAreaLogicMinesTheSquareAroundTheBrokenBlock() {
        var centre = new BlockPos(7041, 10, 1);
        for (var pos : BlockPos.betweenClosed(centre.offset(-2, 0, -2), centre.offset(2, 0, 2)))
            level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        var gauntlet = MachinesContent.Item.GauntletImproved.item().getDefaultInstance();
        gauntlet.getCapability(CoreCapabilities.ModuleContainer.ITEM).installModule(0, MachinesContent.Item.ModuleAreaSurvey.item().getDefaultInstance());
        var player = player(gauntlet);
        player.gameMode.setCreative(true);
        player.setPos(7041.5, 11, 1.5);
        player.setXRot(90); // looking straight down at the centre
        player.setShiftKeyDown(true);
        gauntlet.getItem().use(level, player, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);

        player.gameMode.destroyBlock(centre);
        for (var pos : BlockPos.betweenClosed(centre.offset(-2, 0, -2), centre.offset(2, 0, 2))) {
            boolean inSquare = Math.abs(pos.getX() - centre.getX()) <= 1 && Math.abs(pos.getZ() - centre.getZ()) <= 1;
            assertEquals(inSquare, level.getBlockState(pos).isAir(), pos.toShortString());
        }
    }

    /** Filter list modes: ANY passes on a match, ALL needs every filter, NONE fails on a match; an empty list passes only NONE. */
    @Test
    void filterListModes() {
        var dirt = ItemResource.of(Items.DIRT);
        var dirtAndGravel = new ArrayList<IFilterItem<ItemResource>>(List.of(new InstanceFilter<>(dirt), new InstanceFilter<>(ItemResource.of(Items.GRAVEL))));
        assertTrue(FilterItem.testList(dirtAndGravel, FilterMode.ANY, dirt));
        assertFalse(FilterItem.testList(dirtAndGravel, FilterMode.ALL, dirt));
        assertFalse(FilterItem.testList(dirtAndGravel, FilterMode.NONE, dirt));
        assertTrue(FilterItem.testList(dirtAndGravel, FilterMode.NONE, ItemResource.of(Items.COBBLESTONE)));
        var onlyDirt = new ArrayList<IFilterItem<ItemResource>>(List.of(new InstanceFilter<>(dirt), new InstanceFilter<>(dirt)));
        assertTrue(FilterItem.testList(onlyDirt, FilterMode.ALL, dirt));
        var empty = new ArrayList<IFilterItem<ItemResource>>();
        assertFalse(FilterItem.testList(empty, FilterMode.ANY, dirt));
        assertFalse(FilterItem.testList(empty, FilterMode.ALL, dirt));
        assertTrue(FilterItem.testList(empty, FilterMode.NONE, dirt));
    }

    /** An empty list filter falls back to matching itself; every other item gets an instance filter. */
    @Test
    void listFilterAndFallbackInstanceFilters() {
        var mesh = MachinesContent.Item.FilterListItem.item().getDefaultInstance();
        var filter = mesh.getCapability(IFilterItem.ITEM, ItemAccess.forStack(mesh));
        assertTrue(filter.test(ItemResource.of(mesh)));
        assertFalse(filter.test(ItemResource.of(Items.DIRT)));

        var dirt = new ItemStack(Items.DIRT);
        var dirtFilter = dirt.getCapability(IFilterItem.ITEM, ItemAccess.forStack(dirt));
        assertTrue(dirtFilter.test(ItemResource.of(Items.DIRT)));
        assertFalse(dirtFilter.test(ItemResource.of(Items.GRAVEL)));
    }

    /** A foil takes exactly 250 mB or nothing, and a filled foil leaves an empty foil when crafted. */
    @Test
    void foilFillsOnlyWhole() {
        var player = player(MachinesContent.Item.Foil.item().getDefaultInstance());
        var access = ItemAccess.forPlayerSlot(player, player.getInventory().getSelectedSlot());
        var water = FluidResource.of(Fluids.WATER);
        try (var tx = Transaction.openRoot()) {
            assertEquals(0, access.getCapability(Capabilities.Fluid.ITEM).insert(0, water, 100, tx));
            assertEquals(250, access.getCapability(Capabilities.Fluid.ITEM).insert(0, water, 250, tx));
            tx.commit();
        }
        var foil = player.getMainHandItem();
        assertEquals(250, foil.get(CoreItemDataComponents.SINGLE_FLUID_CONTENT).getAmount());
        assertNotNull(foil.getItem().getCraftingRemainder(foil));
        assertNull(foil.getItem().getCraftingRemainder(MachinesContent.Item.Foil.item().getDefaultInstance()));

        try (var tx = Transaction.openRoot()) {
            var handler = access.getCapability(Capabilities.Fluid.ITEM);
            assertEquals(0, handler.extract(0, water, 249, tx));
            assertEquals(250, handler.extract(0, water, 250, tx));
            tx.commit();
        }
        assertTrue(player.getMainHandItem().get(CoreItemDataComponents.SINGLE_FLUID_CONTENT).isEmpty());
    }

    /** A placed durable cell hands the item's data (its stored energy) to the block entity. */
    @Test
    void placedDurableCellKeepsItsEnergy() {
        var pos = new BlockPos(7020, 10, 0);
        level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        var player = player(chargedCell());
        clickTop(player, pos);
        assertTrue(level.getBlockState(pos.above()).is(MachinesContent.Item.DurableCell.block()));
        assertEquals(100, level.getBlockEntity(pos.above()).components().get(CoreItemDataComponents.EnergyStored));
    }

    /** A durable cell, in the shipped energy-buffer tag, shows its stored energy in its tooltip (a full cell, in the full colour). */
    @Test
    void durableCellTooltipShowsItsStoredEnergy() {
        var cell = chargedCell();
        var lines = new ArrayList<Either<FormattedText, TooltipComponent>>(List.of(Either.left(cell.getHoverName())));
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(cell, lines));
        assertEquals(Either.right(new EnergyTooltipHelper.XynergyStorageTooltip(100, 100, 0xFF2DD1FF, false)), lines.getLast());
    }

    /** The tablet with a dye in the other hand sets the player's colour. */
    @Test
    void tabletTakesThePlayersColourFromTheOtherHandsDye() {
        var tablet = MachinesContent.Item.Tablet.item().getDefaultInstance();
        var player = player(tablet);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.RED_DYE));
        assertTrue(tablet.getItem().use(level, player, InteractionHand.MAIN_HAND).consumesAction());
        assertEquals(ColorUtils.getColorFromDye(net.minecraft.world.item.DyeColor.RED), player.getData(CoreAttachments.Color));
    }

    /** Right-clicking two lightning rods in turn with an actuator binds them; doing it again unbinds them. */
    @Test
    void actuatorBindsAndUnbindsXynergyNodes() {
        var a = new BlockPos(7030, 10, 0);
        var b = new BlockPos(7034, 10, 0);
        level.setBlock(a, Blocks.LIGHTNING_ROD.defaultBlockState(), 3);
        level.setBlock(b, Blocks.LIGHTNING_ROD.defaultBlockState(), 3);
        var player = player(new ItemStack(Items.STICK));
        var net = XynergyNetAPI.of(level);

        clickTop(player, a);
        clickTop(player, a); // a node cannot be bound to itself
        assertFalse(net.areNodesConnected(a, b));
        clickTop(player, b);
        assertTrue(net.areNodesConnected(a, b));
        clickTop(player, a);
        clickTop(player, b);
        assertFalse(net.areNodesConnected(a, b));
    }
}
