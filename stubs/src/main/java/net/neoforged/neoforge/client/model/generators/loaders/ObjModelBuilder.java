// Stand-in for NeoForge's ObjModelBuilder: a "neoforge:obj" model read from an OBJ file.
package net.neoforged.neoforge.client.model.generators.loaders;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.model.generators.template.CustomLoaderBuilder;

public class ObjModelBuilder extends CustomLoaderBuilder {
    private Identifier modelLocation;

    public ObjModelBuilder() {
        super(Identifier.fromNamespaceAndPath("neoforge", "obj"), false);
    }

    public ObjModelBuilder modelLocation(Identifier modelLocation) {
        this.modelLocation = modelLocation;
        return this;
    }

    @Override
    protected CustomLoaderBuilder copyInternal() {
        return new ObjModelBuilder().modelLocation(modelLocation);
    }

    @Override
    public JsonObject toJson(JsonObject json) {
        json = super.toJson(json);
        // When no model location was set, the stub just leaves the "model" key out. NeoForge's
        // ObjModelBuilder instead rejects a null model location with an exception when it writes
        // the JSON.
        if (modelLocation != null) json.addProperty("model", modelLocation.toString());
        return json;
    }
}
