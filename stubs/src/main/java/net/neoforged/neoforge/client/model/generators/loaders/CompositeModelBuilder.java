// Stand-in for NeoForge's CompositeModelBuilder: a "neoforge:composite" model made of named child models.
package net.neoforged.neoforge.client.model.generators.loaders;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.model.generators.template.CustomLoaderBuilder;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplate;

public class CompositeModelBuilder extends CustomLoaderBuilder {
    private final Map<String, JsonObject> children = new LinkedHashMap<>();

    public CompositeModelBuilder() {
        super(Identifier.fromNamespaceAndPath("neoforge", "composite"), false);
    }

    public CompositeModelBuilder inlineChild(String name, ExtendedModelTemplate template, TextureMapping textures) {
        children.put(name, template.toJson(Identifier.fromNamespaceAndPath("neoforge", "composite_child/" + name), textures));
        return this;
    }

    @Override
    protected CustomLoaderBuilder copyInternal() {
        CompositeModelBuilder copy = new CompositeModelBuilder();
        children.forEach((name, json) -> copy.children.put(name, json.deepCopy()));
        return copy;
    }

    @Override
    public JsonObject toJson(JsonObject json) {
        json = super.toJson(json);
        JsonObject childrenJson = new JsonObject();
        children.forEach(childrenJson::add);
        json.add("children", childrenJson);
        return json;
    }
}
