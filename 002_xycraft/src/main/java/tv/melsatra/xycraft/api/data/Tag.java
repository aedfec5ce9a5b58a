/*
 * Wraps a registry TagKey together with display names per locale, and records every instance in a
 * shared static set as it is built. All create overloads funnel into create(TagKey), which calls
 * the private constructor, so no Tag is built without being added to TagList. Names are attached
 * through chained withName calls and read back by locale, which gives null when no name was set.
 */
package tv.melsatra.xycraft.api.data;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.ExternalMod;

public final class Tag<T> {
    /**
     * Tag does not override equals, so two Tags over the same TagKey both stay in this set.
     * ObjectArraySet scans its elements linearly on each add.
     */
    public static ObjectSet<Tag<?>> TagList = new ObjectArraySet<>();

    private final TagKey<T> _tag;
    private final Object2ObjectMap<String, @Nullable String> _localization = new Object2ObjectOpenHashMap<>();

    public static <T> Tag<T> create(ResourceKey<? extends Registry<T>> resourceKey, ExternalMod externalMod, String path) {
        return create(TagKey.create(resourceKey, externalMod.resource(path)));
    }

    public static <T> Tag<T> create(ResourceKey<? extends Registry<T>> resourceKey, ExternalMod externalMod, TagKey<T> baseTag, String path) {
        // The new path nests under the base tag's path. For example, base path "ores" and path
        // "iron" give "ores/iron".
        return create(TagKey.create(resourceKey, externalMod.resource("%s/%s".formatted(baseTag.location().getPath(), path))));
    }

    public static <T> Tag<T> create(ResourceKey<? extends Registry<T>> resourceKey, String namespace, String path) {
        return create(TagKey.create(resourceKey, Identifier.fromNamespaceAndPath(namespace, path)));
    }

    public static <T> Tag<T> create(ResourceKey<? extends Registry<T>> resourceKey, Identifier id) {
        return create(TagKey.create(resourceKey, id));
    }

    public static <T> Tag<T> create(TagKey<T> tag) {
        return new Tag<>(tag);
    }

    private Tag(TagKey<T> tag) {
        this._tag = tag;
        // Runs in the constructor, so the tag is registered even if the caller discards the
        // result.
        TagList.add(this);
    }

    public Tag<T> withName(String localeId, String string) {
        // A later call with the same locale replaces the earlier name.
        this._localization.put(localeId, string);
        return this;
    }

    public @Nullable String getName(String localeId) {
        // Returns null for any locale that no withName call has filled.
        return this._localization.get(localeId);
    }

    public Tag<T> withName(String string) {
        // Shorthand that stores the name under the en_us locale.
        return this.withName("en_us", string);
    }

    public TagKey<T> tag() {
        return this._tag;
    }
}
