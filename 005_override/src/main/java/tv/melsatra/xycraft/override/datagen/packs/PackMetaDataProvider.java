package tv.melsatra.xycraft.override.datagen.packs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.server.packs.metadata.MetadataSectionType;

/**
 * Writes the pack.mcmeta of one extra resource pack at the root of its output. The module name
 * keeps the provider names unique, since every extra pack registers one of these.
 */
public class PackMetaDataProvider implements DataProvider {
    private final PackOutput _output;
    private final String _module;
    private final Map<String, Supplier<JsonElement>> _sections = new LinkedHashMap<>();

    public PackMetaDataProvider(PackOutput output, String module) {
        _output = output;
        _module = module;
    }

    /**
     * Adds one section under the type's name; a later section with the same name replaces it.
     * Encoding is deferred to run, and a value the codec rejects fails the run.
     */
    public <T> PackMetaDataProvider add(MetadataSectionType<T> type, T value) {
        _sections.put(type.name(), () -> type.codec().encodeStart(JsonOps.INSTANCE, value).getOrThrow(IllegalArgumentException::new));
        return this;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        var json = new JsonObject();
        _sections.forEach((name, section) -> json.add(name, section.get()));
        return DataProvider.saveStable(output, json, _output.getOutputFolder().resolve("pack.mcmeta"));
    }

    @Override
    public String getName() {
        return "Pack Metadata: " + _module;
    }
}
