// The host's part of a start: loads the mods, posts the startup events in the host's order and prints what
// each mod registered. Usage: Launcher [--client] [--with mod1,mod2,...] [--data DIR]
package standin;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.serialization.JsonOps;
import mezz.jei.api.IModPlugin;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.event.RegisterItemModelsEvent;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.client.event.RegisterBlockStateModels;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import snownee.jade.api.IWailaPlugin;

public final class Launcher {
    public final ModLoader loader;
    /** What each mod registered, by heading, in the order of the start. */
    public final Map<String, Map<String, List<String>>> registered = new LinkedHashMap<>();
    public RegisterCommandsEvent commands;
    /** The server started after the mods, with its overworld. */
    public MinecraftServer server;
    /** Whether the world start reads the mods' tags, recipes and structure templates; a data run, as the host's, reads none. */
    public boolean serverData = true;
    /** What the world start read from the mods' data, per namespace: how many of each kind (tags, recipes...). */
    public final Map<String, Map<String, Integer>> loaded = new TreeMap<>();

    public Launcher(Dist dist, Set<String> compatMods) {
        this.loader = new ModLoader(dist, compatMods);
    }

    public static void main(String[] args) throws Exception {
        boolean client = false;
        Set<String> with = new HashSet<>();
        Path data = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--client" -> client = true;
                case "--with" -> with.addAll(Arrays.asList(args[++i].split(",")));
                case "--data" -> { data = Path.of(args[++i]); client = true; }
                default -> {
                    System.err.println("usage: Launcher [--client] [--with mod1,mod2,...] [--data DIR]");
                    System.exit(2);
                }
            }
        }
        Launcher launcher = new Launcher(client ? Dist.CLIENT : Dist.DEDICATED_SERVER, with);
        launcher.serverData = data == null;
        launcher.start();
        var generated = data == null ? Map.<String, Map<String, Integer>>of() : launcher.generateData(data);
        launcher.report(System.out);
        generated.forEach((modId, files) -> {
            System.out.println("== data generated by " + modId + ", per provider:");
            files.forEach((provider, count) -> System.out.println("  " + provider + ": " + count + " files"));
        });
        System.exit(launcher.loader.errors.isEmpty() ? 0 : 1);
    }

    /** Loads the mods and posts the startup events, as the host does before a world is played. */
    public void start() throws Exception {
        loader.load();
        for (String modId : loader.modClasses.keySet())
            registered.put(modId, new LinkedHashMap<>());

        loader.postModBus(new NewRegistryEvent());
        for (Registry<?> registry : List.copyOf(rootRegistries())) {
            for (String modId : loader.modClasses.keySet()) {
                Set<String> before = new HashSet<>(keys(registry));
                loader.postModBus(modId, new RegisterEvent(registry.key(), registry));
                List<String> added = keys(registry).stream().filter(k -> !before.contains(k)).sorted().toList();
                if (!added.isEmpty())
                    record(modId, "registry " + registry.key().identifier(), added);
            }
        }
        eachMod(RegisterCapabilitiesEvent::new, "capabilities");
        eachMod(EntityAttributeModificationEvent::new, "attribute modifications");
        eachMod(FMLCommonSetupEvent::new, null);
        for (String modId : loader.modClasses.keySet()) {
            var payloads = loader.postModBus(modId, new RegisterPayloadHandlersEvent());
            for (var registrar : payloads.getRegistrars())
                record(modId, "payloads", registrar.getPayloads().values().stream().map(p -> p.id() + " " + p.direction()).toList());
        }
        if (loader.dist == Dist.CLIENT) {
            eachMod(FMLClientSetupEvent::new, null);
            eachMod(RegisterClientPayloadHandlersEvent::new, null);
            eachMod(RegisterMenuScreensEvent::new, "screens");
            eachMod(EntityRenderersEvent.RegisterRenderers::new, "renderers");
            eachMod(RegisterParticleProvidersEvent::new, "particle providers");
            eachMod(RegisterKeyMappingsEvent::new, "key mappings");
            eachMod(RegisterColorHandlersEvent.ItemTintSources::new, "item tint sources");
            eachMod(RegisterColorHandlersEvent.BlockTintSources::new, "block tint sources");
            eachMod(RegisterBlockStateModels::new, "block state models");
            eachMod(RegisterClientTooltipComponentFactoriesEvent::new, "tooltip components");
            eachMod(AddClientReloadListenersEvent::new, "reload listeners");
            eachMod(RegisterItemModelsEvent::new, "item models");
            eachMod(RegisterFluidModelsEvent::new, "fluid models");
            eachMod(RegisterRangeSelectItemModelPropertyEvent::new, "item model properties");
            eachMod(RegisterPictureInPictureRenderersEvent::new, "picture-in-picture renderers");
            eachMod(RegisterRenderStateModifiersEvent::new, "render state modifiers");
            eachMod(RegisterClientExtensionsEvent::new, "client extensions");
        }
        for (PackType type : loader.dist == Dist.CLIENT ? PackType.values() : new PackType[] {PackType.SERVER_DATA}) {
            for (String modId : loader.modClasses.keySet()) {
                // A source offers null for a pack folder without a pack.mcmeta (Pack.readMetaAndCreate): only packs found are listed.
                List<String> packs = new ArrayList<>();
                loader.postModBus(modId, new AddPackFindersEvent(type, source -> source.accept(pack -> { if (pack != null) packs.add(pack.getId()); })));
                record(modId, "packs " + type, packs);
            }
        }
        Registry<CreativeModeTab> tabs = BuiltInRegistries.CREATIVE_MODE_TAB;
        for (var entry : List.copyOf(tabs.entrySet())) {
            var parameters = new CreativeModeTab.ItemDisplayParameters(FeatureFlags.DEFAULT_FLAGS, false);
            eachMod(() -> new BuildCreativeModeTabContentsEvent(entry.getValue(), entry.getKey(), parameters), "creative tab " + entry.getKey().identifier());
        }

        var registryAccess = loadDataRegistries();
        server = new MinecraftServer(registryAccess);
        var overworld = new ServerLevel(server, Level.OVERWORLD, registryAccess);
        server.addLevel(overworld);
        if (serverData) {
            loadTags();
            loadRecipes(overworld::enabledFeatures);
            loadStructureTemplates(server.getStructureManager());
        }
        var context = CommandBuildContext.simple(RegistryAccess.EMPTY, FeatureFlags.DEFAULT_FLAGS);
        commands = loader.postGameBus(new RegisterCommandsEvent(new Commands(Commands.CommandSelection.ALL, context).getDispatcher(), Commands.CommandSelection.ALL, context));
        loader.postGameBus(new LevelEvent.Load(overworld));
        loader.postGameBus(new ServerStartingEvent(server));
        loader.postGameBus(new ServerStartedEvent(server));
        startPlugins();
        for (var entry : loader.containers.entrySet())
            if (registered.containsKey(entry.getKey()))
            {
                record(entry.getKey(), "configs", entry.getValue().getConfigs().stream().map(ModConfig::getFileName).toList());
                record(entry.getKey(), "extension points", entry.getValue().getExtensionPoints().stream().map(Class::getSimpleName).toList());
            }
    }

    /**
     * What JEI and Jade do with the plugins they find by annotation: construct them and hand them their
     * registrations (Jade's); JEI's own registrations need its runtime, so its plugins are only constructed.
     */
    private void startPlugins() {
        for (Class<?> type : loader.plugins) {
            // A plugin belongs to the mod whose entry class's package holds it.
            String modId = loader.modClasses.entrySet().stream()
                    .filter(e -> type.getName().startsWith(e.getValue().getFirst().getPackageName() + "."))
                    .map(Map.Entry::getKey).findFirst().orElse(null);
            if (modId == null)
                continue;
            try {
                Object plugin = type.getDeclaredConstructor().newInstance();
                if (plugin instanceof IModPlugin jei)
                    record(modId, "jei plugins", List.of(String.valueOf(jei.getPluginUid())));
                if (plugin instanceof IWailaPlugin jade) {
                    List<String> providers = new ArrayList<>();
                    jade.register((provider, target) -> providers.add("server data for " + target.getSimpleName()));
                    if (loader.dist == Dist.CLIENT)
                        jade.registerClient((provider, target) -> providers.add("component for " + target.getSimpleName()));
                    record(modId, "jade providers", providers);
                }
            } catch (Throwable e) {
                loader.errors.add("plugin " + type.getName() + ": " + ModLoader.describe(e));
            }
        }
    }

    /** The data-driven registries the mods read while the server runs, filled from the data files of the mods. */
    private RegistryAccess loadDataRegistries() throws IOException {
        var clocks = new MappedRegistry<WorldClock>(Registries.WORLD_CLOCK);
        for (Identifier id : dataFiles(Registries.WORLD_CLOCK.identifier().getPath(), ".json").keySet())
            Registry.register(clocks, id, new WorldClock());
        // The host fills the enchantments from the vanilla data pack; only the ones the mods name are held here.
        var enchantments = new MappedRegistry<Enchantment>(Registries.ENCHANTMENT);
        Registry.register(enchantments, Enchantments.SILK_TOUCH, new Enchantment(Component.translatable("enchantment.minecraft.silk_touch"), 1));
        Registry.register(enchantments, Enchantments.FORTUNE, new Enchantment(Component.translatable("enchantment.minecraft.fortune"), 3));
        return new RegistryAccess.ImmutableRegistryAccess(List.of(clocks, enchantments));
    }

    /**
     * The tags of the mods' data, as the host's tag loader reads them at a world start: the files under
     * data/<namespace>/tags/<registry>/ of every root, merged ("replace" drops what earlier roots listed), "#tag"
     * entries expanded and optional entries that name nothing left out, each tag bound to its registry. A tag with a
     * required entry that names nothing stays unbound and is an error.
     */
    private void loadTags() throws IOException {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY)
            if (registry instanceof MappedRegistry<?> mapped)
                loadTags(mapped);
    }

    private <T> void loadTags(MappedRegistry<T> registry) throws IOException {
        Map<Identifier, List<TagEntry>> tags = new LinkedHashMap<>();
        for (var file : dataFiles(Registries.tagsDirPath(registry.key()), ".json").entrySet()) {
            List<TagEntry> entries = new ArrayList<>();
            for (Path path : file.getValue()) {
                try {
                    JsonObject json = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean())
                        entries.clear();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        // "id", "#tag", or {"id": ..., "required": false}
                        JsonObject object = value.isJsonObject() ? value.getAsJsonObject() : null;
                        String name = object != null ? object.get("id").getAsString() : value.getAsString();
                        boolean tag = name.startsWith("#");
                        entries.add(new TagEntry(Identifier.parse(tag ? name.substring(1) : name), tag, object == null || !object.has("required") || object.get("required").getAsBoolean()));
                    }
                } catch (IOException | RuntimeException e) {
                    loader.errors.add("tag " + registry.key().identifier() + " " + file.getKey() + ": " + ModLoader.describe(e));
                }
            }
            tags.put(file.getKey(), entries);
        }
        Set<Identifier> hostTags = new TreeSet<>(Comparator.comparing(Identifier::toString));
        for (Identifier id : tags.keySet()) {
            List<String> missing = new ArrayList<>();
            List<Holder<T>> contents = tagContents(registry, tags, id, new HashSet<>(), hostTags, missing);
            if (!missing.isEmpty()) {
                loader.errors.add("tag " + registry.key().identifier() + " " + id + ": names nothing for " + missing);
                continue;
            }
            registry.bindTag(TagKey.create(registry.key(), id), contents);
            count(id.getNamespace(), "tags");
        }
        for (Identifier id : hostTags)
            count(id.getNamespace(), "tags of the host's data named (not held here, empty)");
    }

    /**
     * The holders a tag lists, its "#tag" entries expanded; required entries that name nothing go to {@code missing}. The
     * host's own data (vanilla's and NeoForge's "minecraft" and "c" tags) is not held here: a tag of theirs that no
     * file of the mods fills goes to {@code hostTags} and counts as empty.
     */
    private static <T> List<Holder<T>> tagContents(MappedRegistry<T> registry, Map<Identifier, List<TagEntry>> tags, Identifier id, Set<Identifier> open,
                                                   Set<Identifier> hostTags, List<String> missing) {
        List<Holder<T>> contents = new ArrayList<>();
        open.add(id);
        for (TagEntry entry : tags.get(id)) {
            if (entry.tag() && !tags.containsKey(entry.id()) && Set.of(Identifier.DEFAULT_NAMESPACE, "c").contains(entry.id().getNamespace())) {
                hostTags.add(entry.id());
                continue;
            }
            boolean found = entry.tag() ? tags.containsKey(entry.id()) && !open.contains(entry.id()) : registry.containsKey(entry.id());
            if (!found) {
                if (entry.required())
                    missing.add(entry.toString());
                continue;
            }
            for (Holder<T> holder : entry.tag() ? tagContents(registry, tags, entry.id(), open, hostTags, missing) : List.<Holder<T>>of(registry.get(entry.id()).orElseThrow()))
                if (!contents.contains(holder))
                    contents.add(holder);
        }
        open.remove(id);
        return contents;
    }

    /**
     * The recipes of the mods' data into the server's RecipeManager, as the host's recipe loader reads them: a file whose
     * "neoforge:conditions" do not all hold is left out, the others are decoded by the codec of the serializer their
     * "type" names. The stand-in has serializers only for the vanilla types whose recipes the mods' code looks up
     * (crafting, smelting); files of other vanilla types are counted by type and not loaded. Then the server's reload
     * listeners run, as after a data load.
     */
    private void loadRecipes(ICondition.IContext context) throws IOException {
        RecipeManager recipes = server.getRecipeManager();
        var ops = RegistryOps.create(JsonOps.INSTANCE, HolderLookup.Provider.create(BuiltInRegistries.REGISTRY.stream().map(r -> (HolderLookup.RegistryLookup<?>) r)));
        for (var file : dataFiles(Registries.elementsDirPath(Registries.RECIPE), ".json").entrySet()) {
            Identifier id = file.getKey();
            try {
                JsonObject json = JsonParser.parseString(Files.readString(file.getValue().getLast())).getAsJsonObject();
                if (json.has("neoforge:conditions") && !ICondition.CODEC.listOf().parse(ops, json.get("neoforge:conditions")).getOrThrow().stream().allMatch(c -> c.test(context))) {
                    count(id.getNamespace(), "recipes left out by their conditions");
                    continue;
                }
                Identifier type = Identifier.parse(json.get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(type);
                if (serializer == null && type.getNamespace().equals(Identifier.DEFAULT_NAMESPACE)) {
                    count(id.getNamespace(), "recipes of " + type + " (a type not modelled here, not loaded)");
                    continue;
                }
                if (serializer == null)
                    throw new IllegalStateException("no recipe serializer " + type);
                recipes.addRecipe(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), serializer.codec().codec().parse(ops, json).getOrThrow()));
                count(id.getNamespace(), "recipes");
            } catch (IOException | RuntimeException e) {
                loader.errors.add("recipe " + id + ": " + ModLoader.describe(e));
            }
        }
        // The listeners get no resources: the only ones the mods add rebuild their lists from the recipe manager.
        var event = NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent(new ReloadableServerResources(recipes)));
        for (PreparableReloadListener listener : event.getListeners().values())
            listener.reload(new PreparableReloadListener.SharedState(ResourceManager.Empty.INSTANCE), Runnable::run, CompletableFuture::completedFuture, Runnable::run).join();
    }

    /**
     * The structure templates of the mods' data ({@code data/<ns>/structure/**.nbt}) into the server's template
     * manager, counted per namespace; a file that cannot be read is in {@code loader.errors}.
     */
    private void loadStructureTemplates(StructureTemplateManager manager) throws IOException {
        for (var file : dataFiles("structure", ".nbt").entrySet()) {
            for (Path path : file.getValue()) {
                try (var in = Files.newInputStream(path)) {
                    manager.load(file.getKey(), in);
                    count(file.getKey().getNamespace(), "structure templates");
                } catch (IOException | RuntimeException e) {
                    loader.errors.add("structure template " + file.getKey() + ": " + ModLoader.describe(e));
                }
            }
        }
    }

    /** The files with the extension under data/<namespace>/<folder>/ of every root, by id (namespace:path without it), in root order. */
    private Map<Identifier, List<Path>> dataFiles(String folder, String extension) throws IOException {
        Map<Identifier, List<Path>> found = new TreeMap<>(Comparator.comparing(Identifier::toString));
        for (Path root : loader.roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data))
                continue;
            try (var namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path base = namespace.resolve(folder);
                    if (!Files.isDirectory(base))
                        continue;
                    try (var files = Files.walk(base)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(extension)).sorted().toList()) {
                            String path = base.relativize(file).toString();
                            Identifier id = Identifier.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), path.substring(0, path.length() - extension.length()));
                            found.computeIfAbsent(id, i -> new ArrayList<>()).add(file);
                        }
                    }
                }
            }
        }
        return found;
    }

    private void count(String namespace, String kind) {
        loaded.computeIfAbsent(namespace, n -> new LinkedHashMap<>()).merge(kind, 1, Integer::sum);
    }

    /**
     * A client data run, as the host does it after the start: posts GatherDataEvent.Client to each mod's bus with a
     * DataGenerator writing under {@code dir}, runs the providers the mod added and returns, per mod, the files
     * each provider wrote. Providers that threw are in {@code loader.errors}.
     */
    public Map<String, Map<String, Integer>> generateData(Path dir) {
        var lookup = java.util.concurrent.CompletableFuture.completedFuture(net.minecraft.data.registries.VanillaRegistries.createLookup());
        Map<String, Map<String, Integer>> written = new LinkedHashMap<>();
        for (String modId : loader.modClasses.keySet()) {
            var generator = new net.minecraft.data.DataGenerator(dir, net.minecraft.DetectedVersion.BUILT_IN, true);
            loader.postModBus(modId, new net.neoforged.neoforge.data.event.GatherDataEvent.Client(generator, lookup));
            try {
                generator.run();
            } catch (IllegalStateException e) {
                generator.getFailed().forEach((provider, error) -> loader.errors.add("data " + modId + " " + provider + ": " + ModLoader.describe(error)));
            }
            written.put(modId, generator.getWritten());
        }
        return written;
    }

    /**
     * One game tick of the server, as the host runs it: the tick events around each level's work, then each joined
     * player's own tick (PlayerTickEvent.Pre and Post), which the host runs from the player's connection.
     */
    public static void tick(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(() -> true, server));
        for (ServerLevel level : server.getAllLevels()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(() -> true, level));
            level.tick(() -> true);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(() -> true, level));
        }
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers()))
            player.tick();
        server.tickServer();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, server));
    }

    /** Posts a fresh event to each mod's bus and records what the event collected under the heading. */
    private void eachMod(Supplier<? extends Event> factory, String heading) {
        for (String modId : loader.modClasses.keySet()) {
            Event event = loader.postModBus(modId, factory.get());
            if (heading != null)
                record(modId, heading, collected(event));
        }
    }

    /** The entries an event collected: every map or collection its public getters hand out. */
    private static List<String> collected(Event event) {
        List<String> found = new ArrayList<>();
        for (Method method : event.getClass().getMethods()) {
            if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class)
                continue;
            Class<?> type = method.getReturnType();
            if (!Map.class.isAssignableFrom(type) && !Collection.class.isAssignableFrom(type))
                continue;
            try {
                Object value = method.invoke(event);
                Collection<?> items = value instanceof Map<?, ?> map ? map.keySet() : (Collection<?>) value;
                for (Object item : items)
                    found.add(String.valueOf(item));
            } catch (ReflectiveOperationException ignored) {
                // a getter that needs more than the event holds tells nothing here
            }
        }
        return found;
    }

    private void record(String modId, String heading, List<String> entries) {
        if (!entries.isEmpty())
            registered.get(modId).computeIfAbsent(heading, h -> new ArrayList<>()).addAll(entries);
    }

    /** The registries in the order the host fills them: data component types first, as items use them. */
    private static Collection<Registry<?>> rootRegistries() {
        List<Registry<?>> all = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(all::add);
        all.sort(Comparator.comparing(registry -> !registry.key().equals(Registries.DATA_COMPONENT_TYPE)));
        return all;
    }

    private static Set<String> keys(Registry<?> registry) {
        Set<String> keys = new TreeSet<>();
        registry.keySet().forEach(id -> keys.add(id.toString()));
        return keys;
    }

    /** The command literals, three levels deep, e.g. "/xycraft debug blockstates". */
    private static void printCommands(PrintStream out, CommandNode<?> node, String path, int depth) {
        for (CommandNode<?> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode<?>))
                continue;
            String childPath = path + " " + child.getName();
            if (depth == 2 || child.getChildren().stream().noneMatch(LiteralCommandNode.class::isInstance))
                out.println("  /" + childPath.strip());
            else
                printCommands(out, child, childPath, depth + 1);
        }
    }

    public void report(PrintStream out) {
        for (String modId : loader.containers.keySet()) {
            if (loader.missing.contains(modId)) {
                out.println("== " + modId + ": not in the build yet (no @Mod class found)");
                continue;
            }
            out.println("== " + modId + " (" + loader.modClasses.get(modId).stream().map(Class::getSimpleName).toList() + ")");
            registered.get(modId).forEach((heading, entries) -> {
                out.println("  " + heading + " (" + entries.size() + ")");
                entries.forEach(e -> out.println("    " + e));
            });
        }
        if (commands != null) {
            out.println("== commands");
            printCommands(out, commands.getDispatcher().getRoot(), "", 0);
        }
        if (!loaded.isEmpty()) {
            out.println("== server data read at the world start, per namespace");
            loaded.forEach((namespace, counts) -> out.println("  " + namespace + ": " + String.join("; ",
                    counts.entrySet().stream().map(e -> e.getKey() + " " + e.getValue()).toList())));
        }
        for (String error : loader.errors)
            out.println("!! " + error);
    }
}
