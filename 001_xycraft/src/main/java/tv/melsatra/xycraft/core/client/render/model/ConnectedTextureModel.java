/*
 * Builds a block model whose faces are each split into four quadrants, and each quadrant is drawn
 * with a slice of either a single texture or a connected texture, depending on which neighbours
 * connect. The loader reads handler, face, tint and emissivity settings from JSON and passes them
 * to the constructor, which precomputes one element per face, quadrant and adjacency case. Baking
 * turns every element into a quad and hands the arrays to the baked model. For each block,
 * getModelData asks the connection handler about the four edges and diagonals of each enabled face
 * and stores one Adjacency per quadrant in Data. getQuads then picks the matching precomputed
 * quads, placed after any base-layer quads.
 */
package tv.melsatra.xycraft.core.client.render.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElement;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.RenderTypeGroup;
import net.neoforged.neoforge.client.model.ExtraFaceData;
import net.neoforged.neoforge.client.model.IDynamicBakedModel;
import net.neoforged.neoforge.client.model.SimpleModelState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;
import net.neoforged.neoforge.client.model.geometry.IGeometryBakingContext;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;
import net.neoforged.neoforge.client.model.geometry.IUnbakedGeometry;
import net.neoforged.neoforge.client.model.geometry.UnbakedGeometryHelper;

import org.apache.commons.lang3.mutable.MutableObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import tv.melsatra.xycraft.api.client.render.texture.IConnectedTextureHandler;
import tv.melsatra.xycraft.core.client.render.texture.ConnectedTextureHandler;

public class ConnectedTextureModel implements IUnbakedGeometry<ConnectedTextureModel> {
    /**
     * Rows are indexed by Axis ordinal (X, Y, Z). Each row lists the four in-plane directions
     * around a face of that axis in cyclic order, so entries i and i+1 are perpendicular and
     * quadrant i of a face sits between them. Even entries lie on one axis and odd entries on the
     * other, which getModelData relies on when it decides which edge counts as horizontal.
     */
    private static final Direction[][] AXIS_PLANE_DIRECTIONS = new Direction[][]{
            {Direction.UP, Direction.NORTH, Direction.DOWN, Direction.SOUTH},
            {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST},
            {Direction.UP, Direction.EAST, Direction.DOWN, Direction.WEST},
    };

    /**
     * Answers, per edge and per diagonal, whether this block's face joins its neighbour; the same
     * instance is passed to every baked model built from this one.
     */
    private final IConnectedTextureHandler connectionHandler;
    /**
     * Quads and connection queries are produced only for these sides.
     */
    private final EnumSet<Direction> enabledFaces;
    /**
     * [Direction.ordinal()][corner]
     */
    private final BlockElement[][] baseElements;
    /**
     * [Direction.ordinal()][corner][adjacency]
     */
    private final BlockElement[][][] faceElements;

