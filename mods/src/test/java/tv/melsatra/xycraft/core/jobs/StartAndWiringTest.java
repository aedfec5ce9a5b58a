/*
 * Checks the wiring that the core mod's start sets up, one piece per test: the stream pool,
 * channel and registry entries, template adapters, config specs and screen, the colour loader, the
 * reload message, item-tag tooltips, the pack finder, the key mapping, blocks, creative tabs and
 * two drawing helpers. Most tests reach the mod through its public statics or by posting an event
 * to the game bus or to the mod's own bus through the shared launcher. Tests that change global
 * state, such as the colour enums, the client config or the client player, put it back in a
 * finally block so that later tests see the defaults.
 */
package tv.melsatra.xycraft.core.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.Started;
import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.utils.NotableColors;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.config.CoreClientConfig;
import tv.melsatra.xycraft.core.config.EnergyParadigm;
import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.blocks.MultiBlockComponentBlock;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.content.registries.CoreInput;
import tv.melsatra.xycraft.core.content.registries.CoreStages;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableItem;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableRenderState;
import tv.melsatra.xycraft.core.utils.StreamUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.resource.ResourceIOContent;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/** The core mod's start and wiring. */
class StartAndWiringTest {
    static Launcher launcher;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
    }

    @Test
    void startSetsUpTheStreamPoolForParallelWork() {
        var thread = new AtomicReference<String>();
        // The value is read right after execute returns, so execute must wait for its task to
        // finish; the thread name shows the task ran on one of the mod's stream workers.
        StreamUtils.execute(() -> thread.set(Thread.currentThread().getName()));
        assertTrue(thread.get().startsWith("XyCraft-Stream-Worker-"), thread.get());
        // a failing task's exception reaches the caller
        assertThrows(RuntimeException.class, () -> StreamUtils.execute(() -> { throw new IllegalStateException("x"); }));
    }

    @Test
    void channelIsRegisteredOnBothSidesUnderItsNameAndVersion() {
        assertTrue(XyCore.Network.isRegistered());
        assertTrue(XyCore.Network.isClientSetUp());
        assertEquals("xycraft_core", XyCore.Network.namespace());
        assertEquals("1.0.0", XyCore.Network.version());
        // Every entry's direction flag must match its class-name prefix: classes starting with CB
        // are client-bound and all others are server-bound; the entry id is the failure message.
        for (var entry : XyCore.Network.entries())
            assertEquals(entry.type().getSimpleName().startsWith("CB"), entry.clientBound(), entry.id().toString());
    }

    @Test
    void customRegistriesHoldTheModsEntries() {
        // The stage supplier and the registry lookup by id must give the same entry.
        assertEquals(CoreStages.LevelTraveled.get(), XyCraftAPI.Registries.STAGES.getValue(Identifier.parse("xycraft_core:level_traveled")));
        assertTrue(XyCraftAPI.Registries.TICK_SYSTEMS.keySet().size() > 0);
        // Each of the four custom registries must itself be registered in the root registry under
        // its own key.
        for (var registry : List.of(XyCraftAPI.Registries.TICK_SYSTEMS, XyCraftAPI.Registries.STAGES, XyCraftAPI.Registries.MODULES, XyCraftAPI.Registries.MULTI_BLOCK_TYPE))
            assertNotNull(BuiltInRegistries.REGISTRY.getValue(registry.key().identifier()), registry.key().toString());
    }

    @Test
    void templateRegistryTurnsAnItemTemplateIntoAQuantifiedAndACodecForm() {
        // of picks the item adapter for an ItemStackTemplate; instantiateQuantified keeps the
        // amount of 3, and the codec writes the adapter type's id under "type" and reads the same
        // template back.
        var adapter = ITemplateAdapter.of(new ItemStackTemplate(Items.ANDESITE, 3));
        assertEquals(ResourceIOContent.Templates.ITEM.get(), adapter.type());
        Quantified<?> quantified = adapter.instantiateQuantified();
        assertEquals(3, quantified.amount());
        var json = ITemplateAdapter.CODEC.encodeStart(JsonOps.INSTANCE, adapter).getOrThrow().getAsJsonObject();
        assertEquals("xycraft:item", json.get("type").getAsString());
        assertEquals(adapter.template(), ITemplateAdapter.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow().template());
        // Anything that is not a template is rejected with an IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ITemplateAdapter.of("not a template"));
    }

    @Test
    void clientStartOffersTheConfigScreen() {
        var container = launcher.loader.containers.get("xycraft_core");
        var factory = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // The container offers a screen factory, and the factory must build a ConfigurationScreen
        // even with a null parent screen.
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(container, null));
    }

    @Test
    void colourLoaderAppliesColorsJsonAndFallsBackToDefaults() throws Exception {
        // The loader writes into the global colour enums, so every value is saved first and put
        // back in finally, to keep the changes out of other tests.
        int[] saved = new int[XyCraftColors.values().length];
        for (var color : XyCraftColors.values()) saved[color.ordinal()] = color.getColor();
        int creative = NotableColors.Creative.getColor();
        try {
            // Posting the event on the mod's bus collects the listeners the mod registers, and the
            // colour loader is picked out by its id.
            var event = launcher.loader.postModBus("xycraft_core", new AddClientReloadListenersEvent());
            var listener = event.getListeners().get(XyCraft.id("color_loader"));
            // Both the "#123456" and the "0x000001" forms are read, with the alpha byte forced to
            // FF; green is not in the file, so it gets its default.
            reload(listener, "{\"blue\": \"#123456\", \"creative\": \"0x000001\"}");
            assertEquals(0xFF123456, XyCraftColors.Blue.getColor());
            assertEquals(0xFF000001, NotableColors.Creative.getColor());
            assertEquals(0xFF00FF00, XyCraftColors.Green.getColor());
            // an unreadable file falls back to every default
            reload(listener, "{ not json");
            assertEquals(0xFF1164FF, XyCraftColors.Blue.getColor());
            assertEquals(0xFFE78122, NotableColors.Creative.getColor());
        } finally {
            for (var color : XyCraftColors.values()) color.setColor(saved[color.ordinal()]);
            NotableColors.Creative.setColor(creative);
        }
    }

    @Test
    void anUnreadableColourFallsBackAloneAndTheOthersStillApply() throws Exception {
        int[] saved = new int[XyCraftColors.values().length];
        for (var color : XyCraftColors.values()) saved[color.ordinal()] = color.getColor();
        try {
            var event = launcher.loader.postModBus("xycraft_core", new AddClientReloadListenersEvent());
            // Only blue has an unreadable value, so only blue falls back to its default while
            // green still takes 0xFF010203.
            reload(event.getListeners().get(XyCraft.id("color_loader")), "{\"blue\": \"blue\", \"green\": \"#010203\"}");
            assertEquals(0xFF1164FF, XyCraftColors.Blue.getColor());
            assertEquals(0xFF010203, XyCraftColors.Green.getColor());
        } finally {
            for (var color : XyCraftColors.values()) color.setColor(saved[color.ordinal()]);
        }
    }

    private static void reload(PreparableReloadListener listener, String colorsJson) throws Exception {
        // The manager serves only settings/colors.json, filled with the given text; every other
        // lookup finds nothing.
        ResourceManager manager = new ResourceManager() {
            @Override public Optional<Resource> getResource(Identifier id) {
                return id.equals(XyCore.id("settings/colors.json"))
                        ? Optional.of(new Resource(null, () -> new ByteArrayInputStream(colorsJson.getBytes(StandardCharsets.UTF_8))))
                        : Optional.empty();
            }
            @Override public java.util.Set<String> getNamespaces() { return java.util.Set.of(); }
            @Override public List<Resource> getResourceStack(Identifier id) { return getResource(id).stream().toList(); }
            @Override public Map<Identifier, Resource> listResources(String path, java.util.function.Predicate<Identifier> filter) { return Map.of(); }
            @Override public Map<Identifier, List<Resource>> listResourceStacks(String path, java.util.function.Predicate<Identifier> filter) { return Map.of(); }
            @Override public java.util.stream.Stream<net.minecraft.server.packs.PackResources> listPacks() { return java.util.stream.Stream.empty(); }
        };
        // The barrier passes the prepared result straight on, and with both executors running
        // tasks inline, get() returns only after the reload has applied.
        PreparableReloadListener.PreparationBarrier barrier = CompletableFuture::completedFuture;
        listener.reload(new PreparableReloadListener.SharedState(manager), Runnable::run, barrier, Runnable::run).get();
    }

    @Test
    void finishedReloadingMessageFollowsAServerDataReload() {
        var messages = new ArrayList<Component>();
        var minecraft = Minecraft.getInstance();
        var before = minecraft.player;
        // The override catches system messages in a list instead of showing them, and the real
        // client player is put back in finally.
        minecraft.player = new LocalPlayer(null, new GameProfile(UUID.randomUUID(), "tcorea_client")) {
            @Override public void sendSystemMessage(Component message) { messages.add(message); }
        };
        try {
            var recipes = new RecipesReceivedEvent(new RecipesReceivedEvent.RecipeMap(Map.of()));
            // tags received from a server packet do not arm the message
            NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(RegistryAccess.EMPTY, true, false));
            NeoForge.EVENT_BUS.post(recipes);
            assertEquals(List.of(), messages);
            // These flags arm the message; the first recipes event then sends it once, and the
            // second recipes event sends nothing more, so the message fires once per arming.
            NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(RegistryAccess.EMPTY, false, true));
            NeoForge.EVENT_BUS.post(recipes);
            NeoForge.EVENT_BUS.post(recipes);
            assertEquals(1, messages.size());
            assertEquals("xycraft.core.system.finished_reloading", ((TranslatableContents) messages.getFirst().getContents()).getKey());
        } finally {
            minecraft.player = before;
        }
    }

    @Test
    void advancedTooltipListsTheItemsTags() {
        // the aluminum wrench is in the shipped wrench tag, and through it an actuator and a quick-pickup tool
        var wrench = new ItemStack(MachinesContent.Item.AluminumWrench.item());
        var config = XyCore.ClientConfig.ShowItemTags;
        try {
            var normal = new ArrayList<Component>();
            NeoForge.EVENT_BUS.post(new ItemTooltipEvent(wrench, null, normal, TooltipFlag.ADVANCED, Item.TooltipContext.EMPTY));
            assertEquals(List.of(), normal); // show_item_tags is off by default
            config.set(true);
            // With the option on, a normal tooltip still gets no lines, so tags are listed only
            // for advanced tooltips.
            NeoForge.EVENT_BUS.post(new ItemTooltipEvent(wrench, null, normal, TooltipFlag.NORMAL, Item.TooltipContext.EMPTY));
            assertEquals(List.of(), normal);
            var advanced = new ArrayList<Component>();
            NeoForge.EVENT_BUS.post(new ItemTooltipEvent(wrench, null, advanced, TooltipFlag.ADVANCED, Item.TooltipContext.EMPTY));
            var lines = advanced.stream().map(Component::getString).toList();
            // A header comes first, then one line per tag indented by three spaces; tag order is
            // not fixed, so the tag lines are compared as a set.
            assertEquals("  Item Tags", lines.getFirst());
            assertEquals(Set.of("   c:tools/wrench", "   xycraft:tools/actuator", "   xycraft:tools/quick_pickup"), Set.copyOf(lines.subList(1, lines.size())));
        } finally {
            config.set(false);
        }
    }

    @Test
    void configsHoldTheirDefaultsInTheirSections() {
        assertEquals(EnergyParadigm.Neo, XyCore.ServerConfig.Paradigm.get());
        var client = XyCore.ClientConfig;
        assertEquals(2, client.ActuatorPickupDelay.get());
        // A value outside any section has a one-element path, while sectioned values have their
        // section's display name as the first element.
        assertEquals(List.of("actuator_pickup_delay"), client.ActuatorPickupDelay.getPath());
        assertEquals(List.of("Visuals", "fluid_unit"), client.FluidUnit.getPath());
        assertEquals(List.of("Debug Settings", "show_reload_message"), client.ShowReloadMessage.getPath());
        assertEquals(0.015, client.UIInterpolationSpeed.get());
        assertTrue(client.ShowReloadMessage.get());
        assertFalse(client.ShowHiddenRecipes.get());
        // The spec's check rejects 6, so 6 lies outside the allowed range for this value.
        assertFalse(client.ActuatorPickupDelay.getSpec().test(6));
        // the unit's constructor order (name, unit, milli unit) differs from its field order
        var buckets = CoreClientConfig.MeasuringUnit.Buckets;
        assertEquals(List.of("Bucket", "B", "mB"), List.of(buckets.Name, buckets.Unit, buckets.MilliUnit));
        var configs = launcher.loader.containers.get("xycraft_core").getConfigs();
        // The server config is registered under this file name and bound to this very spec
        // instance.
        assertTrue(configs.stream().anyMatch(c -> c.getFileName().equals("xycraft/core-server.toml") && c.spec() == XyCore.ServerConfig.getSpec()));
    }

    @Test
    void experimentalFlagAndItsServerDataPack() {
        assertNotNull(CoreFeatures.Experimental);
        // The experimental flag exists but is not among the default flags, so its content stays
        // off unless a world enables it.
        assertFalse(FeatureFlags.DEFAULT_FLAGS.contains(CoreFeatures.Experimental));
        List<Pack> data = new ArrayList<>();
        launcher.loader.postModBus("xycraft_core", new AddPackFindersEvent(PackType.SERVER_DATA, source -> source.accept(data::add)));
        var pack = data.getFirst();
        // The pack id is "mod/" followed by the resource location of the experimental datapack
        // folder; the pack is optional and sits at the top by default.
        assertEquals("mod/" + XyCore.resourceOld("data/xycraft/datapacks/experimental"), pack.getId());
        assertEquals("XyCraft: Misc", pack.getTitle().getString());
        assertFalse(pack.isRequired());
        assertEquals(Pack.Position.TOP, pack.getDefaultPosition());
        // The launcher records what each mod registered: exactly this one server-data pack, and no
        // client-resources entry.
        assertEquals(List.of(pack.getId()), launcher.registered.get("xycraft_core").get("packs SERVER_DATA"));
        assertFalse(launcher.registered.get("xycraft_core").containsKey("packs CLIENT_RESOURCES"));
    }

    @Test
    void modifierKeyIsLeftControlInTheXycraftCategory() {
        var event = launcher.loader.postModBus("xycraft_core", new RegisterKeyMappingsEvent());
        assertTrue(event.getKeyMappings().contains(CoreInput.MODIFIER));
        // The mapping is registered through the mod-bus event and must have the key code 341 and
        // the key_binds category.
        assertEquals(341, CoreInput.MODIFIER.getKeyCode());
        assertEquals(XyCraft.id("key_binds"), CoreInput.MODIFIER.getCategory().id());
    }

    @Test
    void multiblockComponentPlacedInTheLevelGetsItsBlockEntity() {
        var level = launcher.server.overworld();
        var pos = new BlockPos(12, 64, 12);
        // Placing the block with flag 3 has to create the component's block entity at that
        // position.
        level.setBlock(pos, CoreContent.Block.MultiBlock.block().defaultBlockState(), 3);
        assertInstanceOf(MultiBlockComponentBlock.Entity.class, level.getBlockEntity(pos));
        assertEquals(CoreContent.Block.MultiBlock.block().asItem(), CoreContent.Block.MultiBlock.item());
        assertTrue(CoreContent.Fluid.Errored.Source.get().defaultFluidState().isSource());
    }

    @Test
    void creativeTabFillerAddsOnlyTheTabsEnabledItems() {
        var tab = MachinesContent.Map.getTab().get();
        var key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow();
        // The plain parameters hold only the default flags, so the experimental charger must be
        // missing while the fabricator is present.
        var plain = new BuildCreativeModeTabContentsEvent(tab, key, new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false));
        XyCraft.addToCreativeTabs(plain, MachinesContent.Map);
        var items = plain.getParentEntries().stream().map(ItemStack::getItem).toList();
        assertTrue(items.contains(MachinesContent.Block.Fabricator.item()));
        assertFalse(items.contains(MachinesContent.Block.Charger.item())); // experimental
        // Joining the experimental flag into the enabled set lets the charger through for the same
        // tab.
        var experimental = new BuildCreativeModeTabContentsEvent(tab, key, new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS.join(FeatureFlagSet.of(CoreFeatures.Experimental)), false));
        XyCraft.addToCreativeTabs(experimental, MachinesContent.Map);
        assertTrue(experimental.getParentEntries().stream().anyMatch(s -> s.getItem() == MachinesContent.Block.Charger.item()));
        // core content has no tab, so it goes into none
        XyCraft.addToCreativeTabs(plain, CoreContent.Map);
        assertEquals(items.size(), plain.getParentEntries().size());
    }

    @Test
    void itemWidgetShowsItsFirstStackWhenItsListShrinksWhileCycling() {
        var widget = DrawableItem.create().item(new ItemStack[]{new ItemStack(Items.ANDESITE), new ItemStack(Items.DIORITE), new ItemStack(Items.GRANITE)}, 1);
        var graphics = new GuiGraphicsExtractor();
        // 122 draws move the cycle to the third stack, so the index is now 2.
        for (int i = 0; i < 2 * 61; i++) widget.draw(graphics, 0, 0, 0, 0, 0); // now on the third stack
        // The list shrinks to one stack while the index is still 2; the next draw and the tooltip
        // must fall back to the first stack instead of reading past the end.
        widget.item(new ItemStack(Items.COBBLESTONE));
        widget.draw(graphics, 0, 0, 0, 0, 0);
        var tooltip = new ArrayList<Component>();
        widget.appendToolTips(0.5, 0.5, tooltip);
        assertEquals(List.of(new ItemStack(Items.COBBLESTONE).getHoverName().getString()), tooltip.stream().map(Component::getString).toList());
    }

    @Test
    void guiQuadKeepsThePoseItWasSubmittedWith() {
        var submitted = new ArrayList<GuiElementRenderState>();
        // Submitted states are kept in a list instead of being drawn, so the pose each one holds
        // can be read afterwards.
        var graphics = new GuiGraphicsExtractor() {
            @Override public void submitGuiElementRenderState(GuiElementRenderState state) { submitted.add(state); }
        };
        graphics.pose().pushMatrix();
        graphics.pose().translate(40, 30);
        DrawableRenderState.submit(graphics, RenderPipelines.GUI_TEXTURED, null, 0, 0, 16, 16, 0, 0, 1, 1, -1);
        graphics.pose().popMatrix();
        // m20 and m21 are the translation part of the 3x2 pose; they still read 40 and 30 after
        // popMatrix, so the state kept the pose from the moment it was submitted instead of
        // following the live stack.
        var pose = ((DrawableRenderState) submitted.getFirst()).pose();
        assertEquals(40, pose.m20());
        assertEquals(30, pose.m21());
    }
}
