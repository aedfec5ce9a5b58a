// Stand-in for the host's Util: the general helpers the project calls.
package net.minecraft.util;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public final class Util {
    private Util() {
    }

    public static <T> T make(Supplier<T> factory) { return factory.get(); }

    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    public static String makeDescriptionId(String type, @Nullable Identifier id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public static <K extends Enum<K>, V> Map<K, V> makeEnumMap(Class<K> type, Function<K, V> valueFactory) {
        EnumMap<K, V> map = new EnumMap<>(type);
        for (K key : type.getEnumConstants()) map.put(key, valueFactory.apply(key));
        return map;
    }

    /**
     * The name is ignored here; the host, in development runs, renames the thread while the
     * runnable runs.
     */
    public static Runnable name(Runnable runnable, Supplier<String> name) { return runnable; }
}
