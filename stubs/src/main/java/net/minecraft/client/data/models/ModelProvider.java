// Stand-in for the host's ModelProvider: runs registerModels and writes the blockstates, models and item models.
package net.minecraft.client.data.models;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.client.data.models.blockstates.BlockModelDefinitionGenerator;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.core.Holder;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModelProvider implements net.minecraft.data.DataProvider {
    protected final PackOutput output;
    protected final String modId;
    private final Map<Block, BlockModelDefinitionGenerator> blockStates = new LinkedHashMap<>();
    private final Map<Identifier, ModelInstance> models = new LinkedHashMap<>();
    private final Map<Item, ItemModel.Unbaked> itemModels = new LinkedHashMap<>();

    public ModelProvider(PackOutput output, String modId) {
        this.output = output;
        this.modId = modId;
    }

    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
    }

    /**
     * Empty here, so no block is checked for a missing blockstate, while NeoForge's provider
     * defaults to the registered blocks in the namespace of modId and reports any left without
     * one.
     */
    protected Stream<? extends Holder<Block>> getKnownBlocks() {
        return Stream.empty();
    }

    protected Stream<? extends Holder<Item>> getKnownItems() {
        return Stream.empty();
    }

    /**
     * Runs registerModels and writes what it produced under assets/: blockstates/, models/ (each model's JSON) and
     * items/ ({"model": ...}, the item model written as plain JSON, as the stand-in item models have no codecs).
     */
    @Override
    public CompletableFuture<?> run(net.minecraft.data.CachedOutput cache) {
        run();
        var blockStatePaths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        var modelPaths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        var itemPaths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "items");
        java.util.List<CompletableFuture<?>> writes = new java.util.ArrayList<>();
        blockStates.forEach((block, generator) -> writes.add(net.minecraft.data.DataProvider.saveStable(cache, blockStateJson(generator),
                blockStatePaths.json(net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(block)))));
        models.forEach((id, model) -> writes.add(net.minecraft.data.DataProvider.saveStable(cache, model.get(), modelPaths.json(id))));
        itemModels.forEach((item, model) -> {
            var json = new com.google.gson.JsonObject();
            json.add("model", standin.PlainJson.of(model));
            writes.add(net.minecraft.data.DataProvider.saveStable(cache, json, itemPaths.json(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item))));
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    private static com.google.gson.JsonElement blockStateJson(BlockModelDefinitionGenerator generator) {
        var json = new com.google.gson.JsonObject();
        if (generator instanceof net.minecraft.client.data.models.blockstates.MultiVariantGenerator variants) {
            var map = new com.google.gson.JsonObject();
            variants.variants().forEach((selector, variant) -> map.add(selector, variantJson(variant)));
            json.add("variants", map);
        } else if (generator instanceof net.minecraft.client.data.models.blockstates.MultiPartGenerator multiPart) {
            var parts = new com.google.gson.JsonArray();
            for (var part : multiPart.parts()) {
                var entry = new com.google.gson.JsonObject();
                if (part.condition() != null) {
                    var when = new com.google.gson.JsonObject();
                    part.condition().terms().forEach((property, values) -> when.addProperty(property, String.join("|", values)));
                    entry.add("when", when);
                }
                entry.add("apply", variantJson(part.variants()));
                parts.add(entry);
            }
            json.add("multipart", parts);
        } else {
            // A generator of another kind (the connected-texture one) that wraps a plain definition writes that one.
            try {
                if (generator.getClass().getMethod("getVariant").invoke(generator) instanceof BlockModelDefinitionGenerator inner && inner != generator)
                    return blockStateJson(inner);
            } catch (ReflectiveOperationException ignored) {
                // no wrapped definition
            }
            return standin.PlainJson.of(generator);
        }
        return json;
    }

    private static com.google.gson.JsonElement variantJson(MultiVariant variants) {
        var list = new com.google.gson.JsonArray();
        for (var variant : variants.variants()) {
            var json = new com.google.gson.JsonObject();
            json.addProperty("model", variant.modelLocation().toString());
            if (variant.x().shift != 0) json.addProperty("x", variant.x().shift * 90);
            if (variant.y().shift != 0) json.addProperty("y", variant.y().shift * 90);
            if (variant.z().shift != 0) json.addProperty("z", variant.z().shift * 90);
            if (variant.uvLock()) json.addProperty("uvlock", true);
            list.add(json);
        }
        return list.size() == 1 ? list.get(0) : list;
    }

    /** Collects everything registerModels produces. */
    public CompletableFuture<?> run() {
        blockStates.clear();
        models.clear();
        itemModels.clear();
        ItemModelOutput itemOutput = new ItemModelOutput() {
            @Override
            public void accept(Item item, ItemModel.Unbaked model) {
                if (itemModels.put(item, model) != null) throw new IllegalStateException("Duplicate item model definition for " + item);
            }

            @Override
            public void copy(Item from, Item to) {
                // Copies only a model that has already been accepted, so a copy made before its
                // source is accepted is lost; the game's collector settles copies after
                // registerModels finishes.
                ItemModel.Unbaked model = itemModels.get(from);
                if (model != null) itemModels.put(to, model);
            }
        };
        java.util.function.BiConsumer<Identifier, ModelInstance> modelOutput = (id, model) -> {
            if (models.put(id, model) != null) throw new IllegalStateException("Duplicate model definition for " + id);
        };
        registerModels(new BlockModelGenerators(gen -> {
            if (blockStates.put(gen.block(), gen) != null) throw new IllegalStateException("Duplicate blockstate definition for " + gen.block());
        }, itemOutput, modelOutput), new ItemModelGenerators(itemOutput, modelOutput));
        // Returns without checking for blocks or items left undefined and without adding default
        // item models for block items, both of which the game's provider does before writing.
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Model Definitions - " + modId;
    }
}
