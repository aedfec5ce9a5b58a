// The host's mod loading, reduced to what a start needs: finds the mods by their neoforge.mods.toml and
// @Mod classes, builds a bus per mod, constructs the mods and registers their @EventBusSubscriber classes.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);

    public final Dist dist;
    public final Set<String> compatMods;
    /** The mods declared in the mods.toml files, in file order, with their containers. */
    public final Map<String, ModContainer> containers = new LinkedHashMap<>();
    /** The mod ids whose classes are not in the build. */
    public final List<String> missing = new ArrayList<>();
    /** The constructed @Mod classes per mod id. */
    public final Map<String, List<Class<?>>> modClasses = new LinkedHashMap<>();
    /** The classes of the mods that carry a compat mod's plugin annotation (JEI's @JeiPlugin, Jade's @WailaPlugin). */
    public final List<Class<?>> plugins = new ArrayList<>();
    /** The roots the mods' classes and resources are read from. */
    public final List<Path> roots = new ArrayList<>();
    /** Every listener that threw, as "event: error". */
    public final List<String> errors = new ArrayList<>();

    static {
        // The event bus logs through log4j; without a logging backend it uses log4j's simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public ModLoader(Dist dist, Set<String> compatMods) {
        this.dist = dist;
        this.compatMods = compatMods;
    }

    /** Finds the mods, constructs them and registers their subscribers. */
    public void load() throws IOException {
        Bootstrap.bootStrap();
        List<String> classNames = new ArrayList<>();
        var resources = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (resources.hasMoreElements()) {
            URL url = resources.nextElement();
            Path root = rootOf(url);
            roots.add(root);
            String toml;
            try (InputStream in = url.openStream()) {
                toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher m = MOD_ID.matcher(toml.replaceAll("(?s)\\[\\[dependencies.*", ""));
            while (m.find()) {
                containers.put(m.group(1), new ModContainer(m.group(1), BusBuilder.builder().build()));
                ModList.get().add(m.group(1), root);
            }
            classNames.addAll(classesUnder(root));
        }
        // The compat mods are only listed as loaded, with the working directory as their root, so
        // depends checks and isLoaded see them; none of their own classes are constructed or
        // subscribed here.
        for (String compat : compatMods)
            ModList.get().add(compat, Path.of("."));

        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : classNames) {
            Class<?> type;
            try {
                type = Class.forName(name, false, ModLoader.class.getClassLoader());
            } catch (Throwable e) {
                continue;
            }
            if (type.isAnnotationPresent(Mod.class))
                mods.add(type);
            if (type.isAnnotationPresent(EventBusSubscriber.class))
                subscribers.add(type);
            if (compatMods.contains("jei") && type.isAnnotationPresent(mezz.jei.api.JeiPlugin.class)
                    || compatMods.contains("jade") && type.isAnnotationPresent(snownee.jade.api.WailaPlugin.class))
                plugins.add(type);
        }
        // Entry classes for every side come before the client-only ones, as in the host.
        mods.sort(Comparator.comparing((Class<?> c) -> c.getAnnotation(Mod.class).dist().length == 1).thenComparing(Class::getName));

        for (var entry : containers.entrySet()) {
            String modId = entry.getKey();
            ModContainer container = entry.getValue();
            ModLoadingContext.get().setActiveContainer(container);
            List<Class<?>> constructed = new ArrayList<>();
            for (Class<?> type : mods) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod.value().equals(modId) && runsHere(mod.dist()) && Arrays.stream(mod.depends()).allMatch(ModList.get()::isLoaded)) {
                    construct(type, container);
                    constructed.add(type);
                }
            }
            if (constructed.isEmpty()) {
                missing.add(modId);
                continue;
            }
            modClasses.put(modId, constructed);
            for (Class<?> type : subscribers) {
                EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
                // Without a modid a subscriber belongs to the first mod of the file it ships in.
                boolean ours = sub.modid().isEmpty() ? modId.equals(containers.keySet().iterator().next()) : sub.modid().equals(modId);
                if (ours && runsHere(sub.value()))
                    subscribe(type, container.getEventBus());
            }
        }
        ModLoadingContext.get().setActiveContainer(null);
    }

    /** Posts an event to every loaded mod's bus, each with its mod as the active one. */
    public <T extends Event> void postModBus(T event) {
        for (String modId : modClasses.keySet())
            postModBus(modId, event);
    }

    public <T extends Event> T postModBus(String modId, T event) {
        ModContainer container = containers.get(modId);
        ModLoadingContext.get().setActiveContainer(container);
        try {
            container.getEventBus().post(event);
        } catch (Throwable e) {
            errors.add(modId + " " + event.getClass().getSimpleName() + ": " + describe(e));
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
        return event;
    }

    /** Posts an event to the game bus. */
    public <T extends Event> T postGameBus(T event) {
        try {
            NeoForge.EVENT_BUS.post(event);
        } catch (Throwable e) {
            errors.add(event.getClass().getSimpleName() + ": " + describe(e));
        }
        return event;
    }

    private boolean runsHere(Dist[] dists) {
        return Arrays.asList(dists).contains(dist);
    }

    private void construct(Class<?> type, ModContainer container) {
        try {
            // Takes the first declared constructor of any visibility, whereas NeoForge requires
            // the @Mod class to have exactly one public constructor.
            Constructor<?> ctor = type.getDeclaredConstructors()[0];
            ctor.setAccessible(true);
            Object[] args = Arrays.stream(ctor.getParameterTypes()).map(p -> {
                if (p == IEventBus.class) return container.getEventBus();
                if (p == ModContainer.class) return container;
                if (p == Dist.class) return dist;
                throw new IllegalArgumentException("mod constructor parameter " + p.getName());
            }).toArray();
            ctor.newInstance(args);
        } catch (Throwable e) {
            errors.add("constructing " + type.getName() + ": " + describe(e));
        }
    }

    /** Static @SubscribeEvent methods go to the mod bus for mod-bus events and to the game bus for the rest. */
    @SuppressWarnings("unchecked")
    private void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            // Non-static methods and those without exactly one parameter are skipped here, where
            // NeoForge's bus throws when a class with such a @SubscribeEvent method is registered.
            if (annotation == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1)
                continue;
            Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), (Class<Event>) eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            });
        }
    }

    static String describe(Throwable e) {
        while (e.getCause() != null && (e instanceof RuntimeException && e.getMessage() != null && e.getMessage().startsWith("java.") || e instanceof ReflectiveOperationException || e instanceof ExceptionInInitializerError))
            e = e.getCause();
        var where = Arrays.stream(e.getStackTrace()).filter(s -> s.getClassName().startsWith("tv.")).findFirst();
        return e + where.map(s -> " at " + s).orElse("");
    }

    private static Path rootOf(URL tomlUrl) throws IOException {
        String text = tomlUrl.toString();
        String base = text.substring(0, text.length() - "META-INF/neoforge.mods.toml".length());
        try {
            if (base.startsWith("jar:")) {
                String jar = base.substring(4, base.indexOf("!/"));
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(Path.of(new URL(jar).toURI()));
                } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(new URL(jar).toURI());
                }
                return fs.getPath("/");
            }
            return Path.of(new URL(base).toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static List<String> classesUnder(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(root::relativize).map(Path::toString)
                    .filter(p -> p.endsWith(".class") && !p.endsWith("module-info.class") && !p.endsWith("package-info.class"))
                    .map(p -> p.substring(0, p.length() - 6).replace('/', '.').replace('\\', '.'))
                    .sorted().toList();
        }
    }
}