    /**
     * Tint indices go into the element faces, and each emissivity value is used as both block and
     * sky light in that face's extra data. Only geometry and UVs are fixed here; sprites are
     * attached later in bake.
     */
    public ConnectedTextureModel(final IConnectedTextureHandler connectionHandler, final EnumSet<Direction> enabledFaces, final int baseTintIndex, final int baseEmissivity, final int tintIndex, final int emissivity) {
        this.connectionHandler = connectionHandler;
        this.enabledFaces = enabledFaces;
        this.baseElements = new BlockElement[6][4];
        this.faceElements = new BlockElement[6][4][5];
        // Block centre in model units (0 to 16); each quadrant element spans from here to one
        // block corner.
        final var center = new Vec3i(8, 8, 8);
        // Colour, block light, sky light and an ambient-occlusion flag: overlay quads keep ambient
        // occlusion, base quads turn it off.
        final var emissiveFace = new ExtraFaceData(-1, emissivity, emissivity, true);
        final var baseFace = new ExtraFaceData(-1, baseEmissivity, baseEmissivity, false);
        for(final var face : Direction.values()) {
            final var planeDirections = AXIS_PLANE_DIRECTIONS[face.getAxis().ordinal()];
            for(int i = 0; i < 4; i++) {
                // Adding the face normal, the two in-plane directions bounding this quadrant and
                // (1,1,1) gives a vector of 0s and 2s, and multiplying by 8 gives a block corner.
                // Example: face UP with NORTH and EAST gives (0,1,0)+(0,0,-1)+(1,0,0)+(1,1,1) =
                // (2,2,0), so the corner is (16,16,0).
                final var corner = face.getNormal()
                        .offset(planeDirections[i].getNormal())
                        .offset(planeDirections[(i + 1) % 4].getNormal())
                        .offset(1, 1, 1).multiply(8);
                // Per-axis min and max turn centre and corner into a valid box; for the UP example
                // that is (8,8,0) to (16,16,8), whose top lies on the block surface. This
                // face-less element only supplies bounds and default UVs.
                final var element = new BlockElement(
                        new Vector3f(
                                Math.min(center.getX(), corner.getX()),
                                Math.min(center.getY(), corner.getY()),
                                Math.min(center.getZ(), corner.getZ())
                        ),
                        new Vector3f(
                                Math.max(center.getX(), corner.getX()),
                                Math.max(center.getY(), corner.getY()),
                                Math.max(center.getZ(), corner.getZ())
                        ),
                        Map.of(),
                        null,
                        true);
                // NONE's remap leaves UVs unchanged, so the base sprite is sampled at the same
                // spot the quadrant covers on the block face. The face is also its own cull face.
                baseElements[face.get3DDataValue()][i] = new BlockElement(
                        element.from,
                        element.to,
                        Map.of(face,
                               new BlockElementFace(
                                       face,
                                       baseTintIndex,
                                       "",
                                       new BlockFaceUV(Adjacency.NONE.remap(element.uvsByFace(face)), 0),
                                       baseFace,
                                       new MutableObject<>()
                               )),
                        null,
                        true
                );
                // One variant per Adjacency case, stored at its ordinal, each with the quadrant's
                // default UVs squeezed into that case's sub-rectangle of the texture.
                for(final var adjacency : Adjacency.values())
                    faceElements[face.get3DDataValue()][i][adjacency.ordinal()] = new BlockElement(
                            element.from,
                            element.to,
                            Map.of(face,
                                   new BlockElementFace(
                                           face,
                                           tintIndex,
                                           "",
                                           new BlockFaceUV(adjacency.remap(element.uvsByFace(face)), 0),
                                           emissiveFace,
                                           new MutableObject<>()
                                   )),
                            null,
                            true
                    );
            }
        }
    }

    /**
     * Every quad is built here so that rendering only selects array entries. Each element holds
     * exactly one face, which is why the first map value is taken.
     */
    @Override
    public @NotNull BakedModel bake(final IGeometryBakingContext context, final @NotNull ModelBaker bakery, final @NotNull Function<Material, TextureAtlasSprite> spriteGetter, @NotNull final ModelState modelState, final @NotNull ItemOverrides overrides) {
        // A non-identity root transform from the model JSON is composed after the state's
        // rotation, keeping the state's UV-lock setting.
        var transformedState = modelState;
        final var rootTransform = context.getRootTransform();
        if(!rootTransform.isIdentity())
            transformedState = new SimpleModelState(transformedState.getRotation().compose(rootTransform), modelState.isUvLocked());
        final List<BakedQuad>[] baseQuads;
        // Without a "base" material the array stays null, and getQuads then returns only the four
        // overlay quads per face.
        if(!context.hasMaterial("base")) baseQuads = null;
        else {
            final var baseSprite = spriteGetter.apply(context.getMaterial("base"));
            baseQuads = new List[6];
            // Arrays were filled by get3DDataValue and are read back through
            // Direction.values()[i]; these agree because Direction declares its constants in
            // 3D-data-value order.
            for(int i = 0; i < 6; i++) {
                baseQuads[i] = new ArrayList<>();
                for(final var element : this.baseElements[i])
                    baseQuads[i].add(UnbakedGeometryHelper.bakeElementFace(element, element.faces.values().iterator().next(), baseSprite, Direction.values()[i], transformedState));
            }
        }

        // Positions match Adjacency.texture: 0 for NONE, 1 for every connected case, and 2 for the
        // particle.
        final var sprites = new TextureAtlasSprite[]{
                spriteGetter.apply(context.getMaterial("texture_single")),
                spriteGetter.apply(context.getMaterial("texture_connected")),
                spriteGetter.apply(context.getMaterial("particle"))
        };
        // A missing particle material falls back to the single texture.
        if(!context.hasMaterial("particle"))
            sprites[2] = sprites[0];

        // Indexed by face, quadrant and adjacency like faceElements; all 120 quads are baked,
        // including those for disabled faces.
        final var quads = new BakedQuad[6][4][5];
        for(int i = 0; i < 6; i++)
            for(int j = 0; j < 4; j++)
                for(int k = 0; k < 5; k++) {
                    final var element = faceElements[i][j][k];
                    quads[i][j][k] = UnbakedGeometryHelper.bakeElementFace(element, element.faces.values().iterator().next(), Adjacency.values()[k].choose(sprites), Direction.values()[i], transformedState);
                }
        final ResourceLocation renderTypeHint = context.getRenderTypeHint();
        // With no render type hint the group is empty, and the baked model falls back to the
        // interface defaults for render types.
        final RenderTypeGroup renderTypes = renderTypeHint != null ? context.getRenderType(renderTypeHint) : RenderTypeGroup.EMPTY;
        return new Baked(
                connectionHandler,
                enabledFaces,
                baseQuads,
                quads,
                sprites[2],
                overrides,
                context.getTransforms(),
                renderTypes
        );
    }

