/*
 * Renders an energy-container item as up to three extruded sprite layers: a base layer, a
 * background layer squashed in depth, and an optional energy layer that is half depth, unlit and
 * fully emissive. Unbaked.bake only stores the baking context and transform. The quads are built
 * on the first update call and kept in cache, and every update is forwarded to that composite.
 * Textures are decoded from a textures object whose energy entry may be absent, in which case only
 * the first two layers are built. Item display transforms are borrowed from the vanilla
 * item/generated model.
 */
package tv.melsatra.xycraft.core.client.render.model;

import com.mojang.math.Quadrant;
import com.mojang.math.Transformation;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.renderer.item.CompositeModel;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.item.ModelRenderProperties;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.client.resources.model.cuboid.CuboidFace;
import net.minecraft.client.resources.model.cuboid.FaceBakery;
import net.minecraft.client.resources.model.cuboid.ItemModelGenerator;
import net.minecraft.client.resources.model.cuboid.ItemTransforms;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.NeoForgeRenderTypes;
import net.neoforged.neoforge.client.model.ComposedModelState;
import net.neoforged.neoforge.client.model.ExtraFaceData;

import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public class DynamicEnergyContainerModel implements ItemModel {
    /**
     * Scales only the z axis by 0.1, so the background layer's extruded depth shrinks to a tenth.
     * Translation and both rotations are identity.
     */
    private static final Transformation BACKGROUND_TRANSFORM = new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1F, 1F, 0.1F), new Quaternionf());
    /**
     * Like BACKGROUND_TRANSFORM but halves depth, so the energy layer is thicker than the
     * background yet thinner than the unscaled base layer.
     */
    private static final Transformation ENERGY_TRANSFORM = new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1F, 1F, 0.5F), new Quaternionf());

    private static final ModelDebugName DEBUG_NAME = () -> "DynamicEnergyContainerModel";

    /**
     * Unlit render types that setMaxEmissivity substitutes for the matching vanilla block-atlas
     * and item-atlas sheets, built once when the class loads.
     */
    private static final RenderType RENDER_TYPE_CUTOUT_UNLIT_BLOCK = NeoForgeRenderTypes.getItemCutoutUnlit(TextureAtlas.LOCATION_BLOCKS);
    private static final RenderType RENDER_TYPE_CUTOUT_UNLIT_ITEM = NeoForgeRenderTypes.getItemCutoutUnlit(TextureAtlas.LOCATION_ITEMS);
    private static final RenderType RENDER_TYPE_TRANSLUCENT_UNLIT_BLOCK = NeoForgeRenderTypes.getItemTranslucentUnlit(TextureAtlas.LOCATION_BLOCKS);
    private static final RenderType RENDER_TYPE_TRANSLUCENT_UNLIT_ITEM = NeoForgeRenderTypes.getItemTranslucentUnlit(TextureAtlas.LOCATION_ITEMS);

    private final Unbaked unbakedModel;
    private final BakingContext bakingContext;
    private final ItemTransforms itemTransforms;
    private final Matrix4fc transformation;

    /**
     * Composite of the baked layers, null until the first update call bakes it. Nothing resets it
     * afterwards.
     */
    private @Nullable ItemModel cache;

    private DynamicEnergyContainerModel(Unbaked unbakedModel, BakingContext bakingContext, Matrix4fc transformation) {
        // The vanilla item/generated model is read only for its top-level display transforms, so
        // this item is positioned like a standard generated item in every display context.
        var baseItemModel = bakingContext.blockModelBaker().getModel(Identifier.withDefaultNamespace("item/generated"));
        this.unbakedModel = unbakedModel;
        this.bakingContext = bakingContext;
        this.transformation = transformation;
        this.itemTransforms = baseItemModel.getTopTransforms();
    }

    /**
     * Each layer becomes its own CuboidItemModelWrapper. All of them share one
     * ModelRenderProperties, built from the particle sprite and the borrowed transforms, and the
     * bake-time transformation. They are wrapped in a CompositeModel in the order base,
     * background, energy.
     */
    private ItemModel bakeModelForEnergy() {
        var baker = bakingContext.blockModelBaker();
        var materials = baker.materials();
        var baseSprite = materials.get(unbakedModel.textures.base, DEBUG_NAME);
        var backing = materials.get(unbakedModel.textures.background, DEBUG_NAME);
        // A missing energy texture leaves energySprite null, which later skips the third layer
        // entirely.
        var energySprite = unbakedModel.textures.energy.map(material -> materials.get(material, DEBUG_NAME)).orElse(null);
        var particleSprite = materials.get(unbakedModel.textures.particle, DEBUG_NAME);

        var subModels = new ArrayList<ItemModel>();

        var renderProperties = new ModelRenderProperties(false, particleSprite, itemTransforms);
        // The base layer uses the standard generated-item extrusion with identity rotation and
        // layer index 0.
        var quads = baker.compute(new ItemModelGenerator.ItemLayerKey(baseSprite, BlockModelRotation.IDENTITY, 0));
        subModels.add(new CuboidItemModelWrapper(List.of(), quads, renderProperties, transformation));

        // Background uses the same extrusion, but through a model state that composes identity
        // rotation with the depth-squashing transform.
        var transformedState = new ComposedModelState(BlockModelRotation.IDENTITY, BACKGROUND_TRANSFORM);
        var quads1 = baker.compute(new ItemModelGenerator.ItemLayerKey(backing, transformedState, 0));
        subModels.add(new CuboidItemModelWrapper(List.of(), quads1, renderProperties, transformation));

        if (energySprite != null) {
            var transformedState1 = new ComposedModelState(BlockModelRotation.IDENTITY, ENERGY_TRANSFORM);
            var faceData = ExtraFaceData.DEFAULT;
            baker.interner().materialInfo(setMaxEmissivity(BakedQuad.MaterialInfo.of(energySprite, energySprite.sprite().transparency(), 0, true, faceData.lightEmission(), faceData.ambientOcclusion())));
            // A plain ItemLayerKey cannot alter the material, so the energy key is wrapped to run
            // setMaxEmissivity before its quads are baked. That gives the layer light emission 15
            // and an unlit render type.
            var quads2 = baker.compute(new ItemLayerKeyWrapper(new ItemModelGenerator.ItemLayerKey(energySprite, transformedState1, 0), DynamicEnergyContainerModel::setMaxEmissivity));
            subModels.add(new CuboidItemModelWrapper(List.of(), quads2, renderProperties, transformation));
        }
        return new CompositeModel(subModels);
    }

    /**
     * Key for baker.compute that bakes one sprite layer like ItemLayerKey does, but lets
     * materialModifier rewrite the material first. Being a record, its equality comes from the
     * wrapped key and the operator object.
     */
    private record ItemLayerKeyWrapper(ItemModelGenerator.ItemLayerKey key, UnaryOperator<BakedQuad.MaterialInfo> materialModifier) implements ModelBaker.SharedOperationKey<QuadCollection> {
        @Override
        public QuadCollection compute(ModelBaker modelBakery) {
            var builder = new QuadCollection.Builder();
            // The starting material is built from the key's sprite, that sprite's own transparency
            // and the key's layer index, with shade on and a final argument of 0. It is then
            // passed through the modifier and the interner.
            final BakedQuad.MaterialInfo materialInfo = modelBakery.interner().materialInfo(materialModifier.apply(BakedQuad.MaterialInfo.of(
                    this.key.material(),
                    key.material().sprite().transparency(),
                    key.layerIndex(),
                    true,
                    0
            )));
            bakeExtrudedSprite(builder, modelBakery.interner(), key.modelState(), materialInfo);
            return builder.build();
        }

        /**
         * SOUTH maps the texture left to right over the full 16x16 square. NORTH swaps the u
         * bounds (16 to 0), so the back face shows the sprite mirrored and the image does not read
         * reversed from behind.
         */
        private final static CuboidFace.UVs SOUTH_FACE_UVS = new CuboidFace.UVs(0.0F, 0.0F, 16.0F, 16.0F);
        private final static CuboidFace.UVs NORTH_FACE_UVS = new CuboidFace.UVs(16.0F, 0.0F, 0.0F, 16.0F);

        /**
         * Extrudes a full-square sprite into a slab one unit thick centred on z = 8 (7.5 to 8.5 in
         * 0..16 model units). Front and back are single quads over the whole square, added
         * unculled, and ItemModelGenerator.bakeSideFaces adds the side faces.
         */
        private static void bakeExtrudedSprite(QuadCollection.Builder quads, ModelBaker.Interner baker, ModelState modelState, BakedQuad.MaterialInfo sprite) {
            var from = new Vector3f(0.0F, 0.0F, 7.5F);
            var to = new Vector3f(16.0F, 16.0F, 8.5F);
            quads.addUnculledFace(FaceBakery.bakeQuad(baker, from, to, SOUTH_FACE_UVS, Quadrant.R0, sprite, Direction.SOUTH, modelState, null));
            quads.addUnculledFace(FaceBakery.bakeQuad(baker, from, to, NORTH_FACE_UVS, Quadrant.R0, sprite, Direction.NORTH, modelState, null));
            ItemModelGenerator.bakeSideFaces(quads, baker, modelState, sprite);
        }
    }

    // Swaps the item render type for its unlit counterpart and raises light emission to full.
    private static BakedQuad.MaterialInfo setMaxEmissivity(BakedQuad.MaterialInfo materialInfo) {
        RenderType itemRenderType;
        // Matching is by reference against the shared Sheets instances, so any other render type
        // passes through unchanged. For example, a material on Sheets.translucentItemSheet() comes
        // back with RENDER_TYPE_TRANSLUCENT_UNLIT_ITEM.
        if (materialInfo.itemRenderType() == Sheets.cutoutBlockItemSheet()) {
            itemRenderType = RENDER_TYPE_CUTOUT_UNLIT_BLOCK;
        } else if (materialInfo.itemRenderType() == Sheets.cutoutItemSheet()) {
            itemRenderType = RENDER_TYPE_CUTOUT_UNLIT_ITEM;
        } else if (materialInfo.itemRenderType() == Sheets.translucentBlockItemSheet()) {
            itemRenderType = RENDER_TYPE_TRANSLUCENT_UNLIT_BLOCK;
        } else if (materialInfo.itemRenderType() == Sheets.translucentItemSheet()) {
            itemRenderType = RENDER_TYPE_TRANSLUCENT_UNLIT_ITEM;
        } else {
            itemRenderType = materialInfo.itemRenderType();
        }
        // Every other field is copied. Light emission is forced to 15, the top of the 0..15 light
        // range, so the layer draws at full brightness whatever the surrounding light.
        return new BakedQuad.MaterialInfo(
                materialInfo.sprite(),
                materialInfo.layer(),
                itemRenderType,
                materialInfo.tintIndex(),
                materialInfo.shade(),
                15,
                materialInfo.ambientOcclusion()
        );
    }

    @Override
    public void update(
            ItemStackRenderState renderState,
            ItemStack item,
            ItemModelResolver resolver,
            ItemDisplayContext displayContext,
            @Nullable ClientLevel level,
            @Nullable ItemOwner owner,
            int seed
    ) {
        // Baking is deferred to first use and done once. Later calls reuse the same composite.
        if (cache == null) {
            cache = bakeModelForEnergy();
        }
        cache.update(renderState, item, resolver, displayContext, level, owner, seed);
    }

    public record Unbaked(Textures textures) implements ItemModel.Unbaked {

        /**
         * Decodes an object with one required textures field, whose value must match
         * Textures.CODEC.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(
                instance -> instance
                        .group(
                                Textures.CODEC.fieldOf("textures").forGetter(Unbaked::textures)
                        ).apply(instance, Unbaked::new)
        );

        @Override
        public MapCodec<? extends ItemModel.Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public ItemModel bake(BakingContext context, Matrix4fc transformation) {
            return new DynamicEnergyContainerModel(this, context, transformation);
        }

        @Override
        public void resolveDependencies(Resolver resolver) {
        }
    }

    public record Textures(Material particle, Material base, Optional<Material> energy, Material background) {

        /**
         * Convenience form taking raw identifiers. A null energy identifier becomes
         * Optional.empty(), the same as omitting energy in data.
         */
        public Textures(Identifier particle, Identifier base, @Nullable Identifier energy, Identifier background) {
            this(
                    new Material(particle),
                    new Material(base),
                    energy != null ? Optional.of(new Material(energy)) : Optional.empty(),
                    new Material(background)
            );
        }

        /**
         * particle, base and background are required. energy is optional, and when it is absent
         * the model has no glowing layer.
         */
        public static final Codec<Textures> CODEC = RecordCodecBuilder.create(
                instance -> instance
                        .group(
                                Material.CODEC.fieldOf("particle").forGetter(Textures::particle),
                                Material.CODEC.fieldOf("base").forGetter(Textures::base),
                                Material.CODEC.optionalFieldOf("energy").forGetter(Textures::energy),
                                Material.CODEC.fieldOf("background").forGetter(Textures::background)
                        ).apply(instance, Textures::new)
        );
    }
}
