// Stand-in for NeoForge's GlobalLootModifierProvider: datagen of a mod's global loot modifier files and of the list that turns them on.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

public abstract class GlobalLootModifierProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final String modid;
    private final Map<String, JsonElement> toSerialize = new LinkedHashMap<>();

    public GlobalLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modid) {
        this.output = output;
        this.registries = registries;
        this.modid = modid;
    }

    /** Adds the mod's modifiers. */
    protected abstract void start();

    /**
     * Writes each modifier to data/<modid>/loot_modifiers/<path>.json and lists them all in
     * data/neoforge/loot_modifiers/global_loot_modifiers.json (not replacing other mods' entries).
     */
    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(provider -> {
            start();
            var data = output.getOutputFolder(PackOutput.Target.DATA_PACK);
            List<CompletableFuture<?>> writes = new ArrayList<>();
            var entries = new JsonArray();
            toSerialize.forEach((path, json) -> {
                entries.add(modid + ":" + path);
                writes.add(DataProvider.saveStable(cache, json, data.resolve(modid).resolve("loot_modifiers").resolve(path + ".json")));
            });
            var list = new JsonObject();
            // The replace flag is fixed to false here; NeoForge's provider also defaults to false
            // but can be set to replace the list.
            list.addProperty("replace", false);
            list.add("entries", entries);
            writes.add(DataProvider.saveStable(cache, list, data.resolve("neoforge").resolve("loot_modifiers").resolve("global_loot_modifiers.json")));
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    protected <T extends IGlobalLootModifier> void add(String modifierPath, T instance) {
        toSerialize.put(modifierPath, IGlobalLootModifier.DIRECT_CODEC.encodeStart(JsonOps.INSTANCE, instance).getOrThrow());
    }

    @Override
    public String getName() {
        return "Global Loot Modifiers : " + modid;
    }
}