    @Override
    public void resolveParents(final @NotNull Function<ResourceLocation, UnbakedModel> modelGetter, final @NotNull IGeometryBakingContext context) {
    }

    /**
     * Holds the precomputed quads and chooses among them per block, using the adjacency grid that
     * getModelData attaches.
     */
    private static final class Baked implements IDynamicBakedModel {
        private final IConnectedTextureHandler connectionHandler;
        private final EnumSet<Direction> enabledFaces;
        /**
         * [Direction.ordinal()]
         */
        private final @Nullable List<BakedQuad>[] baseQuads;
        /**
         * [Direction.ordinal()][corner][adjacency]
         */
        private final BakedQuad[][][] quads;
        private final TextureAtlasSprite particleTexture;
        private final ItemOverrides overrides;
        private final ItemTransforms transforms;
        private final ChunkRenderTypeSet blockRenderTypes;
        private final List<RenderType> itemRenderTypes;
        private final List<RenderType> fabulousItemRenderTypes;

        private Baked(final IConnectedTextureHandler connectionHandler, final EnumSet<Direction> enabledFaces, final @Nullable List<BakedQuad>[] baseQuads, final BakedQuad[][][] quads, final TextureAtlasSprite particleTexture, final ItemOverrides overrides, final ItemTransforms transforms, final RenderTypeGroup renderTypes) {
            this.connectionHandler = connectionHandler;
            this.enabledFaces = enabledFaces;
            this.baseQuads = baseQuads;
            this.quads = quads;
            this.particleTexture = particleTexture;
            this.overrides = overrides;
            this.transforms = transforms;
            // All three fields stay null when the group is empty; the getRenderTypes overrides
            // check for null and then use the interface defaults.
            this.blockRenderTypes = !renderTypes.isEmpty() ? ChunkRenderTypeSet.of(renderTypes.block()) : null;
            this.itemRenderTypes = !renderTypes.isEmpty() ? List.of(renderTypes.entity()) : null;
            this.fabulousItemRenderTypes = !renderTypes.isEmpty() ? List.of(renderTypes.entityFabulous()) : null;
        }

        @Override
        public @NotNull List<BakedQuad> getQuads(final @Nullable BlockState state, final @Nullable Direction side, final @NotNull RandomSource rand, final @NotNull ModelData extraData, final @Nullable RenderType renderType) {
            // Quads are only returned for a culling side, so the null-side list is always empty,
            // as is any disabled side.
            if(side == null || !enabledFaces.contains(side)) return List.of();
            final int faceIdx = side.get3DDataValue();
            // When the model data carries no Data entry, every quadrant uses NONE, which spreads
            // the whole single texture across the face.
            final var data = extraData.get(Data.PROPERTY);

            final ArrayList<BakedQuad> quads;
            // Room for four overlay quads plus four base quads when a base layer exists.
            quads = new ArrayList<>(4 + (baseQuads != null ? 4 : 0));
            // Base quads are added first, ahead of the overlay quads for the same face.
            if(baseQuads != null)
                quads.addAll(baseQuads[faceIdx]);
            for(int i = 0; i < 4; i++) {
                // Picks, by ordinal, the precomputed quad whose UVs cover this quadrant's slice
                // for the stored case.
                final var adjacency = data != null ? data.adjacency[faceIdx][i] : Adjacency.NONE;
                quads.add(this.quads[faceIdx][i][adjacency.ordinal()]);
            }
            return quads;
        }

