// Stand-in for the host's ModelTemplate: a parent model plus required slots; writes child model JSON.
package net.minecraft.client.data.models.model;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;

public class ModelTemplate {
    private final Optional<Identifier> model;
    private final Optional<String> suffix;
    private final List<TextureSlot> requiredSlots;

    public ModelTemplate(Optional<Identifier> model, Optional<String> suffix, TextureSlot... requiredSlots) {
        this.model = model;
        this.suffix = suffix;
        this.requiredSlots = List.of(requiredSlots);
    }

    public Optional<Identifier> model() { return model; }
    public Optional<String> suffix() { return suffix; }
    public List<TextureSlot> requiredSlots() { return requiredSlots; }

    /** NeoForge: a builder starting from this template. */
    public ExtendedModelTemplateBuilder extend() {
        return ExtendedModelTemplateBuilder.of(this);
    }

    public Identifier getDefaultModelLocation(Block block) {
        return ModelLocationUtils.getModelLocation(block, suffix.orElse(""));
    }

    public Identifier create(Block block, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(getDefaultModelLocation(block), textures, output);
    }

    public Identifier createWithSuffix(Block block, String extraSuffix, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.getModelLocation(block, extraSuffix + suffix.orElse("")), textures, output);
    }

    public Identifier createWithOverride(Block block, String newSuffix, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.getModelLocation(block, newSuffix), textures, output);
    }

    public Identifier create(Item item, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.getModelLocation(item, suffix.orElse("")), textures, output);
    }

    public Identifier create(Identifier location, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        JsonObject textureJson = new JsonObject();
        for (TextureSlot slot : requiredSlots) {
            Material material = textures.get(slot);
            if (material == null) throw new IllegalStateException("Missing texture for slot " + slot.getId() + " in " + location);
        }
        // Every slot set directly on the mapping goes into the JSON, including slots the template
        // does not require. A required slot that is filled only through a parent slot is left out.
        // Vanilla instead writes the required slots and any forced slots, each with its texture
        // resolved through the parents.
        textures.slots().forEach((slot, material) -> textureJson.addProperty(slot.getId(), material.sprite().toString()));
        output.accept(location, () -> {
            JsonObject json = new JsonObject();
            model.ifPresent(parent -> json.addProperty("parent", parent.toString()));
            if (textureJson.size() > 0) json.add("textures", textureJson);
            return json;
        });
        return location;
    }
}
