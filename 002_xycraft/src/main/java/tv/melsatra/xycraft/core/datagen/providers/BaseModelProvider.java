/*
 * Writes block models, block-state definitions and item models for everything listed in a
 * ContentMap during data generation. registerModels runs three passes in a fixed order:
 * buildBlocks sends each block to handleModel, which picks a recipe by its BlockModelType;
 * buildItems writes flat models for plain items; buildBlockItems points each block item at the
 * block model under modId:block/<path>. Most cloud-style recipes stack a full-bright layer as
 * element 0 under a textured element 1, and recolour it by extending a shared static template and
 * overriding element 0. Connected-texture recipes wrap the block state in a
 * ConnectedTextureModelDefinitionGenerator that carries extra metadata entries.
 */
package tv.melsatra.xycraft.core.datagen.providers;

import com.mojang.math.Quadrant;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.EnumMap;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.ModelProvider;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.data.models.model.TexturedModel;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.neoforged.neoforge.client.model.generators.loaders.CompositeModelBuilder;
import net.neoforged.neoforge.client.model.generators.loaders.ObjModelBuilder;
import net.neoforged.neoforge.client.model.generators.template.ElementBuilder;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplate;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplateBuilder;
import net.neoforged.neoforge.common.util.TransformationHelper;

import tv.melsatra.contextmatters.client.render.texture.connected.datagen.ConnectedTextureModelDefinitionGenerator;
import tv.melsatra.contextmatters.client.render.texture.connected.handlers.CompositeAllTextureHandler;
import tv.melsatra.contextmatters.client.render.texture.connected.handlers.SameBlockConnectionHandler;
import tv.melsatra.contextmatters.client.render.texture.connected.handlers.SlabConnectionHandler;
import tv.melsatra.contextmatters.client.render.texture.connected.types.ConnectedTextureTypes;
import tv.melsatra.contextmatters.client.render.texture.connected.utils.OcclusionMode;
import tv.melsatra.contextmatters.rules.PropertyRule;
import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.client.render.tints.item.WaterItemTintSource;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.builder.ContentMap;
import tv.melsatra.xycraft.core.datagen.BlockModelType;
import tv.melsatra.xycraft.core.datagen.CoreMaterials;

/**
 * Subclasses reuse the static templates and the protected helpers, and can override the per-type
 * methods to change how one kind of block is generated.
 */
public class BaseModelProvider extends ModelProvider {

    /**
     * Content registry read by all three build passes; the constructor sets it once and nothing
     * here replaces it.
     */
    protected ContentMap _map;

    public BaseModelProvider(PackOutput packOutput, String modId, ContentMap map) {
        super(packOutput, modId);
        _map = map;
    }

    /**
     * Texture key "cloud" for the full-bright underlay element shared by the cloud,
     * orientable-cloud, pillar and cloud-slab templates.
     */
    public static final TextureSlot CloudTextureSlot = TextureSlot.create("cloud");
    public static final TextureSlot ConnectedTextureSingleSlot = TextureSlot.create("texture_single");
    public static final TextureSlot ConnectedTextureConnectedSlot = TextureSlot.create("texture_connected");
    /**
     * Texture key "base" for the glow layer that prepEmissiveLayer and
     * cloudConnectedTextureModelAndState draw under the connected texture.
     */
    public static final TextureSlot BaseTextureSlot = TextureSlot.create("base");
    /**
     * Every template here uses vanilla block/block as its parent, which carries display transforms
     * but no elements, so each template or caller has to add its own elements.
     */
    public static final Identifier BlockBlock = Identifier.withDefaultNamespace("block/block");
    /**
     * Render-type ids in the minecraft namespace, for alpha-tested (cutout) or blended
     * (translucent) models.
     */
    public static final Identifier CutOutRenderType = Identifier.withDefaultNamespace("cutout");
    public static final Identifier TranslucentRenderType = Identifier.withDefaultNamespace("translucent");
    /**
     * Declares only the particle and texture slots and no elements; buildSpecialBlockModel appends
     * the single element at index 0.
     */
    public static final ExtendedModelTemplate SpecialTemplate = ExtendedModelTemplateBuilder.builder()
            .parent(BlockBlock)
            .requiredTextureSlot(TextureSlot.PARTICLE)
            .requiredTextureSlot(TextureSlot.TEXTURE)
            .build();
    /**
     * Four elements. The first covers every face with the cloud texture at full brightness, using
     * tintindex 0 so a runtime tint source gives its colour rather than a baked value. The next
     * three draw the top, the bottom and the four side faces over it, each face culled on its own
     * direction.
     */
    public static final ExtendedModelTemplate OrientablePillar = ExtendedModelTemplateBuilder.builder()
            .parent(BlockBlock)
            .requiredTextureSlot(TextureSlot.PARTICLE)
            .requiredTextureSlot(CloudTextureSlot)
            .requiredTextureSlot(TextureSlot.SIDE)
            .requiredTextureSlot(TextureSlot.TOP)
            .requiredTextureSlot(TextureSlot.BOTTOM)
            .element(ele -> ele
                    .allFaces((direction, faceBuilder) -> faceBuilder.texture(CloudTextureSlot).cullface(direction).tintindex(0))
                    .lightEmission(15)
                    .shade(false)
                    .ambientOcclusion(false)
            )
            .element(top -> top.face(Direction.UP, faceBuilder -> faceBuilder.cullface(Direction.UP).texture(TextureSlot.TOP)))
            .element(top -> top.face(Direction.DOWN, faceBuilder -> faceBuilder.cullface(Direction.DOWN).texture(TextureSlot.BOTTOM)))
            .element(ele -> ele.allFacesExcept((direction, faceBuilder) -> faceBuilder.cullface(direction).texture(TextureSlot.SIDE), Set.of(Direction.DOWN, Direction.UP)))
            .build();
    /**
     * Same slots as SpecialTemplate and no elements; cloudConnectedTextureModelAndState extends it
     * with BaseTextureSlot and two full-cube elements.
     */
    public static final ExtendedModelTemplate ConnectedTemplate = ExtendedModelTemplateBuilder.builder()
            .parent(BlockBlock)
            .requiredTextureSlot(TextureSlot.PARTICLE)
            .requiredTextureSlot(TextureSlot.TEXTURE)
            .build();

