// Not a stand-in: writes the stand-ins' data objects (loot tables, recipes, item models, registry entries) as plain
// JSON, where the host would use each class's codec. Ids for registered things and keys, the serialized name for
// enums, the components of records and the fields of other objects; a class's own static CODEC where it has one.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;

public final class PlainJson {
    private static final int MAX_DEPTH = 24;

    private PlainJson() {
    }

    public static JsonElement of(Object value) {
        return of(value, new IdentityHashMap<>(), 0);
    }

    private static JsonElement of(Object value, IdentityHashMap<Object, Boolean> open, int depth) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement json) return json;
        if (value instanceof Boolean b) return new JsonPrimitive(b);
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (value instanceof CharSequence || value instanceof Character || value instanceof Identifier) return new JsonPrimitive(value.toString());
        if (value instanceof ResourceKey<?> key) return new JsonPrimitive(key.identifier().toString());
        if (value instanceof TagKey<?> tag) return new JsonPrimitive("#" + tag.location());
        // A component is written as its plain resolved text, so its style and translation
        // structure are dropped, unlike the host's component codec.
        if (value instanceof Component component) return new JsonPrimitive(component.getString());
        if (value instanceof StringRepresentable named) return new JsonPrimitive(named.getSerializedName());
        // An enum that is not StringRepresentable and has no CODEC field falls back to its
        // lower-cased constant name, which need not be what the host's own codec writes.
        if (value instanceof Enum<?> e) return java.util.Objects.requireNonNullElseGet(encodeWithCodec(value), () -> new JsonPrimitive(e.name().toLowerCase(java.util.Locale.ROOT)));
        if (value instanceof Class<?> type) return new JsonPrimitive(type.getSimpleName());
        if (value instanceof Optional<?> optional) return optional.isPresent() ? of(optional.get(), open, depth) : JsonNull.INSTANCE;
        if (value instanceof Holder.Reference<?> ref) return new JsonPrimitive(ref.key().identifier().toString());
        if (value instanceof HolderSet.Named<?> named) return new JsonPrimitive("#" + named.key().location());
        if (value instanceof Holder<?> holder) return of(holder.value(), open, depth);
        Identifier id = registeredId(value);
        if (id != null) return new JsonPrimitive(id.toString());
        // Cycles and nesting deeper than MAX_DEPTH come out as the value's toString text, a cutoff
        // the host's codecs do not have.
        if (depth > MAX_DEPTH || open.containsKey(value)) return new JsonPrimitive(String.valueOf(value));
        open.put(value, true);
        try {
            if (value instanceof HolderSet<?> set) return array(set.stream().toList(), open, depth);
            if (value instanceof Collection<?> items) return array(items, open, depth);
            if (value.getClass().isArray()) {
                JsonArray array = new JsonArray();
                for (int i = 0; i < Array.getLength(value); i++) array.add(of(Array.get(value, i), open, depth + 1));
                return array;
            }
            if (value instanceof Map<?, ?> map) {
                JsonObject object = new JsonObject();
                map.forEach((k, v) -> object.add(of(k, open, depth + 1) instanceof JsonPrimitive p ? p.getAsString() : String.valueOf(k), of(v, open, depth + 1)));
                return object;
            }
            JsonElement coded = encodeWithCodec(value);
            if (coded != null) return coded;
            JsonObject object = new JsonObject();
            // Records are written by their component names and other objects by their fields,
            // which matches the host's format only where its codec uses the same names.
            if (value.getClass().isRecord()) {
                for (RecordComponent component : value.getClass().getRecordComponents()) {
                    Object part;
                    try {
                        component.getAccessor().setAccessible(true);
                        part = component.getAccessor().invoke(value);
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        continue;
                    }
                    add(object, component.getName(), of(part, open, depth + 1));
                }
                return object;
            }
            for (Class<?> type = value.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                    try {
                        field.setAccessible(true);
                        add(object, field.getName(), of(field.get(value), open, depth + 1));
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        // a field the stand-in cannot reach says nothing worth writing
                    }
                }
            }
            if (object.size() == 0) return new JsonPrimitive(value.getClass().getSimpleName());
            return object;
        } finally {
            open.remove(value);
        }
    }

    private static void add(JsonObject object, String name, JsonElement value) {
        if (value.isJsonNull() || (value.isJsonArray() && value.getAsJsonArray().isEmpty())) return;
        object.add(name, value);
    }

    private static JsonArray array(Collection<?> items, IdentityHashMap<Object, Boolean> open, int depth) {
        JsonArray array = new JsonArray();
        for (Object item : items) array.add(of(item, open, depth + 1));
        return array;
    }

    /** The id of a value registered in one of the built-in registries (items, blocks, fluids, serializers...). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Identifier registeredId(Object value) {
        if (value.getClass().isRecord() || value instanceof Collection || value instanceof Map) return null;
        for (Registry registry : BuiltInRegistries.REGISTRY) {
            try {
                Identifier id = registry.getKey(value);
                if (id != null) return id;
            } catch (RuntimeException ignored) {
                // not of this registry's type
            }
        }
        return null;
    }

    /** The class's own static Codec named CODEC, when it has one and it encodes the value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static JsonElement encodeWithCodec(Object value) {
        try {
            Field field = value.getClass().getDeclaredField("CODEC");
            if (!Modifier.isStatic(field.getModifiers()) || !Codec.class.isAssignableFrom(field.getType())) return null;
            field.setAccessible(true);
            return (JsonElement) ((Codec) field.get(null)).encodeStart(JsonOps.INSTANCE, value).result().orElse(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
