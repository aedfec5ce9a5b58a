// Stand-in for NeoForge's ElementBuilder: one cuboid element of a generated model.
package net.neoforged.neoforge.client.model.generators.template;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.core.Direction;

public class ElementBuilder {
    private float[] from = {0, 0, 0};
    private float[] to = {16, 16, 16};
    private final Map<Direction, FaceBuilder> faces = new EnumMap<>(Direction.class);
    private boolean shade = true;
    private int lightEmission = 0;
    private Integer color;
    private Boolean ambientOcclusion;

    /**
     * Neither from nor to checks its coordinates in this stub. NeoForge's element builder throws
     * an exception for any coordinate below -16 or above 32, so an element built here may hold
     * values the real builder refuses.
     */
    public ElementBuilder from(float x, float y, float z) {
        this.from = new float[] {x, y, z};
        return this;
    }

    public ElementBuilder to(float x, float y, float z) {
        this.to = new float[] {x, y, z};
        return this;
    }

    /** Creates the face if needed, then edits it. */
    public ElementBuilder face(Direction direction, Consumer<FaceBuilder> action) {
        action.accept(faces.computeIfAbsent(direction, d -> new FaceBuilder()));
        return this;
    }

    /** Creates and edits all six faces. */
    public ElementBuilder allFaces(BiConsumer<Direction, FaceBuilder> action) {
        return allFacesExcept(action, Set.of());
    }

    public ElementBuilder allFacesExcept(BiConsumer<Direction, FaceBuilder> action, Set<Direction> except) {
        for (Direction direction : Direction.values()) {
            if (!except.contains(direction)) {
                action.accept(direction, faces.computeIfAbsent(direction, d -> new FaceBuilder()));
            }
        }
        return this;
    }

    /** Edits the faces that already exist. */
    public ElementBuilder faces(BiConsumer<Direction, FaceBuilder> action) {
        faces.forEach(action);
        return this;
    }

    /** Sets the texture of the existing faces. */
    public ElementBuilder texture(TextureSlot texture) {
        return faces((direction, face) -> face.texture(texture));
    }

    /** All six faces with this texture. */
    public ElementBuilder textureAll(TextureSlot texture) {
        return allFaces((direction, face) -> face.texture(texture));
    }

    /** All six faces with this texture, each culled on its own side. */
    public ElementBuilder cube(TextureSlot texture) {
        return allFaces((direction, face) -> face.texture(texture).cullface(direction));
    }

    public ElementBuilder shade(boolean shade) {
        this.shade = shade;
        return this;
    }

    public ElementBuilder lightEmission(int lightEmission) {
        this.lightEmission = lightEmission;
        return this;
    }

    public ElementBuilder color(int color) {
        this.color = color;
        return this;
    }

    public ElementBuilder ambientOcclusion(boolean ambientOcclusion) {
        this.ambientOcclusion = ambientOcclusion;
        return this;
    }

    public ElementBuilder copy() {
        ElementBuilder copy = new ElementBuilder();
        copy.from = from.clone();
        copy.to = to.clone();
        faces.forEach((direction, face) -> copy.faces.put(direction, face.copy()));
        copy.shade = shade;
        copy.lightEmission = lightEmission;
        copy.color = color;
        copy.ambientOcclusion = ambientOcclusion;
        return copy;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add("from", array(from));
        json.add("to", array(to));
        if (!shade) json.addProperty("shade", false);
        if (lightEmission != 0) json.addProperty("light_emission", lightEmission);
        if (color != null || ambientOcclusion != null) {
            JsonObject extra = new JsonObject();
            if (color != null) extra.addProperty("color", color);
            if (ambientOcclusion != null) extra.addProperty("ambient_occlusion", ambientOcclusion);
            json.add("neoforge_data", extra);
        }
        JsonObject facesJson = new JsonObject();
        faces.forEach((direction, face) -> facesJson.add(name(direction), face.toJson()));
        json.add("faces", facesJson);
        return json;
    }

    static String name(Direction direction) {
        return direction.name().toLowerCase(Locale.ROOT);
    }

    static JsonArray array(float... values) {
        JsonArray array = new JsonArray();
        for (float v : values) array.add(v);
        return array;
    }

    public static class FaceBuilder {
        private TextureSlot texture;
        private Direction cullface;
        private int tintindex = -1;
        private float[] uvs;

        public FaceBuilder texture(TextureSlot texture) {
            this.texture = texture;
            return this;
        }

        /** Null removes the cullface. */
        public FaceBuilder cullface(Direction cullface) {
            this.cullface = cullface;
            return this;
        }

        public FaceBuilder tintindex(int tintindex) {
            this.tintindex = tintindex;
            return this;
        }

        public FaceBuilder uvs(float u1, float v1, float u2, float v2) {
            this.uvs = new float[] {u1, v1, u2, v2};
            return this;
        }

        FaceBuilder copy() {
            FaceBuilder copy = new FaceBuilder();
            copy.texture = texture;
            copy.cullface = cullface;
            copy.tintindex = tintindex;
            copy.uvs = uvs == null ? null : uvs.clone();
            return copy;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            if (texture != null) json.addProperty("texture", "#" + texture.getId());
            if (cullface != null) json.addProperty("cullface", name(cullface));
            if (tintindex != -1) json.addProperty("tintindex", tintindex);
            if (uvs != null) json.add("uv", array(uvs));
            return json;
        }
    }
}