    /**
     * Builds a composite model from two inline children: the given model shrunk around the block
     * centre, and an OBJ casing drawn around it. At scale 14/16 = 0.875 the inner model spans 1 to
     * 15 pixels on each axis, since 8 ± 8 × 0.875 gives 1 and 15, which leaves a one-pixel gap for
     * the casing. Only the particle slot is required at the top level, so the caller's mapping has
     * to supply just the particle.
     */
    public static ExtendedModelTemplate Compressed(Identifier compressedModel) {
        return ExtendedModelTemplateBuilder.builder()
                .parent(BlockBlock)
                .requiredTextureSlot(TextureSlot.PARTICLE)
                .customLoader(CompositeModelBuilder::new, composite -> {
                    // This child gets an empty mapping because its parent, compressedModel,
                    // already holds all of its textures.
                    composite.inlineChild(
                            "compressed_block",
                            ExtendedModelTemplateBuilder.builder()
                                    .rootTransforms(root -> root
                                            .scale(14f / 16f)
                                            .origin(TransformationHelper.TransformOrigin.CENTER)
                                    )
                                    .parent(compressedModel)
                                    .build(),
                            new TextureMapping()
                    );

                    // The casing child declares the texture slot, and the defaultTexture mapping
                    // fills it with xycore's block/encased sprite.
                    composite.inlineChild(
                            "encased",
                            ExtendedModelTemplateBuilder.builder()
                                    .requiredTextureSlot(TextureSlot.TEXTURE)
                                    .parent(BlockBlock)
                                    .customLoader(ObjModelBuilder::new, obj -> obj
                                            .modelLocation(XyCore.id("models/block/encased.obj"))
                                    )
                                    .build(),
                            TextureMapping.defaultTexture(new Material(XyCore.id("block/encased")))
                    );
                })
                .build();
    }

    /**
     * Two full cubes with identical bounds. Element 0 is the cloud layer, full-bright with shading
     * and ambient occlusion off. Element 1 is drawn with the block's own texture in the same
     * space. Callers keep this index order when they override element 0: buildCloudBlockModel sets
     * its colour, and the Water case sets emission and a tint index.
     */
    public static final ExtendedModelTemplate CloudTemplate = ExtendedModelTemplateBuilder.builder()
            .parent(BlockBlock)
            .requiredTextureSlot(TextureSlot.PARTICLE)
            .requiredTextureSlot(TextureSlot.TEXTURE)
            .requiredTextureSlot(CloudTextureSlot)
            .element(ele -> ele.lightEmission(15).cube(CloudTextureSlot).ambientOcclusion(false).shade(false).from(0, 0, 0).to(16, 16, 16))
            .element(ele -> ele.cube(TextureSlot.TEXTURE).from(0, 0, 0).to(16, 16, 16))
            .build();
    /**
     * A single full cube with top, bottom and side textures, each face culled on its own
     * direction. The Pillar case extends it and rotates it by axis.
     */
    public static final ExtendedModelTemplate OrientableTemplate = ExtendedModelTemplateBuilder.builder()
            .parent(BlockBlock)
            .requiredTextureSlot(TextureSlot.PARTICLE)
            .requiredTextureSlot(TextureSlot.SIDE)
            .requiredTextureSlot(TextureSlot.TOP)
            .requiredTextureSlot(TextureSlot.BOTTOM)
            .element(ele -> {
                // Full-cube bounds from 0 to 16 on every axis.
                ele.from(0, 0, 0).to(16, 16, 16);
                ele.face(Direction.UP, fb -> fb.texture(TextureSlot.TOP).cullface(Direction.UP));
                ele.face(Direction.DOWN, fb -> fb.texture(TextureSlot.BOTTOM).cullface(Direction.DOWN));
                ele.face(Direction.NORTH, fb -> fb.texture(TextureSlot.SIDE).cullface(Direction.NORTH));
                ele.face(Direction.SOUTH, fb -> fb.texture(TextureSlot.SIDE).cullface(Direction.SOUTH));
                ele.face(Direction.EAST, fb -> fb.texture(TextureSlot.SIDE).cullface(Direction.EAST));
                ele.face(Direction.WEST, fb -> fb.texture(TextureSlot.SIDE).cullface(Direction.WEST));
            })
            .build();
    /**
     * Element 0 is a full-bright cloud cube and element 1 the textured cube with top, bottom and
     * side faces. PillarCloud, createCloudSided, createCloudOrientable and setupPillarBlockModel
     * all colour element 0 through extend().element(0, ...), and CloudDoubleSlabTemplate copies
     * this template unchanged.
     */
    public static final ExtendedModelTemplate OrientableCloudTemplate = ExtendedModelTemplateBuilder.builder()
            .parent(BlockBlock)
            .requiredTextureSlot(TextureSlot.PARTICLE)
            .requiredTextureSlot(CloudTextureSlot)
            .requiredTextureSlot(TextureSlot.SIDE)
            .requiredTextureSlot(TextureSlot.TOP)
            .requiredTextureSlot(TextureSlot.BOTTOM)
            .element(ele -> {
                // Cloud layer: full cube, light 15, no shading or AO, so it keeps a flat, constant
                // brightness.
                ele.from(0, 0, 0).to(16, 16, 16);
                ele.lightEmission(15);
                ele.cube(CloudTextureSlot);
                ele.shade(false);
                ele.ambientOcclusion(false);
            })
            .element(ele -> {
                // Textured layer over the cloud; each face is culled against the neighbour in its
                // own direction.
                ele.from(0, 0, 0).to(16, 16, 16);
                ele.face(Direction.UP, fb -> fb.texture(TextureSlot.TOP).cullface(Direction.UP));
                ele.face(Direction.DOWN, fb -> fb.texture(TextureSlot.BOTTOM).cullface(Direction.DOWN));
                ele.face(Direction.NORTH, fb -> fb.texture(TextureSlot.SIDE).cullface(Direction.NORTH));
                ele.face(Direction.SOUTH, fb -> fb.texture(TextureSlot.SIDE).cullface(Direction.SOUTH));
                ele.face(Direction.EAST, fb -> fb.texture(TextureSlot.SIDE).cullface(Direction.EAST));
                ele.face(Direction.WEST, fb -> fb.texture(TextureSlot.SIDE).cullface(Direction.WEST));
            })
            .build();

    /**
     * Turns the given element into a full-bright cube on BaseTextureSlot with a baked ARGB colour,
     * no ambient occlusion and no shading. It returns the same builder so the caller can keep
     * chaining.
     */
    protected ElementBuilder prepEmissiveLayer(ElementBuilder ele, int color) {
        return ele.cube(BaseTextureSlot).color(color).lightEmission(15).ambientOcclusion(false).shade(false);
    }

    /**
     * Block models and states come first, then plain items, then block items. buildBlockItems only
     * writes item models that point at block-model ids; ConnectedCloud items are written inside
     * handleModel itself.
     */
    protected void registerModels(BlockModelGenerators blocks, ItemModelGenerators items) {
        buildBlocks(blocks, _map);
        buildItems(items, _map);
        buildBlockItems(blocks, _map);
    }

    /**
     * An empty stream: the base provider's completeness check over known blocks then covers no
     * blocks for this provider.
     */
    protected Stream<? extends Holder<Block>> getKnownBlocks() {
        return Stream.empty();
    }

    /**
     * An empty stream as well, so no item is checked for a missing item model.
     */
    protected Stream<? extends Holder<Item>> getKnownItems() {
        return Stream.empty();
    }

    /**
     * Custom and Manual blocks are filtered out here and never reach handleModel. Empty blocks do
     * pass the filter, but handleModel writes nothing for them.
     */
    public void buildBlocks(BlockModelGenerators blocks, ContentMap map) {
        var elements = map.ListOfBlocks.stream()
                .filter(content -> content.getModelType() != BlockModelType.Custom && content.getModelType() != BlockModelType.Manual);

        // handleModel writes straight into the blocks generator's modelOutput and
        // blockStateOutput; nothing is returned or collected.
        elements.forEach(content -> handleModel(blocks, content));
    }

