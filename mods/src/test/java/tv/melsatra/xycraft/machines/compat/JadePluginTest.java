/*
 * Tests the Jade integration by running Jade's two phases by hand instead of through the viewer.
 * Registering the plugin fills two maps, keyed by the block class each provider targets. tooltip
 * then lets the server providers write into a fresh CompoundTag and the client providers turn that
 * tag into lines. start must run before any test, because the level and both maps are set only
 * there. Each test places its blocks at its own far-off coordinates in the shared overworld.
 */
package tv.melsatra.xycraft.machines.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.impl.ui.FluidStackElement;
import snownee.jade.impl.ui.ItemStackElement;

import standin.Launcher;
import standin.Started;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.machines.compat.viewers.jade.JadePlugin;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipeBuilder;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/** Jade shows the extractor's current output, and energy-pipe debug lines to a player holding a Tablet. */
class JadePluginTest {
    /**
     * The overworld of the launched server, shared by every test in the class.
     */
    static ServerLevel level;
    /**
     * Server providers grouped by the class they were registered for. Insertion order is kept, so
     * providers run in the order the plugin registered them, and the line order in tooltip follows
     * that.
     */
    static final Map<Class<?>, List<IServerDataProvider<BlockAccessor>>> server = new LinkedHashMap<>();
    /**
     * Client providers grouped the same way. The tests compare line positions, so the kept order
     * matters.
     */
    static final Map<Class<?>, List<IBlockComponentProvider>> client = new LinkedHashMap<>();

    @BeforeAll
    static void start() {
        level = Started.launcher().server.overworld();
        var plugin = new JadePlugin();
        // Each registration call appends the provider to its target's list, so several providers
        // for one class collect in a single list. The casts pick which registration interface each
        // lambda implements.
        plugin.register((IWailaCommonRegistration) (provider, target) -> server.computeIfAbsent(target, t -> new ArrayList<>()).add(provider));
        plugin.registerClient((IWailaClientRegistration) (provider, target) -> client.computeIfAbsent(target, t -> new ArrayList<>()).add(provider));
    }

    /** What Jade knows of the looked-at block; serverData is what the server providers wrote. */
    record Look(Level getLevel, Player getPlayer, CompoundTag getServerData, BlockPos getPosition) implements BlockAccessor {
        /**
         * Reads the live level at the looked-at position, so the result always reflects the block
         * placed just before the look.
         */
        public BlockState getBlockState() { return getLevel.getBlockState(getPosition); }
        public BlockEntity getBlockEntity() { return getLevel.getBlockEntity(getPosition); }
    }

    /**
     * Collects tooltip lines. Text components are reduced to plain strings so tests can compare
     * them with literals. Layout elements, such as item and fluid stack elements, are kept as
     * objects so their stacks can be inspected.
     */
    static final class Lines implements ITooltip {
        final List<Object> lines = new ArrayList<>();
        public void add(Component component) { lines.add(component.getString()); }
        public void add(LayoutElement element) { lines.add(element); }
    }

    /** The server half writes its data, then the client half turns it into tooltip lines, as Jade runs them. */
    private static List<Object> tooltip(BlockPos pos, Player player) {
        // A new empty tag for every look, so no server data carries over from an earlier call.
        var look = new Look(level, player, new CompoundTag(), pos);
        // Matching uses the runtime block class. isAssignableFrom also runs providers registered
        // for a superclass, which is how one pipe class reaches both energy and fluid pipes.
        Class<?> blockClass = look.getBlock().getClass();
        // The server half runs first because the client providers read what it wrote into the tag.
        server.forEach((type, providers) -> { if (type.isAssignableFrom(blockClass)) providers.forEach(p -> p.appendServerData(look.getServerData(), look)); });
        var lines = new Lines();
        // The config argument is passed as null in these looks.
        client.forEach((type, providers) -> { if (type.isAssignableFrom(blockClass)) providers.forEach(p -> p.appendTooltip(lines, look, null)); });
        return lines.lines;
    }

    private static ServerPlayer player(String name) {
        // A fresh player with a random UUID; tests set its held items directly.
        return new ServerPlayer(level.getServer(), level, new GameProfile(UUID.randomUUID(), name));
    }

