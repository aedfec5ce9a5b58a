// Stand-in for NeoForge's ExtendedModelTemplate: a model template that also writes elements, a loader and root transforms.
package net.neoforged.neoforge.client.model.generators.template;

import java.util.List;
import java.util.function.BiConsumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.resources.Identifier;

public class ExtendedModelTemplate extends ModelTemplate {
    private final List<ElementBuilder> elements;
    private final CustomLoaderBuilder customLoader;
    private final RootTransformsBuilder rootTransforms;

    protected ExtendedModelTemplate(ExtendedModelTemplateBuilder builder) {
        super(builder.parent, builder.suffix, builder.requiredSlots.toArray(TextureSlot[]::new));
        this.elements = builder.elements.stream().map(ElementBuilder::copy).toList();
        this.customLoader = builder.customLoader == null ? null : builder.customLoader.copy();
        this.rootTransforms = builder.rootTransforms == null ? null : builder.rootTransforms.copy();
    }

    public List<ElementBuilder> elements() {
        return elements;
    }

    public CustomLoaderBuilder customLoader() {
        return customLoader;
    }

    public RootTransformsBuilder rootTransforms() {
        return rootTransforms;
    }

    @Override
    public ExtendedModelTemplateBuilder extend() {
        return ExtendedModelTemplateBuilder.of(this);
    }

    @Override
    public Identifier create(Identifier location, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        JsonObject json = toJson(location, textures);
        output.accept(location, () -> json);
        return location;
    }

    /** The full model JSON for these textures. */
    public JsonObject toJson(Identifier location, TextureMapping textures) {
        JsonObject json = new JsonObject();
        for (TextureSlot slot : requiredSlots()) {
            if (textures.get(slot) == null) {
                throw new IllegalStateException("Missing texture for slot " + slot.getId() + " in " + location);
            }
        }
        model().ifPresent(parent -> json.addProperty("parent", parent.toString()));
        JsonObject textureJson = new JsonObject();
        textures.slots().forEach((slot, material) -> textureJson.addProperty(slot.getId(), material.sprite().toString()));
        if (textureJson.size() > 0) json.add("textures", textureJson);
        if (!elements.isEmpty()) {
            JsonArray elementsJson = new JsonArray();
            elements.forEach(e -> elementsJson.add(e.toJson()));
            json.add("elements", elementsJson);
        }
        if (rootTransforms != null && !rootTransforms.isEmpty()) json.add("transform", rootTransforms.toJson());
        if (customLoader != null) {
            JsonObject loaderJson = customLoader.toJson(new JsonObject());
            for (var entry : loaderJson.entrySet()) {
                JsonElement value = entry.getValue();
                json.add(entry.getKey(), value);
            }
        }
        return json;
    }
}