        /**
         * Runs the connection queries once per block position and returns the incoming model data
         * extended with the result, which getQuads reads.
         */
        @Override
        public @NotNull ModelData getModelData(final @NotNull BlockAndTintGetter level, final @NotNull BlockPos pos, final @NotNull BlockState state, final @NotNull ModelData modelData) {
            final var data = new Data();
            for(final var face : enabledFaces) {
                final var directions = AXIS_PLANE_DIRECTIONS[face.getAxis().ordinal()];
                // One flag per edge, in this face axis's AXIS_PLANE_DIRECTIONS order.
                final var sideStates = new boolean[4];
                for(int i = 0; i < directions.length; i++) {
                    sideStates[i] = connectionHandler.shouldConnectTexture(level, pos, state, face, directions[i]);
                }
                final int faceIndex = face.get3DDataValue();
                for(int i = 0; i < directions.length; i++) {
                    // Quadrant i lies between edges i and j; the wrap makes quadrant 3 pair the
                    // last direction with the first, for example WEST with NORTH on an UP face.
                    final int j = (i + 1) % directions.length;
                    final boolean side1 = sideStates[i];
                    final boolean side2 = sideStates[j];
                    // Short-circuiting means the diagonal is queried only when both edges connect,
                    // so corner being true implies side1 and side2 are both true.
                    final boolean corner = side1 && side2 && connectionHandler.shouldConnectTexture(level, pos, state, face, directions[i], directions[j]);
                    // The horizontal argument always comes from an even-index direction and the
                    // vertical one from an odd index, so the pair is swapped for odd i. Example:
                    // quadrant 1 of an UP face lies between EAST (1) and SOUTH (2); SOUTH is
                    // horizontal, and if only SOUTH connects the result is HORIZONTAL.
                    data.adjacency[faceIndex][i] = i % 2 == 0 ? Adjacency.of(side1, side2, corner) : Adjacency.of(side2, side1, corner);
                }
            }
            // derive starts from the incoming model data, so entries already there are kept
            // alongside this one.
            return modelData.derive().with(Data.PROPERTY, data).build();
        }

        @Override
        public boolean useAmbientOcclusion() {
            return true;
        }

        @Override
        public boolean isGui3d() {
            return true;
        }

        @Override
        public boolean usesBlockLight() {
            return true;
        }

        @Override
        public boolean isCustomRenderer() {
            return false;
        }

        @Override
        public @NotNull TextureAtlasSprite getParticleIcon() {
            return particleTexture;
        }

        @Override
        public @NotNull ItemOverrides getOverrides() {
            return overrides;
        }

        @Override
        public @NotNull ItemTransforms getTransforms() {
            return transforms;
        }

        /**
         * Returns the block render types from the model's hint when one was given.
         */
        @Override
        public @NotNull ChunkRenderTypeSet getRenderTypes(final @NotNull BlockState state, final @NotNull RandomSource rand, final @NotNull ModelData data) {
            if(blockRenderTypes != null) {
                return blockRenderTypes;
            }
            return IDynamicBakedModel.super.getRenderTypes(state, rand, data);
        }

        /**
         * Chooses between the fabulous and normal entity render type lists, each taken from the
         * hint when one was given.
         */
        @Override
        public @NotNull List<RenderType> getRenderTypes(final @NotNull ItemStack itemStack, final boolean fabulous) {
            if(!fabulous) {
                if(itemRenderTypes != null) {
                    return itemRenderTypes;
                }
            } else {
                if(fabulousItemRenderTypes != null) {
                    return fabulousItemRenderTypes;
                }
            }
            return IDynamicBakedModel.super.getRenderTypes(itemStack, fabulous);
        }
    }

    /**
     * Per-block result of getModelData: one Adjacency for each face and quadrant.
     */
    private static final class Data {
        private static final ModelProperty<Data> PROPERTY = new ModelProperty<>();
        /**
         * Filled only for enabled faces; rows for other faces keep null entries.
         */
        private final Adjacency[][] adjacency = new Adjacency[6][4];

        /**
         * Content-based, so two Data objects with the same grid are equal and hash alike, which
         * array identity alone would not give.
         */
        @Override
        public int hashCode() {
            return Arrays.deepHashCode(this.adjacency);
        }

        @Override
        public boolean equals(final Object o) {
            if(o == this) return true;
            if(o == null || o.getClass() != Data.class) return false;
            return Arrays.deepEquals(this.adjacency, ((Data) o).adjacency);
        }
    }

    /**
     * Each case names a sprite, as an index into the array built in bake, and a sub-rectangle
     * u0,v0 to u1,v1 in 0 to 16 texture units. NONE covers the whole single texture; each
     * connected case covers one 8 by 8 quarter of the connected texture.
     */
    private enum Adjacency {
        NONE(0, 0, 0, 16, 16),
        HORIZONTAL(1, 8, 0, 16, 8),
        VERTICAL(1, 0, 8, 8, 16),
        BOTH_WITH_CORNER(1, 0, 0, 8, 8),
        BOTH_NO_CORNER(1, 8, 8, 16, 16);

