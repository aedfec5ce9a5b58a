// Stand-in for NeoForge's RootTransformsBuilder: the "transform" applied to a whole generated model.
package net.neoforged.neoforge.client.model.generators.template;

import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.neoforged.neoforge.common.util.TransformationHelper;

public class RootTransformsBuilder {
    /**
     * Nothing in this stub ever assigns translation, so it stays null and is never written to
     * JSON; NeoForge's builder sets it through its translation methods.
     */
    private float[] translation;
    private float[] scale;
    private TransformationHelper.TransformOrigin origin;

    public RootTransformsBuilder scale(float scale) {
        return scale(scale, scale, scale);
    }

    public RootTransformsBuilder scale(float x, float y, float z) {
        this.scale = new float[] {x, y, z};
        return this;
    }

    public RootTransformsBuilder origin(TransformationHelper.TransformOrigin origin) {
        this.origin = origin;
        return this;
    }

    public boolean isEmpty() {
        return translation == null && scale == null && origin == null;
    }

    public RootTransformsBuilder copy() {
        RootTransformsBuilder copy = new RootTransformsBuilder();
        copy.translation = translation == null ? null : translation.clone();
        copy.scale = scale == null ? null : scale.clone();
        copy.origin = origin;
        return copy;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (translation != null) json.add("translation", array(translation));
        if (scale != null) json.add("scale", array(scale));
        if (origin != null) json.addProperty("origin", String.valueOf(origin).toLowerCase(Locale.ROOT));
        return json;
    }

    private static JsonArray array(float[] values) {
        JsonArray array = new JsonArray();
        for (float v : values) array.add(v);
        return array;
    }
}