    // Cloud Slabs
    public static final ExtendedModelTemplate CloudSlabTemplate = ExtendedModelTemplateBuilder.builder()
            .parent(BlockBlock)
            .requiredTextureSlot(TextureSlot.SIDE)
            .requiredTextureSlot(TextureSlot.TOP)
            .requiredTextureSlot(TextureSlot.BOTTOM)
            .requiredTextureSlot(TextureSlot.PARTICLE)
            .requiredTextureSlot(CloudTextureSlot)
            .element(ele -> ele
                    .allFaces((direction, faceBuilder) -> {
                        // Each face first culls against its own direction; the Y branch below then
                        // adjusts the top face.
                        faceBuilder.cullface(direction);
                        faceBuilder.texture(CloudTextureSlot);
                        // Top and bottom faces use the full 16×16 texture.
                        if (direction.getAxis() == Direction.Axis.Y) {
                            faceBuilder.uvs(0, 0, 16, 16);
                            // The bottom face lies on the block boundary at y=0, so it keeps
                            // culling downward.
                            if (direction == Direction.DOWN) faceBuilder.cullface(Direction.DOWN);
                            // The top face sits at y=8, inside the block space, so it must never
                            // be culled; otherwise a block above would hide the slab's upper
                            // surface.
                            if (direction == Direction.UP) faceBuilder.cullface(null);
                        } else {
                            // Side faces are 8 tall (y 0 to 8), so they take the lower half of the
                            // texture, v from 8 to 16, and line up with a full block's side.
                            faceBuilder.uvs(0, 8, 16, 16);
                        }
                    })
                    .from(0, 0, 0)
                    .to(16, 8, 16)
                    .lightEmission(15)
                    .shade(false)
                    .ambientOcclusion(false)
            )
            .element(ele -> ele.allFaces((d, b) -> {
                        // The textured layer repeats the cloud layer's cull and UV rules so both
                        // layers cover exactly the same half-height box.
                        b.cullface(d);
                        // Picks the texture by face: UP gets TOP, DOWN gets BOTTOM, and each
                        // horizontal face gets SIDE.
                        b.texture(d.getAxis() == Direction.Axis.Y ? (d.getAxisDirection() == Direction.AxisDirection.POSITIVE ? TextureSlot.TOP : TextureSlot.BOTTOM) : TextureSlot.SIDE);
                        // The same UV split as the cloud layer: full texture on Y faces, lower
                        // half on the sides.
                        if (d.getAxis() == Direction.Axis.Y) {
                            b.uvs(0, 0, 16, 16);
                            if (d == Direction.DOWN) b.cullface(Direction.DOWN);
                            if (d == Direction.UP) b.cullface(null);
                        } else {
                            b.uvs(0, 8, 16, 16);
                        }
                    })
                    .from(0, 0, 0)
                    .to(16, 8, 16)
            )
            .build();
    /**
     * The upper-half slab. Both elements are moved to y 8 to 16 by index, keeping their textures,
     * light and tint settings from CloudSlabTemplate. Side UVs switch to the texture's upper half,
     * v 0 to 8, and the culling roles of the two Y faces swap.
     */
    public static final ExtendedModelTemplate CloudTopSlabTemplate = CloudSlabTemplate.extend()
            .element(0, ele -> ele
                    .from(0, 8, 0)
                    .to(16, 16, 16)
                    .allFaces((direction, faceBuilder) -> {
                        // Side faces take v 0 to 8, the upper half, to match a full block's side
                        // at that height.
                        if (direction.getAxis() != Direction.Axis.Y) {
                            faceBuilder.uvs(0, 0, 16, 8);
                        } else {
                            faceBuilder.uvs(0, 0, 16, 16);
                        }
                        // The bottom face now sits at y=8 inside the block space, so it is never
                        // culled; the top face lies on the boundary and culls upward.
                        if (direction == Direction.DOWN) faceBuilder.cullface(null);
                        if (direction == Direction.UP) faceBuilder.cullface(Direction.UP);
                    }))
            .element(1, ele -> ele
                    .from(0, 8, 0)
                    .to(16, 16, 16)
                    .allFaces((direction, faceBuilder) -> {
                        // Same UV and cull changes for the textured element, so both layers stay
                        // aligned.
                        if (direction.getAxis() != Direction.Axis.Y) {
                            faceBuilder.uvs(0, 0, 16, 8);
                        } else {
                            faceBuilder.uvs(0, 0, 16, 16);
                        }
                        if (direction == Direction.DOWN) faceBuilder.cullface(null);
                        if (direction == Direction.UP) faceBuilder.cullface(Direction.UP);
                    })
            )
            .build();
    /**
     * A double slab is a full cube, so it reuses the orientable cloud cube as-is. The recipes that
     * use it colour element 0 afterwards.
     */
    public static final ExtendedModelTemplate CloudDoubleSlabTemplate = OrientableCloudTemplate.extend().build();