        private final int texture;
        private final int u0;
        private final int v0;
        private final int u1;
        private final int v1;

        Adjacency(final int texture, final int u0, final int v0, final int u1, final int v1) {
            this.texture = texture;
            this.u0 = u0;
            this.v0 = v0;
            this.u1 = u1;
            this.v1 = v1;
        }

        /**
         * The index is 0 for NONE and 1 for the connected cases, so index 2, the particle, is
         * never chosen here.
         */
        public TextureAtlasSprite choose(final TextureAtlasSprite[] sprites) {
            return sprites[texture];
        }

        /**
         * Linearly maps a 0 to 16 coordinate into u0..u1. Example for HORIZONTAL: 8 becomes 8 + 8
         * * (8/16) = 12, and 16 stays 16.
         */
        public float getU(final float deltaU) {
            return u0 + (u1 - u0) * (deltaU / 16);
        }

        public float getV(final float deltaV) {
            return v0 + (v1 - v0) * (deltaV / 16);
        }

        /**
         * Expects min U, min V, max U, max V in that order and keeps it; for NONE the result
         * equals the input.
         */
        public float[] remap(final float[] uvs) {
            return new float[]{
                    getU(uvs[0]),
                    getV(uvs[1]),
                    getU(uvs[2]),
                    getV(uvs[3])
            };
        }

        /**
         * A corner takes precedence, then both flags give BOTH_NO_CORNER, one flag alone gives
         * HORIZONTAL or VERTICAL, and neither gives NONE.
         */
        private static Adjacency of(final boolean horizontal, final boolean vertical, final boolean corner) {
            if(corner) return BOTH_WITH_CORNER;
            if(horizontal) return vertical ? BOTH_NO_CORNER : HORIZONTAL;
            return vertical ? VERTICAL : NONE;
        }
    }

    /**
     * Turns the geometry's JSON object into a ConnectedTextureModel, throwing JsonParseException
     * on an unknown handler or face name.
     */
    public static class Loader implements IGeometryLoader<ConnectedTextureModel> {
        @Override
        public @NotNull ConnectedTextureModel read(final @NotNull JsonObject jsonObject, final @NotNull JsonDeserializationContext deserializationContext) throws JsonParseException {
            final var connectionHandler = parseConnectionHandler(jsonObject);
            final var faces = parseEnabledFaces(jsonObject);
            // Tint indices default to -1 and emissivity values to 0 when their keys are absent.
            final var baseTintIndex = GsonHelper.getAsInt(jsonObject, "base_tint_index", -1);
            final var baseEmissivity = GsonHelper.getAsInt(jsonObject, "base_emissivity", 0);
            final var tintIndex = GsonHelper.getAsInt(jsonObject, "tint_index", -1);
            final var emissivity = GsonHelper.getAsInt(jsonObject, "emissivity", 0);
            return new ConnectedTextureModel(connectionHandler, faces, baseTintIndex, baseEmissivity, tintIndex, emissivity);
        }

        /**
         * "delegate", also the default, and "same_block" pick built-in handlers; any name starting
         * with "#" is read as a block tag ID after the "#".
         */
        private IConnectedTextureHandler parseConnectionHandler(final JsonObject jsonObject) {
            final var handlerName = GsonHelper.getAsString(jsonObject, "connection_handler", "delegate");
            return switch(handlerName) {
                case "same_block" -> ConnectedTextureHandler.isSameBlock();
                case "delegate" -> ConnectedTextureHandler.fromBlock();
                default -> {
                    if(handlerName.startsWith("#")) {
                        yield ConnectedTextureHandler.hasTag(TagKey.create(Registries.BLOCK, ResourceLocation.parse(handlerName.substring(1))));
                    }
                    throw new JsonParseException("Invalid connection handler: " + handlerName);
                }
            };
        }

        private EnumSet<Direction> parseEnabledFaces(final JsonObject jsonObject) {
            // Without a "faces" key all six sides are enabled; an empty array enables none, and
            // the model then returns no quads.
            if(!jsonObject.has("faces")) return EnumSet.allOf(Direction.class);
            final var faces = EnumSet.noneOf(Direction.class);
            for(final var element : jsonObject.getAsJsonArray("faces")) {
                final var face = Direction.byName(element.getAsString());
                // Direction.byName returns null for an unrecognised name, which is turned into a
                // parse error here.
                if(face == null) throw new JsonParseException("Invalid face: " + element.getAsString());
                faces.add(face);
            }
            return faces;
        }
    }
}
