// Stand-in for the host's ModConfigSpec: a tree of config values with defaults, ranges, comments and translation keys.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;
import org.jspecify.annotations.Nullable;

public class ModConfigSpec implements IConfigSpec {
    private final Config spec;
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(Config spec, List<ConfigValue<?>> values) {
        this.spec = spec;
        this.values = List.copyOf(values);
    }

    /** The spec tree: sections are nested Configs, leaves are ValueSpecs. */
    public Config getSpec() {
        return spec;
    }

    /** A nested map addressed by dotted paths or path lists. */
    public static final class Config {
        private final Map<String, Object> entries = new LinkedHashMap<>();

        public @Nullable Object get(List<String> path) {
            Object current = this;
            for (String part : path) {
                if (!(current instanceof Config config)) return null;
                current = config.entries.get(part);
            }
            return current;
        }

        void set(List<String> path, Object value) {
            Config current = this;
            for (int i = 0; i < path.size() - 1; i++) {
                current = (Config) current.entries.computeIfAbsent(path.get(i), k -> new Config());
            }
            current.entries.put(path.get(path.size() - 1), value);
        }
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final Config spec = new Config();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final Map<List<String>, String> sectionTranslations = new LinkedHashMap<>();
        private @Nullable String comment;
        private @Nullable String translationKey;
        private boolean worldRestart;
        /**
         * Nothing in this stub sets gameRestart to true, so every ValueSpec gets false; NeoForge's
         * Builder has a gameRestart() method for that.
         */
        private boolean gameRestart;

        public Builder() {
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder translation(String translationKey) {
            this.translationKey = translationKey;
            return this;
        }

        public Builder worldRestart() {
            this.worldRestart = true;
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            List<String> section = List.copyOf(currentPath);
            if (comment != null) sectionComments.put(section, comment);
            if (translationKey != null) sectionTranslations.put(section, translationKey);
            clearContext();
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + currentPath.size() + " exist");
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private void clearContext() {
            comment = null;
            translationKey = null;
            worldRestart = false;
            gameRestart = false;
        }

        private <T, V extends ConfigValue<T>> V define(String path, T defaultValue, Predicate<Object> validator, @Nullable Range<?> range, ValueFactory<T, V> factory) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.addAll(split(path));
            ValueSpec valueSpec = new ValueSpec(defaultValue, validator, range, comment, translationKey, worldRestart, gameRestart);
            spec.set(fullPath, valueSpec);
            V value = factory.create(List.copyOf(fullPath), defaultValue, valueSpec);
            values.add(value);
            clearContext();
            return value;
        }

        private interface ValueFactory<T, V extends ConfigValue<T>> {
            V create(List<String> path, T defaultValue, ValueSpec spec);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return this.<Boolean, BooleanValue>define(path, defaultValue, o -> o instanceof Boolean, null, BooleanValue::new);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(Integer.class, min, max);
            return this.<Integer, IntValue>define(path, defaultValue, range::test, range, IntValue::new);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(Double.class, min, max);
            return this.<Double, DoubleValue>define(path, defaultValue, range::test, range, DoubleValue::new);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            Class<?> type = defaultValue.getDeclaringClass();
            return this.<V, EnumValue<V>>define(path, defaultValue, type::isInstance, null, EnumValue::new);
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() calls: " + currentPath);
            for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
                // This stub stores each section comment as a "__comment" entry inside that
                // section's Config, so Config.get on such a path returns the comment; NeoForge
                // keeps section comments in a separate map beside the values.
                if (spec.get(e.getKey()) instanceof Config section) section.entries.putIfAbsent("__comment", e.getValue());
            }
            return new ModConfigSpec(spec, values);
        }
    }

    public static class Range<V extends Comparable<? super V>> implements Predicate<Object> {
        private final Class<? extends V> clazz;
        private final V min;
        private final V max;

        /**
         * This stub accepts min greater than max, and such a range then rejects every value, for
         * example min 5 and max 1 fails both compareTo checks; NeoForge's Range throws
         * IllegalArgumentException for that case.
         */
        Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        @Override
        public boolean test(Object t) {
            if (!clazz.isInstance(t)) return false;
            V c = clazz.cast(t);
            return c.compareTo(min) >= 0 && c.compareTo(max) <= 0;
        }

        @Override
        public String toString() {
            return "[" + min + " .. " + max + "]";
        }
    }

    public static class ValueSpec {
        private final Object defaultValue;
        private final Predicate<Object> validator;
        private final @Nullable Range<?> range;
        private final @Nullable String comment;
        private final @Nullable String translationKey;
        private final boolean worldRestart;
        private final boolean gameRestart;

        ValueSpec(Object defaultValue, Predicate<Object> validator, @Nullable Range<?> range, @Nullable String comment, @Nullable String translationKey, boolean worldRestart, boolean gameRestart) {
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.range = range;
            this.comment = comment;
            this.translationKey = translationKey;
            this.worldRestart = worldRestart;
            this.gameRestart = gameRestart;
        }

        public @Nullable String getTranslationKey() {
            return translationKey;
        }

        public boolean test(Object value) {
            return validator.test(value);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final ValueSpec spec;
        private T value;

        ConfigValue(List<String> path, T defaultValue, ValueSpec spec) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.spec = spec;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        /**
         * This stub returns the default until set() is called; NeoForge's ConfigValue.get throws
         * IllegalStateException while its config is not loaded.
         */
        @Override
        public T get() {
            return value;
        }

        public ValueSpec getSpec() {
            return spec;
        }

        /** Sets the value; values the spec rejects (wrong type or out of range) are refused. */
        public void set(T value) {
            if (value == null || !spec.test(value)) throw new IllegalArgumentException("Invalid value " + value + " for config " + String.join(".", path));
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(List<String> path, Boolean defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec);
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(List<String> path, Integer defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec);
        }

        @Override
        public int getAsInt() {
            return get();
        }
    }

    public static class LongValue extends ConfigValue<Long> implements LongSupplier {
        LongValue(List<String> path, Long defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec);
        }

        @Override
        public long getAsLong() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        DoubleValue(List<String> path, Double defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec);
        }

        @Override
        public double getAsDouble() {
            return get();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec);
        }
    }
}
