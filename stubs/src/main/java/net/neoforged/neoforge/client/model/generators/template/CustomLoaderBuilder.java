// Stand-in for NeoForge's CustomLoaderBuilder: the "loader" part of a generated model JSON.
package net.neoforged.neoforge.client.model.generators.template;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

public abstract class CustomLoaderBuilder {
    protected final Identifier loaderId;
    protected final boolean allowInlineElements;

    protected CustomLoaderBuilder(Identifier loaderId, boolean allowInlineElements) {
        this.loaderId = loaderId;
        this.allowInlineElements = allowInlineElements;
    }

    /** A fresh builder with this one's settings. */
    protected abstract CustomLoaderBuilder copyInternal();

    public final CustomLoaderBuilder copy() {
        return copyInternal();
    }

    public JsonObject toJson(JsonObject json) {
        json.addProperty("loader", loaderId.toString());
        return json;
    }
}
