// Stand-in for the host's PackMetadataGenerator: collects pack.mcmeta sections (written to pack.mcmeta).
package net.minecraft.data.metadata;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.DetectedVersion;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.world.flag.FeatureFlagSet;

public class PackMetadataGenerator implements DataProvider {
    private final PackOutput output;
    private final Map<String, Object> elements = new LinkedHashMap<>();

    public PackMetadataGenerator(PackOutput output) { this.output = output; }

    /**
     * The host encodes the value with the section type's codec when it is added; this stub keeps
     * the raw object and converts it only in run, as plain JSON for anything but pack sections and
     * feature flags.
     */
    public <T> PackMetadataGenerator add(MetadataSectionType<T> type, T value) {
        elements.put(type.name(), value);
        return this;
    }

    /** Writes pack.mcmeta at the pack's root: each section under its name, the feature flags as {"enabled": [...]}. */
    @Override public CompletableFuture<?> run(CachedOutput cache) {
        var json = new com.google.gson.JsonObject();
        elements.forEach((name, value) -> {
            if (value instanceof FeatureFlagSet flags) {
                var features = new com.google.gson.JsonObject();
                features.add("enabled", standin.PlainJson.of(net.minecraft.world.flag.FeatureFlags.REGISTRY.toNames(flags)));
                json.add(name, features);
            } else if (value instanceof PackMetadataSection pack) {
                json.add(name, PackMetadataSection.CODEC.encodeStart(com.mojang.serialization.JsonOps.INSTANCE, pack).result().orElseGet(() -> standin.PlainJson.of(pack)));
            } else {
                json.add(name, standin.PlainJson.of(value));
            }
        });
        return DataProvider.saveStable(cache, json, output.getOutputFolder().resolve("pack.mcmeta"));
    }

    @Override public String getName() { return "Pack Metadata"; }

    public static PackMetadataGenerator forFeaturePack(PackOutput output, Component description) {
        return new PackMetadataGenerator(output).add(PackMetadataSection.SERVER_TYPE,
                new PackMetadataSection(description, DetectedVersion.BUILT_IN.packVersion(PackType.SERVER_DATA).minorRange()));
    }

    /** The host also adds a "features" section listing the flags; the stand-in records them under that name. */
    public static PackMetadataGenerator forFeaturePack(PackOutput output, Component description, FeatureFlagSet flags) {
        PackMetadataGenerator generator = forFeaturePack(output, description);
        generator.elements.put("features", flags);
        return generator;
    }
}