    private static void extractorMaking(BlockPos pos, ExtractorRecipeBuilder recipe) {
        // Places an extractor and sets the recipe straight on its processing data, so no input or
        // crafting is needed for it to count as running.
        level.setBlockAndUpdate(pos, MachinesContent.Block.Extractor.block().defaultBlockState());
        // The recipe id carries the x coordinate, for example jade_5000 and jade_5002 for the item
        // and fluid cases, so each placement gets its own id.
        var id = ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("xycraft_machines", "jade_" + pos.getX()));
        level.getBlockEntity(pos).getData(CoreAttachments.ProcessingData).setRecipe(new RecipeHolder<>(id, recipe.makeRecipe(id.identifier().getPath())));
    }

    @Test
    void extractorTooltipShowsTheOutputOfItsCurrentRecipe() {
        var pos = new BlockPos(5000, 80, 5100);
        extractorMaking(pos, ExtractorRecipeBuilder.create().output(Items.COBBLESTONE, 2).target(Blocks.COBBLESTONE));
        var lines = tooltip(pos, player("jade1"));
        // Exactly one line is expected, the output element; the message prints the actual lines if
        // it fails.
        assertEquals(1, lines.size(), lines.toString());
        var shown = assertInstanceOf(ItemStackElement.class, lines.getFirst()).getItem();
        assertTrue(shown.is(Items.COBBLESTONE));
        assertEquals(2, shown.getCount());

        // A fluid output is shown as a fluid element with its amount.
        var fluidPos = pos.east(2);
        // Placed two blocks east so it does not replace the item-making extractor.
        extractorMaking(fluidPos, ExtractorRecipeBuilder.create().output(Fluids.WATER, 250).target(Blocks.ICE));
        var fluid = assertInstanceOf(FluidStackElement.class, tooltip(fluidPos, player("jade2")).getFirst()).getFluid();
        assertEquals(Fluids.WATER, fluid.getType());
        assertEquals(250, fluid.getAmount());

        // With no recipe running, nothing is shown.
        var idle = pos.east(4);
        // An extractor with no recipe set on it.
        level.setBlockAndUpdate(idle, MachinesContent.Block.Extractor.block().defaultBlockState());
        assertEquals(List.of(), tooltip(idle, player("jade3")));
    }

    @Test
    void energyPipeDebugLinesOnlyForATabletHolderAndOnlyOnEnergyPipes() {
        var pos = new BlockPos(5000, 80, 5200);
        level.setBlockAndUpdate(pos, MachinesContent.Block.PipeEnergy.block().defaultBlockState());
        // Ticks the server three times after placing, before the pipe's tooltip is read.
        for (int i = 0; i < 3; i++) Launcher.tick(level.getServer());

        var plain = player("jade4");
        // A player holding no Tablet gets no debug lines.
        assertEquals(List.of(), tooltip(pos, plain));

        var holder = player("jade5");
        // A Tablet in the off hand is enough.
        holder.setItemInHand(InteractionHand.OFF_HAND, MachinesContent.Item.Tablet.item().getDefaultInstance());
        var lines = tooltip(pos, holder);
        // Five lines are expected; only the first four are checked by content.
        assertEquals(5, lines.size(), lines.toString());
        // The id is checked only by shape: 13 characters of lowercase hex digits and dashes.
        assertTrue(((String) lines.get(0)).matches("Id: [0-9a-f-]{13}"), lines.toString());
        assertEquals("Pipe Count: 1", lines.get(1));
        // A lone, newly placed pipe: nothing buffered and no handlers around it.
        assertEquals("Buffered: 0", lines.get(2));
        assertEquals("Handlers: []", lines.get(3));

        // Another kind of pipe is registered under the same PipeBlock class but shows nothing.
        var other = pos.east(3);
        level.setBlockAndUpdate(other, MachinesContent.Block.PipeFluid.block().defaultBlockState());
        for (int i = 0; i < 3; i++) Launcher.tick(level.getServer());
        // The same Tablet holder gets no lines on a fluid pipe, even though it shares the pipe
        // block class.
        assertEquals(List.of(), tooltip(other, holder));
    }
}