    /**
     * Writes the models and exactly one block-state definition per content, chosen by its model
     * type. Empty, Custom and Manual write nothing. Any other enum value not listed throws from
     * the default branch, so adding a BlockModelType needs a case here.
     */
    public void handleModel(BlockModelGenerators blocks, BlockContent content) {
        switch (content.getModelType()) {
            case Empty, Custom, Manual -> {
            }
            case Temp -> {
                // Placeholder: a cube_all with CoreMaterials.TEMP on every face.
                Identifier id = TexturedModel.createAllSame(CoreMaterials.TEMP).create(content.block(), blocks.modelOutput);
                setupBlockModel(blocks, content, id);
            }
            case Simple -> {
                // cube_all with the content's texture, but the particle is replaced by particleId
                // so break particles can differ from the faces.
                Identifier texture = content.textureId();
                Identifier particle = content.particleId();

                Identifier id = TexturedModel.createAllSame(new Material(texture))
                        .updateTextures(slot -> slot.put(TextureSlot.PARTICLE, new Material(particle)))
                        .create(content.block(), blocks.modelOutput);

                setupBlockModel(blocks, content, id);
            }
            case Pillar -> {
                // The pillar end texture is "<texture>_top" and the sides use the plain texture.
                Identifier model = content.textureId();

                // The mapping sets END, while the template asks for TOP and BOTTOM. In vanilla's
                // slot fallbacks TOP and BOTTOM inherit from END, so both take the "_top" sprite.
                TextureMapping mapping = new TextureMapping()
                        .put(TextureSlot.END, new Material(model.withSuffix("_top")))
                        .put(TextureSlot.SIDE, new Material(model))
                        .put(TextureSlot.PARTICLE, new Material(content.particleId()));

                ExtendedModelTemplateBuilder builder = OrientableTemplate.extend();
                // A colour of -1 means no colour here; only other values are baked into element 0,
                // the template's single cube.
                if (content.getColor() != -1) {
                    builder.element(0, ele -> ele.color(content.getColor()));
                }
                Identifier id = builder.build().create(content.block(), mapping, blocks.modelOutput);
                MultiVariant example = BlockModelGenerators.plainVariant(id);

                // The model is authored for axis Y. Z rotates it 90° around X, and X adds a 90° Y
                // turn after that, which are the same rotations vanilla log block states use.
                PropertyDispatch.C1<MultiVariant, Direction.Axis> dispatch = PropertyDispatch.initial(CoreStateProperties.Axis)
                        .select(Direction.Axis.Y, example)
                        .select(Direction.Axis.Z, example.with(VariantMutator.X_ROT.withValue(Quadrant.R90)))
                        .select(Direction.Axis.X, example.with(VariantMutator.X_ROT.withValue(Quadrant.R90).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))));

                blocks.blockStateOutput.accept(MultiVariantGenerator.dispatch(content.block()).with(dispatch));
            }
            case PillarCloud -> {
                // Cloud pillar sprites are "<texture>_cloud_top" for the ends and
                // "<texture>_cloud" for the sides, with CloudFX as the underlay.
                Identifier model = content.textureId();

                Material particle = new Material(content.particleId());

                TextureMapping mapping = new TextureMapping()
                        .put(TextureSlot.END, new Material(model.withSuffix("_cloud_top")))
                        .put(TextureSlot.SIDE, new Material(model.withSuffix("_cloud")))
                        .put(TextureSlot.PARTICLE, particle)
                        .put(CloudTextureSlot, CoreMaterials.CloudFX);

                // Unlike Pillar, the colour is applied unconditionally, so a colour of -1
                // (0xFFFFFFFF) bakes opaque white into the cloud layer.
                Identifier id = OrientableCloudTemplate.extend()
                        .element(0, ele -> ele.color(content.getColor()))
                        .build().create(content.block(), mapping, blocks.modelOutput);
                MultiVariant example = BlockModelGenerators.plainVariant(id);
                // The same axis-to-rotation table as the Pillar case.
                PropertyDispatch.C1<MultiVariant, Direction.Axis> dispatch = PropertyDispatch.initial(CoreStateProperties.Axis)
                        .select(Direction.Axis.Y, example)
                        .select(Direction.Axis.Z, example.with(VariantMutator.X_ROT.withValue(Quadrant.R90)))
                        .select(Direction.Axis.X, example.with(VariantMutator.X_ROT.withValue(Quadrant.R90).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))));

                blocks.blockStateOutput.accept(MultiVariantGenerator.dispatch(content.block()).with(dispatch));
            }
            case Special -> {
                // buildSpecialBlockModel decides the emission from getEmissivity; the block state
                // is a single variant.
                Identifier id = buildSpecialBlockModel(blocks, content);
                setupBlockModel(blocks, content, id);
            }
            case Connected -> {
                Identifier texture = content.textureId();

                // A vanilla cube model with ALL set to the connected-texture id; the template is
                // re-built through extend() before the model is created.
                Identifier id = TexturedModel.CUBE.get(content.block())
                        .updateTextures(textureMapping -> textureMapping.put(TextureSlot.ALL, new Material(texture)))
                        .updateTemplate(modelTemplate -> modelTemplate.extend().build())
                        .create(content.block(), blocks.modelOutput);

                // One variant for every state, plus a single metadata entry: full-block connection
                // type, joining only to the same block, occluded by solid blocks or itself, using
                // the sheet found at the texture id.
                var definition = new ConnectedTextureModelDefinitionGenerator(content.block())
                        .variant(MultiVariantGenerator.dispatch(content.block(),
                                BlockModelGenerators.variant(BlockModelGenerators.plainModel(id))))
                        .metadata(b -> b
                                .type(ConnectedTextureTypes.FULL)
                                .handler(SameBlockConnectionHandler.INSTANCE)
                                .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                                .addTexture(texture));

                // The generator itself goes to blockStateOutput in place of a plain
                // MultiVariantGenerator, so the metadata is written along with the variants.
                blocks.blockStateOutput.accept(definition);
            }
            case Slab -> {
                Identifier texture = content.textureId();

                // column(side, end): the sides use "<texture>_slab" and the top and bottom use the
                // plain texture, through the END fallback.
                TextureMapping mapping = TextureMapping.column(
                        new Material(texture.withSuffix("_slab")),
                        new Material(texture)
                );

                // Vanilla naming gives the bottom slab the bare block id and the top slab "_top".
                // The double uses cube_column under "_double" so it doesn't overwrite the
                // bottom-slab model.
                Identifier slab = ModelTemplates.SLAB_BOTTOM.create(content.block(), mapping, blocks.modelOutput);
                Identifier slabTop = ModelTemplates.SLAB_TOP.create(content.block(), mapping, blocks.modelOutput);
                Identifier slabDouble = ModelTemplates.CUBE_COLUMN.createWithOverride(content.block(), "_double", mapping, blocks.modelOutput);

                // Maps each SLAB_TYPE value to its model; there is no rotation, since top and
                // bottom are separate models.
                var d = MultiVariantGenerator.dispatch(content.block())
                        .with(
                                PropertyDispatch.initial(BlockStateProperties.SLAB_TYPE)
                                        .select(SlabType.BOTTOM, BlockModelGenerators.plainVariant(slab))
                                        .select(SlabType.TOP, BlockModelGenerators.plainVariant(slabTop))
                                        .select(SlabType.DOUBLE, BlockModelGenerators.plainVariant(slabDouble))
                        );

                blocks.blockStateOutput.accept(d);
            }
            case SlabCloud -> {
                Identifier texture = content.textureId();

                TextureMapping mapping = TextureMapping.column(
                        new Material(texture.withSuffix("_slab")),
                        new Material(texture)
                ).put(TextureSlot.PARTICLE, new Material(texture)
                ).put(CloudTextureSlot, CoreMaterials.CloudFX);

                // The bottom model is created without a suffix and so takes the block id. Top and
                // double use createWithSuffix so the three ids stay distinct. Each template copy
                // gets its own colour on element 0.
                Identifier slab = CloudSlabTemplate.extend().element(0, ele -> ele.color(content.getColor())).build().create(content.block(), mapping, blocks.modelOutput);
                Identifier slabTop = CloudTopSlabTemplate.extend().element(0, ele -> ele.color(content.getColor())).build().createWithSuffix(content.block(), "_top", mapping, blocks.modelOutput);
                Identifier slabDouble = CloudDoubleSlabTemplate.extend().element(0, ele -> ele.color(content.getColor())).build().createWithSuffix(content.block(), "_double", mapping, blocks.modelOutput);

                var d = MultiVariantGenerator.dispatch(content.block())
                        .with(PropertyDispatch.initial(BlockStateProperties.SLAB_TYPE)
                                .select(SlabType.BOTTOM, BlockModelGenerators.plainVariant(slab))
                                .select(SlabType.TOP, BlockModelGenerators.plainVariant(slabTop))
                                .select(SlabType.DOUBLE, BlockModelGenerators.plainVariant(slabDouble))
                        );

                blocks.blockStateOutput.accept(d);
            }
            case ConnectedSlab -> {
                // The same three slab models as Slab, wrapped in a connected-texture generator
                // that gets one metadata entry per slab type.
                var gen = new ConnectedTextureModelDefinitionGenerator(content.block());

                Identifier texture = content.textureId();

                var mapping = TextureMapping.column(
                        new Material(texture.withSuffix("_slab")),
                        new Material(texture)
                );

                Identifier slab = ModelTemplates.SLAB_BOTTOM.create(content.block(), mapping, blocks.modelOutput);
                Identifier slabTop = ModelTemplates.SLAB_TOP.create(content.block(), mapping, blocks.modelOutput);
                Identifier slabDouble = ModelTemplates.CUBE_COLUMN.createWithOverride(content.block(), "_double", mapping, blocks.modelOutput);

                gen.variant(
                        MultiVariantGenerator.dispatch(content.block())
                                .with(PropertyDispatch.initial(BlockStateProperties.SLAB_TYPE)
                                        .select(SlabType.BOTTOM, BlockModelGenerators.plainVariant(slab))
                                        .select(SlabType.TOP, BlockModelGenerators.plainVariant(slabTop))
                                        .select(SlabType.DOUBLE, BlockModelGenerators.plainVariant(slabDouble))
                                ));

                // Extra named sprites passed with the main texture: "slab" for "<texture>_slab"
                // and "slab_directions" for "<texture>_slab_directions".
                var texMap = new Object2ObjectOpenHashMap<String, Identifier>();
                texMap.put("slab", texture.withSuffix("_slab"));
                texMap.put("slab_directions", texture.withSuffix("_slab_directions"));

                // One composite handler shared by all three entries; it combines the slab-aware
                // and same-block connection handlers.
                var handler = new CompositeAllTextureHandler(SlabConnectionHandler.INSTANCE, SameBlockConnectionHandler.INSTANCE);

                // Each entry has a PropertyRule on SLAB_TYPE, so exactly one of the three applies
                // to any block state. The type is built from axis Y for the bottom, top and double
                // layouts respectively.
                gen.metadata(builder -> builder
                        .type(ConnectedTextureTypes.Slab.bottomFrom(Direction.Axis.Y))
                        .handler(handler)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(texture, texMap)
                        .rule(PropertyRule.of(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM)));

                gen.metadata(builder -> builder
                        .type(ConnectedTextureTypes.Slab.topFrom(Direction.Axis.Y))
                        .handler(handler)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(texture, texMap)
                        .rule(PropertyRule.of(BlockStateProperties.SLAB_TYPE, SlabType.TOP)));

                gen.metadata(builder -> builder
                        .type(ConnectedTextureTypes.Slab.doubleFrom(Direction.Axis.Y))
                        .handler(handler)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(texture, texMap)
                        .rule(PropertyRule.of(BlockStateProperties.SLAB_TYPE, SlabType.DOUBLE)));

                blocks.blockStateOutput.accept(gen);
            }
            case ConnectedSlabCloud -> {
                var gen = new ConnectedTextureModelDefinitionGenerator(content.block());

                Identifier texture = content.textureId();

                // Same as SlabCloud except the particle: here it is CloudFX rather than the
                // full-block texture.
                TextureMapping mapping = TextureMapping.column(
                        new Material(texture.withSuffix("_slab")),
                        new Material(texture)
                ).put(CloudTextureSlot, CoreMaterials.CloudFX
                ).put(TextureSlot.PARTICLE, CoreMaterials.CloudFX);

                // The same model ids and colour overrides as the SlabCloud case.
                Identifier slab = CloudSlabTemplate.extend().element(0, ele -> ele.color(content.getColor())).build().create(content.block(), mapping, blocks.modelOutput);
                Identifier slabTop = CloudTopSlabTemplate.extend().element(0, ele -> ele.color(content.getColor())).build().createWithSuffix(content.block(), "_top", mapping, blocks.modelOutput);
                Identifier slabDouble = CloudDoubleSlabTemplate.extend().element(0, ele -> ele.color(content.getColor())).build().createWithSuffix(content.block(), "_double", mapping, blocks.modelOutput);

                gen.variant(
                        MultiVariantGenerator.dispatch(content.block())
                                .with(PropertyDispatch.initial(BlockStateProperties.SLAB_TYPE)
                                        .select(SlabType.BOTTOM, BlockModelGenerators.plainVariant(slab))
                                        .select(SlabType.TOP, BlockModelGenerators.plainVariant(slabTop))
                                        .select(SlabType.DOUBLE, BlockModelGenerators.plainVariant(slabDouble))
                                ));

                // The same named slab sprites and composite handler as ConnectedSlab.
                var texMap = new Object2ObjectOpenHashMap<String, Identifier>();
                texMap.put("slab", texture.withSuffix("_slab"));
                texMap.put("slab_directions", texture.withSuffix("_slab_directions"));

                var handler = new CompositeAllTextureHandler(SlabConnectionHandler.INSTANCE, SameBlockConnectionHandler.INSTANCE);

                // Three SLAB_TYPE-guarded entries, in the same order as in ConnectedSlab.
                gen.metadata(builder -> builder
                        .type(ConnectedTextureTypes.Slab.bottomFrom(Direction.Axis.Y))
                        .handler(handler)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(texture, texMap)
                        .rule(PropertyRule.of(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM)));

                gen.metadata(builder -> builder
                        .type(ConnectedTextureTypes.Slab.topFrom(Direction.Axis.Y))
                        .handler(handler)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(texture, texMap)
                        .rule(PropertyRule.of(BlockStateProperties.SLAB_TYPE, SlabType.TOP)));

                gen.metadata(builder -> builder
                        .type(ConnectedTextureTypes.Slab.doubleFrom(Direction.Axis.Y))
                        .handler(handler)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(texture, texMap)
                        .rule(PropertyRule.of(BlockStateProperties.SLAB_TYPE, SlabType.DOUBLE)));

                blocks.blockStateOutput.accept(gen);
            }
            // Runs untinted and undimmed. That method also writes this block's item model, so
            // buildBlockItems filters ConnectedCloud out to avoid writing the item twice.
            case ConnectedCloud -> cloudConnectedTextureModelAndState(blocks, content);
            case Cloud -> {
                // A coloured CloudFX underlay under the block texture, in a single-variant block
                // state.
                Identifier id = buildCloudBlockModel(blocks, content);
                setupBlockModel(blocks, content, id);
            }
            case Water -> {
                TextureMapping mapping = new TextureMapping();
                // Both materials use the two-argument Material constructor with true; the other
                // cases use the one-argument form.
                Material texture = new Material(content.textureId(), true);
                Material water_texture = new Material(XyCraft.id("block/fluids/water_still_opaque"), true);

                mapping.put(TextureSlot.PARTICLE, texture);
                mapping.put(TextureSlot.TEXTURE, texture);
                mapping.put(CloudTextureSlot, water_texture);

                // Element 0 is the water layer. Emission is reset from 15 to 0, and every face
                // gets tintindex 1, so runtime colour comes from tint source 1. buildBlockItems
                // puts WaterItemTintSource at that index for the item.
                Identifier id = CloudTemplate.extend().element(0,
                        ele -> ele
                                .lightEmission(0)
                                .allFaces((dir, bld) -> bld.tintindex(1))
                ).build().create(content.block(), mapping, blocks.modelOutput);

                setupBlockModel(blocks, content, id);
            }
            case Lava -> {
                TextureMapping mapping = new TextureMapping();
                Material texture = new Material(content.textureId());
                // The vanilla lava_still sprite fills the underlay slot. It keeps CloudTemplate's
                // light 15 and gets no colour.
                Material lava_texture = new Material(Identifier.withDefaultNamespace("block/lava_still"));

                mapping.put(TextureSlot.PARTICLE, texture);
                mapping.put(TextureSlot.TEXTURE, texture);
                mapping.put(CloudTextureSlot, lava_texture);

                Identifier id = CloudTemplate.extend().build().create(content.block(), mapping, blocks.modelOutput);

                setupBlockModel(blocks, content, id);
            }
            default -> throw new IllegalStateException("Unexpected model type: " + content.getModelType());
        }
    }

    /**
     * A block state in which every property combination maps to the one model id.
     */
    public void setupBlockModel(BlockModelGenerators blocks, BlockContent content, Identifier id) {
        blocks.blockStateOutput.accept(
                BlockModelGenerators.createSimpleBlock(
                        content.block(),
                        BlockModelGenerators.plainVariant(id)
                )
        );
    }

    /**
     * Convenience overload with a no-op override.
     */
    protected Identifier buildCloudBlockModel(BlockModelGenerators blocks, BlockContent content) {
        return buildCloudBlockModel(blocks, content, ignored -> {
        });
    }

    /**
     * Fills particle, texture and the CloudFX underlay, then bakes the content colour into element
     * 0 of a CloudTemplate copy. The overrides run after that, so they can change either element,
     * including replacing the colour. Returns the id of the written model.
     */
    protected Identifier buildCloudBlockModel(BlockModelGenerators blocks, BlockContent content, Consumer<ExtendedModelTemplateBuilder> overrides) {
        TextureMapping mapping = new TextureMapping();
        Material texture = new Material(content.textureId());
        Material particle = new Material(content.particleId());

        mapping.put(TextureSlot.PARTICLE, particle);
        mapping.put(TextureSlot.TEXTURE, texture);
        mapping.put(CloudTextureSlot, CoreMaterials.CloudFX);

        ExtendedModelTemplateBuilder builder = CloudTemplate.extend().element(0,
                ele -> ele.color(content.getColor())
        );

        // The override must run before build(); later edits to the builder would not reach the
        // written model.
        overrides.accept(builder);

        return builder.build().create(content.block(), mapping, blocks.modelOutput);
    }

    /**
     * Convenience overload with a no-op override.
     */
    protected Identifier buildSpecialBlockModel(BlockModelGenerators blocks, BlockContent content) {
        return buildSpecialBlockModel(blocks, content, model -> {
        });
    }

    /**
     * SpecialTemplate has no elements, so the element appended here is element 0, with the content
     * texture on all faces. Emissivity below 0 means no emission. Any value of 0 or more sets that
     * light level and turns shading off, so an emissivity of 0 gives an unshaded block that
     * doesn't glow.
     */
    protected Identifier buildSpecialBlockModel(BlockModelGenerators blocks, BlockContent content, Consumer<ExtendedModelTemplateBuilder> overrides) {
        TextureMapping mapping = new TextureMapping();
        Material texture = new Material(content.textureId);

        mapping.put(TextureSlot.PARTICLE, texture);
        mapping.put(TextureSlot.TEXTURE, texture);

        var builder = SpecialTemplate.extend().element(ele -> {
            int emission = content.getEmissivity();
            ele.textureAll(TextureSlot.TEXTURE);

            if (emission >= 0) {
                ele.lightEmission(emission).shade(false);
            }
        });

        // Overrides see the builder after the element is added, so element(0, ...) reaches it.
        overrides.accept(builder);

        return builder.build().create(content.block(), mapping, blocks.modelOutput);
    }

    /**
     * Holds two optional callbacks for the ModelInfo overload of buildConnectedBlockModel. Both
     * fields are public and mutable, and Empty is one shared instance, so assigning a field on
     * Empty changes it for every caller that passes Empty.
     */
    @Deprecated
    public static class ModelInfo {
        public static final ModelInfo Empty = new ModelInfo();

        /**
         * Runs after ALL is set, so it can add slots or replace the connected texture.
         */
        public Consumer<TextureMapping> MappingOverrides = mapping -> {
        };
        /**
         * Runs after the type, handler, occlusion mode and texture are set, so it can change any
         * of them or add rules.
         */
        public Consumer<ConnectedTextureModelDefinitionGenerator.MetaEntryBuilder> MetaOverrides = b -> {
        };
    }

    /**
     * Uses one texture on all six faces and registers that same sprite as the connected-texture
     * sheet.
     */
    protected void buildConnectedBlockModel(BlockModelGenerators blocks, BlockContent content, ExtendedModelTemplate model) {
        Material texture = new Material(content.textureId);

        buildConnectedBlockModel(blocks, content, model,
                TextureMapping.cube(texture),
                builder -> builder.addTexture(texture.sprite())
        );
    }

    /**
     * Creates the model inside the variant, then sets the default full-block metadata before
     * passing the entry builder to the caller's consumer. The consumer must add at least the
     * textures, because this overload adds none itself.
     */
    protected void buildConnectedBlockModel(BlockModelGenerators blocks, BlockContent content, ExtendedModelTemplate model, TextureMapping texMap, Consumer<ConnectedTextureModelDefinitionGenerator.MetaEntryBuilder> builder) {
        ConnectedTextureModelDefinitionGenerator gen = new ConnectedTextureModelDefinitionGenerator(content.block())
                .variant(MultiVariantGenerator.dispatch(content.block(),
                        BlockModelGenerators.variant(BlockModelGenerators.plainModel(
                                model.create(content.block(), texMap, blocks.modelOutput)
                        ))))
                .metadata(b -> builder.accept(
                        b.type(ConnectedTextureTypes.FULL)
                                .handler(SameBlockConnectionHandler.INSTANCE)
                                .occlusionMode(OcclusionMode.SOLID_OR_SELF)));

        blocks.blockStateOutput.accept(gen);
    }

    /**
     * Points the item at modId:block/<id path>, so it depends on the block model having been
     * written under the block's own id. The generator parameter is used only for its item output.
     */
    protected void buildItemModelFromBlock(BlockModelGenerators items, BlockContent content) {
        items.itemModelOutput.accept(
                content.item(),
                ItemModelUtils.plainModel(Identifier.fromNamespaceAndPath(modId, "block/" + content.id().getPath()))
        );
    }

    /**
     * The texture path doubles the content's texture path under block/connected. For a texture id
     * of ns:stone the sheet is ns:block/connected/stone/stone. The caller passes an unbuilt
     * template builder, which is built here with the mapping after MappingOverrides has run.
     */
    protected void buildConnectedBlockModel(BlockModelGenerators blocks, BlockContent content, ModelInfo model, ExtendedModelTemplateBuilder template) {
        Material texture = new Material(Identifier.fromNamespaceAndPath(
                content.textureId().getNamespace(),
                "block/connected/" + content.textureId().getPath() + "/" + content.textureId().getPath()
        ));

        TextureMapping mapping = new TextureMapping().put(TextureSlot.ALL, texture);
        model.MappingOverrides.accept(mapping);

        Identifier baseModel = template.build().create(content.block(), mapping, blocks.modelOutput);

        // The connected sheet is the same sprite placed in ALL, read back through sprite(), so a
        // MappingOverrides change to ALL does not change the metadata texture.
        ConnectedTextureModelDefinitionGenerator gen = new ConnectedTextureModelDefinitionGenerator(content.block())
                .variant(MultiVariantGenerator.dispatch(content.block(),
                        BlockModelGenerators.variant(BlockModelGenerators.plainModel(baseModel))))
                .metadata(b -> model.MetaOverrides.accept(b.type(ConnectedTextureTypes.FULL)
                        .handler(SameBlockConnectionHandler.INSTANCE)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(texture.sprite())));

        blocks.blockStateOutput.accept(gen);
    }

    /**
     * Uses the end texture as the particle.
     */
    public void createCloudSided(BlockModelGenerators blocks, BlockContent content, Material endTexture, Material sideTexture) {
        createCloudSided(blocks, content, endTexture, sideTexture, endTexture);
    }

    /**
     * A coloured orientable-cloud cube with no rotation: one block state for all states. The item
     * is tinted with the content colour as its single constant tint source.
     */
    public void createCloudSided(BlockModelGenerators blocks, BlockContent content, Material endTexture, Material sideTexture, Material particle) {
        TextureMapping mapping = new TextureMapping();

        mapping.put(TextureSlot.END, endTexture);
        mapping.put(TextureSlot.SIDE, sideTexture);
        mapping.put(TextureSlot.PARTICLE, particle);
        mapping.put(CloudTextureSlot, CoreMaterials.CloudFX);

        Identifier model = OrientableCloudTemplate.extend().element(0, ele -> ele.color(content.getColor())).build()
                .create(content.block(), mapping, blocks.modelOutput);

        setupBlockModel(blocks, content, model);
        blocks.itemModelOutput.accept(
                content.item(),
                ItemModelUtils.tintedModel(
                        Identifier.fromNamespaceAndPath(modId, "block/" + content.id().getPath()),
                        ItemModelUtils.constantTint(content.getColor())
                )
        );
    }

    /**
     * Tints the item with the content colour.
     */
    public void createCloudOrientable(BlockModelGenerators blocks, BlockContent content, Material topTexture, Material bottomTexture, Material sideTexture, Material particle) {
        createCloudOrientable(blocks, content, topTexture, bottomTexture, sideTexture, particle, ItemModelUtils.constantTint(content.getColor()));
    }

    /**
     * A coloured orientable-cloud cube that faces StateDirection. The item model uses the given
     * tint source, so callers can swap the constant colour for a runtime source.
     */
    public void createCloudOrientable(BlockModelGenerators blocks, BlockContent content, Material topTexture, Material bottomTexture, Material sideTexture, Material particle, ItemTintSource tintSource) {
        TextureMapping mapping = new TextureMapping();

        mapping.put(TextureSlot.TOP, topTexture);
        mapping.put(TextureSlot.BOTTOM, bottomTexture);
        mapping.put(TextureSlot.SIDE, sideTexture);
        mapping.put(TextureSlot.PARTICLE, particle);
        mapping.put(CloudTextureSlot, CoreMaterials.CloudFX);

        Identifier id = OrientableCloudTemplate.extend().element(0, ele -> ele.color(content.getColor())).build()
                .create(content.block(), mapping, blocks.modelOutput);

        MultiVariant incomplete = BlockModelGenerators.plainVariant(id);

        // The model's top faces UP by default. Each other direction is reached by quarter turns:
        // DOWN is X 180, NORTH X 90, SOUTH X 270, and WEST and EAST are X 270 or X 90 followed by
        // Y 90. For example, a state with direction=east gets x=90, y=90.
        PropertyDispatch.C1<MultiVariant, Direction> dir = PropertyDispatch
                .initial(CoreStateProperties.StateDirection)
                .select(Direction.UP, incomplete)
                .select(Direction.DOWN, incomplete.with(VariantMutator.X_ROT.withValue(Quadrant.R180)))
                .select(Direction.NORTH, incomplete.with(VariantMutator.X_ROT.withValue(Quadrant.R90)))
                .select(Direction.SOUTH, incomplete.with(VariantMutator.X_ROT.withValue(Quadrant.R270)))
                .select(Direction.WEST, incomplete.with(VariantMutator.X_ROT.withValue(Quadrant.R270).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))))
                .select(Direction.EAST, incomplete.with(VariantMutator.X_ROT.withValue(Quadrant.R90).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))));

        blocks.blockStateOutput.accept(MultiVariantGenerator.dispatch(content.block()).with(dir));

        blocks.itemModelOutput.accept(
                content.item(),
                ItemModelUtils.tintedModel(
                        Identifier.fromNamespaceAndPath(modId, "block/" + content.id().getPath()),
                        tintSource
                )
        );
    }

    /**
     * Uses the end texture as the particle for every entry in the map.
     */
    public static void setupCloudPillarBlockModel(BlockModelGenerators blocks, EnumMap<? extends IColorSource, BlockContent> map, Material endTexture, Material sideTexture) {
        setupCloudPillarBlockModel(blocks, map, endTexture, sideTexture, endTexture);
    }

    public static void setupCloudPillarBlockModel(BlockModelGenerators blocks, EnumMap<? extends IColorSource, BlockContent> map, Material endTexture, Material sideTexture, Material particle) {
        // One model, block state and item per map entry, each coloured by its own key and using
        // CloudFX as the underlay.
        map.forEach((c, content) -> setupPillarBlockModel(blocks, c, content, endTexture, sideTexture, particle, CoreMaterials.CloudFX));
    }

    /**
     * Static, so it takes the item model's namespace from the content id rather than modId. A
     * colour of -1 leaves element 0 uncoloured. The block state uses the same axis rotations as
     * the Pillar case, and the item model is plain, with no tint source.
     */
    public static void setupPillarBlockModel(BlockModelGenerators blocks, IColorSource color, BlockContent content, Material endTexture, Material sideTexture, Material particle, Material cloud) {
        TextureMapping mapping = new TextureMapping();

        mapping.put(TextureSlot.END, endTexture);
        mapping.put(TextureSlot.SIDE, sideTexture);
        mapping.put(TextureSlot.PARTICLE, particle);
        mapping.put(CloudTextureSlot, cloud);

        ExtendedModelTemplateBuilder builder = OrientableCloudTemplate.extend();
        if (color.getColor() != -1) {
            builder.element(0, ele -> ele.color(color.getColor()));
        }
        Identifier id = builder.build().create(content.block(), mapping, blocks.modelOutput);
        MultiVariant example = BlockModelGenerators.plainVariant(id);

        PropertyDispatch.C1<MultiVariant, Direction.Axis> dispatch = PropertyDispatch.initial(CoreStateProperties.Axis)
                .select(Direction.Axis.Y, example)
                .select(Direction.Axis.Z, example.with(VariantMutator.X_ROT.withValue(Quadrant.R90)))
                .select(Direction.Axis.X, example.with(VariantMutator.X_ROT.withValue(Quadrant.R90).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))));

        blocks.blockStateOutput.accept(MultiVariantGenerator.dispatch(content.block()).with(dispatch));

        blocks.itemModelOutput.accept(
                content.item(),
                ItemModelUtils.plainModel(
                        Identifier.fromNamespaceAndPath(
                                content.id().getNamespace(),
                                "block/" + content.id().getPath()
                        )
                )
        );
    }

    /**
     * Untinted and undimmed defaults.
     */
    public void cloudConnectedTextureModelAndState(BlockModelGenerators blocks, BlockContent content) {
        cloudConnectedTextureModelAndState(blocks, content, false);
    }

    /**
     * Undimmed default.
     */
    public void cloudConnectedTextureModelAndState(BlockModelGenerators blocks, BlockContent content, boolean isTinted) {
        cloudConnectedTextureModelAndState(blocks, content, isTinted, false);
    }

    /**
     * Element 0 is a full-bright CloudFX cube in BaseTextureSlot. When isTinted is set, every face
     * gets tintindex 0 so colour comes at runtime; otherwise the content colour is baked in.
     * Element 1 draws the connected texture over it. The block state carries one full-block
     * connection entry, and the item model is written here too.
     */
    public void cloudConnectedTextureModelAndState(BlockModelGenerators blocks, BlockContent content, boolean isTinted, boolean isDim) {
        Material material = new Material(content.textureId());
        Material particle = new Material(content.particleId());

        TextureMapping mapping = new TextureMapping();
        mapping.put(TextureSlot.TEXTURE, material);
        mapping.put(BaseTextureSlot, CoreMaterials.CloudFX);
        mapping.put(TextureSlot.PARTICLE, particle);

        Identifier model = ConnectedTemplate.extend().requiredTextureSlot(BaseTextureSlot).element(ele -> {
            // Full cube, each face culled on its own direction, lit at 15 with no AO or shading so
            // the underlay never darkens.
            ele.from(0, 0, 0).to(16, 16, 16)
                    .allFaces((direction, faceBuilder) -> faceBuilder.cullface(direction))
                    .texture(BaseTextureSlot)
                    .lightEmission(15)
                    .ambientOcclusion(false)
                    .shade(false);
            if (isTinted) {
                ele.allFaces((direction, faceBuilder) -> faceBuilder.tintindex(0));
            } else {
                ele.color(content.getColor());
            }
        }).element(ele -> {
            // Connected texture layer, same bounds and culling as the underlay.
            ele.from(0, 0, 0).to(16, 16, 16).allFaces((direction, faceBuilder) -> faceBuilder.cullface(direction)).texture(TextureSlot.TEXTURE);
        }).build().create(content.block(), mapping, blocks.modelOutput);

        // The connected sheet is the main texture, not the CloudFX underlay.
        ConnectedTextureModelDefinitionGenerator baseState = new ConnectedTextureModelDefinitionGenerator(content.block())
                .variant(MultiVariantGenerator.dispatch(content.block(),
                        BlockModelGenerators.variant(BlockModelGenerators.plainModel(model))))
                .metadata(b -> b.type(ConnectedTextureTypes.FULL)
                        .handler(SameBlockConnectionHandler.INSTANCE)
                        .occlusionMode(OcclusionMode.SOLID_OR_SELF)
                        .addTexture(material.sprite()));

        blocks.blockStateOutput.accept(baseState);

        // Item tint index 0 is the content colour, set to brightness 0.3 when isDim and 1
        // otherwise. Index 1 is -1, opaque white, which leaves those faces unchanged.
        blocks.itemModelOutput.accept(
                content.item(),
                ItemModelUtils.tintedModel(Identifier.fromNamespaceAndPath(modId, "block/" + content.id().getPath()),
                        ItemModelUtils.constantTint(ARGB.setBrightness(content.getColor(), isDim ? 0.3f : 1)),
                        ItemModelUtils.constantTint(-1)
                )
        );
    }

    /**
     * Skips blocks whose item model is custom, and the Custom, Manual and ConnectedCloud model
     * types. Every remaining block item points at modId:block/<path>.
     */
    protected void buildBlockItems(BlockModelGenerators items, ContentMap map) {
        var elements = map.ListOfBlocks.stream()
                .filter(Predicate.not(BlockContent::hasCustomItemModel))
                .filter(content ->
                        content.getModelType() != BlockModelType.Custom
                                && content.getModelType() != BlockModelType.Manual
                                && content.getModelType() != BlockModelType.ConnectedCloud
                );

        elements.forEach(blockContent -> {
            // Water item tints are ordered to match the model: index 0 is white and leaves faces
            // unchanged, and index 1 is WaterItemTintSource, which the water layer's tintindex 1
            // faces pick up.
            if (blockContent.getModelType() == BlockModelType.Water) {
                items.itemModelOutput.accept(blockContent.item(),
                        ItemModelUtils.tintedModel(
                                Identifier.fromNamespaceAndPath(modId, "block/" + blockContent.id().getPath()),
                                ItemModelUtils.constantTint(-1),
                                WaterItemTintSource.Instance
                        )
                );
            } else {
                items.itemModelOutput.accept(
                        blockContent.item(),
                        ItemModelUtils.plainModel(Identifier.fromNamespaceAndPath(modId, "block/" + blockContent.id().getPath()))
                );
            }
        });
    }

    /**
     * Each item not marked custom gets a flat generated model with a single layer. A model path of
     * exactly "temp" uses the xycore item/temp placeholder; any other path becomes <item
     * namespace>:item/<modelPath>. For example, modelPath "gear" on an item in namespace xycraft
     * gives xycraft:item/gear.
     */
    protected void buildItems(ItemModelGenerators items, ContentMap map) {
        var elements = map.ListOfItems.stream()
                .filter(Predicate.not(ItemContent::hasCustomItemModel));

        elements.forEach(itemContent -> {
            Material material = new Material("temp".equals(itemContent.modelPath())
                    ? XyCore.id("item/temp")
                    : Identifier.fromNamespaceAndPath(itemContent.id().getNamespace(), "item/" + itemContent.modelPath())
            );

            // FLAT_ITEM writes the model file and returns its id, which is then wrapped as a plain
            // item model.
            ItemModel.Unbaked model = ItemModelUtils.plainModel(ModelTemplates.FLAT_ITEM.create(itemContent.item(), TextureMapping.layer0(material), items.modelOutput));

            items.itemModelOutput.accept(itemContent.item(), model);
        });
    }
}
