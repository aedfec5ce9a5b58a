/*
 * Builds custom-loader model JSON for the connected_textures loader. Fluent setters fill in a
 * connection handler name, plus a tint index and an emissivity for both the base and the connected
 * layer. copyInternal clones these into a new builder, and toJson adds them to the base loader
 * JSON. The defaults are handler "same_block", tint indices -1 and emissivities 0. All five values
 * are written even when left at their defaults.
 */
package tv.melsatra.xycraft.core.datagen;

import com.google.gson.JsonObject;

import net.neoforged.neoforge.client.model.generators.template.CustomLoaderBuilder;

import tv.melsatra.xycraft.core.XyCore;

@Deprecated(forRemoval = true, since = "1.21.5")
public class ConnectedModelProvider extends CustomLoaderBuilder {

    /**
     * Package-private, unlike the other fields. Written out as connection_handler.
     */
    String connectionHandle = "same_block";
    private int tintIndex = -1;
    private int baseTintIndex = -1;
    private int emissivity = 0;
    private int baseEmissivity = 0;

    public ConnectedModelProvider() {
        // The loader id sits in the core namespace as connected_textures.
        super(XyCore.id("connected_textures"), true);
    }

    public ConnectedModelProvider setEmissivity(int value) {
        this.emissivity = value;
        return this;
    }

    public ConnectedModelProvider setBaseEmissivity(int value) {
        this.baseEmissivity = value;
        return this;
    }

    @Deprecated
    public ConnectedModelProvider setEmissivity(int base, int connectedTexture) {
        this.baseEmissivity = base;
        this.emissivity = connectedTexture;
        return this;
    }

    public ConnectedModelProvider setBaseTintIndex(int value) {
        this.baseTintIndex = value;
        return this;
    }

    public ConnectedModelProvider setTintIndex(int value) {
        this.tintIndex = value;
        return this;
    }

    @Deprecated
    public ConnectedModelProvider setTintIndex(int base, int connectedTexture) {
        this.baseTintIndex = base;
        this.tintIndex = connectedTexture;
        return this;
    }

    public ConnectedModelProvider connectionHandler(String name) {
        this.connectionHandle = name;
        return this;
    }

    @Override
    protected CustomLoaderBuilder copyInternal() {
        // A field added to this class must also be copied here, or copies will silently fall back
        // to the default.
        var builder = new ConnectedModelProvider();
        builder.connectionHandle = connectionHandle;
        builder.tintIndex = tintIndex;
        builder.baseTintIndex = baseTintIndex;

        builder.baseEmissivity = baseEmissivity;
        builder.emissivity = emissivity;
        return builder;
    }

    @Override
    public JsonObject toJson(JsonObject json) {
        // Extends whatever object the base builder returns rather than a new one, so the loader
        // entries it wrote are kept.
        var jObj = super.toJson(json);
        jObj.addProperty("connection_handler", connectionHandle);
        jObj.addProperty("base_tint_index", baseTintIndex);
        jObj.addProperty("tint_index", tintIndex);
        jObj.addProperty("base_emissivity", baseEmissivity);
        jObj.addProperty("emissivity", emissivity);
        return jObj;
    }
}
