/*
 * Builds the block-state, block-model and item-model definitions for the machines content during
 * data generation. registerModels first runs the shared registration from the base provider and
 * then adds hand-built entries. These cover the energy cells and flare rod items, the hover pylon
 * item, the proxy block with its connected-texture metadata, and several blocks built on the
 * base's cloud templates: ignition plate, fabricator, planter, water block and lava block. The
 * facing blocks are modelled pointing up and get rotated per StateDirection value through the same
 * X/Y rotation table. Models go to modelOutput, block states to blockStateOutput, and item
 * definitions to itemModelOutput.
 */
package tv.melsatra.xycraft.machines.datagen;

import com.mojang.math.Quadrant;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.data.models.BlockModelGenerators;
import net.minecraft.client.data.models.ItemModelGenerators;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.data.models.blockstates.MultiVariantGenerator;
import net.minecraft.client.data.models.blockstates.PropertyDispatch;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.RangeSelectItemModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.model.generators.template.ExtendedModelTemplate;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.client.render.texture.connected.datagen.ConnectedTextureModelDefinitionGenerator;
import tv.melsatra.contextmatters.client.render.texture.connected.handlers.SameStateConnectionHandler;
import tv.melsatra.contextmatters.client.render.texture.connected.types.ConnectedTextureTypes;
import tv.melsatra.contextmatters.client.render.texture.connected.utils.OcclusionMode;
import tv.melsatra.contextmatters.rules.PropertyRule;
import tv.melsatra.xycraft.api.client.XyCraftColorTintSource;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.client.render.model.DynamicEnergyContainerModel;
import tv.melsatra.xycraft.core.client.render.tints.item.FavorColorItemTintSource;
import tv.melsatra.xycraft.core.client.render.tints.item.WaterItemTintSource;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.datagen.CoreMaterials;
import tv.melsatra.xycraft.core.datagen.providers.BaseModelProvider;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.datagen.models.item.XynergyLevelRangeProvider;
import tv.melsatra.xycraft.world.XyWorld;

/**
 * Data-generation provider whose templates, cloud texture slot, setupBlockModel and modId all come
 * from BaseModelProvider.
 */
public class MachineModelProvider extends BaseModelProvider {
    /**
     * Hands the base the machines namespace and the machines content map; the base's generation in
     * super.registerModels works from these.
     */
    public MachineModelProvider(PackOutput output) {
        super(output, "xycraft_machines", MachinesContent.Map);
    }

    @Override
    protected void registerModels(BlockModelGenerators blockModels, ItemModelGenerators itemModels) {
        // The base's registration runs first, and the hand-made entries below are added after it.
        super.registerModels(blockModels, itemModels);
        // Cell item models are range-selected by energy level, so they are built separately from
        // the block models.
        durableCell(itemModels);

        {
            // Two-layer handheld item model: layer0 is the handle texture and layer1 is the bit
            // texture.
            Identifier flareRodModel = ModelTemplates.createItem("handheld",TextureSlot.LAYER0, TextureSlot.LAYER1).create(MachinesContent.Item.FlareRod.item(), TextureMapping.layered(new Material(XyMachines.id("item/flare_rod_handle")), new Material(XyMachines.id("item/flare_rod_bit"))), itemModels.modelOutput);

            // The tint sources line up with tint indexes: BLANK_LAYER takes index 0, so the handle
            // stays untinted, and the favor-color source takes index 1, so only the bit layer is
            // coloured.
            itemModels.itemModelOutput.accept(MachinesContent.Item.FlareRod.item(), ItemModelUtils.tintedModel(flareRodModel, ItemModelGenerators.BLANK_LAYER, new FavorColorItemTintSource(0)));
        }
        {
            // The pylon item points straight at an existing composite block model, so no model
            // file is generated for it here.
            final Identifier Composite = XyMachines.id("block/hover_pylon/hover_pylon_composite");
            blockModels.itemModelOutput.accept(MachinesContent.Block.HoverPylon.item(), ItemModelUtils.plainModel(Composite));
        }
        {
            // Particle and bottom share one texture, and the cloud slot gets the shared CloudFX
            // material like the other machine blocks.
            final TextureMapping proxyMappings = (new TextureMapping())
                .put(TextureSlot.PARTICLE, new Material(XyMachines.id("block/connected/proxy/proxy_bottom")))
                .put(TextureSlot.SIDE, new Material(XyMachines.id("block/connected/proxy/proxy")))
                .put(TextureSlot.TOP, new Material(XyMachines.id("block/connected/proxy/proxy_top")))
                .put(TextureSlot.BOTTOM, new Material(XyMachines.id("block/connected/proxy/proxy_bottom")))
                .put(CloudTextureSlot, CoreMaterials.CloudFX)
                ;
            // The model is built from the base's orientable pillar template and points up; every
            // other facing comes from the rotations below.
            final Identifier model =  OrientablePillar.create(MachinesContent.Block.Proxy.block(), proxyMappings, blockModels.modelOutput);

            final MultiVariant proxyModelVariant = BlockModelGenerators.plainVariant(model);
            // Rotation table for an up-facing model. DOWN flips it 180° on X, NORTH is X 90 and
            // SOUTH is X 270. WEST is X 270, which turns the top toward south, then Y 90, which
            // turns south to west. EAST is X 90 toward north, then Y 90 toward east.
            final PropertyDispatch.C1<MultiVariant, Direction> dispatch = PropertyDispatch.initial(CoreStateProperties.StateDirection)
                .select(Direction.UP, proxyModelVariant)
                .select(Direction.DOWN, proxyModelVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R180)))
                .select(Direction.NORTH, proxyModelVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R90)))
                .select(Direction.SOUTH, proxyModelVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R270)))
                .select(Direction.WEST, proxyModelVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R270).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))))
                .select(Direction.EAST, proxyModelVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R90).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))))
            ;
            // Collects connected-texture metadata for the proxy block; it is later wrapped around
            // the block state.
            final ConnectedTextureModelDefinitionGenerator proxyGenerator = new ConnectedTextureModelDefinitionGenerator(MachinesContent.Block.Proxy.block());
            // Six entries follow, one per facing. Each uses the SidedPillar type for that side and
            // a PropertyRule that limits it to states with the same StateDirection. Each connects
            // only to blocks in the same state, does no occlusion and uses the proxy side texture.
            // A new facing value would need its own entry.
            proxyGenerator.metadata(builder -> builder
                .type(ConnectedTextureTypes.SidedPillar.UP)
                .rule(PropertyRule.of(CoreStateProperties.StateDirection, Direction.UP))
                .handler(SameStateConnectionHandler.INSTANCE)
                .occlusionMode(OcclusionMode.NONE)
                .addTexture(XyMachines.id("block/connected/proxy/proxy")));
            proxyGenerator.metadata(builder -> builder
                .type(ConnectedTextureTypes.SidedPillar.DOWN)
                .rule(PropertyRule.of(CoreStateProperties.StateDirection, Direction.DOWN))
                .handler(SameStateConnectionHandler.INSTANCE)
                .occlusionMode(OcclusionMode.NONE)
                .addTexture(XyMachines.id("block/connected/proxy/proxy")));
            proxyGenerator.metadata(builder -> builder
                .type(ConnectedTextureTypes.SidedPillar.EAST)
                .rule(PropertyRule.of(CoreStateProperties.StateDirection, Direction.EAST))
                .handler(SameStateConnectionHandler.INSTANCE)
                .occlusionMode(OcclusionMode.NONE)
                .addTexture(XyMachines.id("block/connected/proxy/proxy")));
            proxyGenerator.metadata(builder -> builder
                .type(ConnectedTextureTypes.SidedPillar.WEST)
                .rule(PropertyRule.of(CoreStateProperties.StateDirection, Direction.WEST))
                .handler(SameStateConnectionHandler.INSTANCE)
                .occlusionMode(OcclusionMode.NONE)
                .addTexture(XyMachines.id("block/connected/proxy/proxy")));
            proxyGenerator.metadata(builder -> builder
                .type(ConnectedTextureTypes.SidedPillar.SOUTH)
                .rule(PropertyRule.of(CoreStateProperties.StateDirection, Direction.SOUTH))
                .handler(SameStateConnectionHandler.INSTANCE)
                .occlusionMode(OcclusionMode.NONE)
                .addTexture(XyMachines.id("block/connected/proxy/proxy")));
            proxyGenerator.metadata(builder -> builder
                .type(ConnectedTextureTypes.SidedPillar.NORTH)
                .rule(PropertyRule.of(CoreStateProperties.StateDirection, Direction.NORTH))
                .handler(SameStateConnectionHandler.INSTANCE)
                .occlusionMode(OcclusionMode.NONE)
                .addTexture(XyMachines.id("block/connected/proxy/proxy")));

            // The plain rotation dispatch goes through proxyGenerator.variant before output, so
            // the emitted block state is the generator's form rather than the bare dispatch.
            blockModels.blockStateOutput.accept(proxyGenerator.variant(
                MultiVariantGenerator.dispatch(MachinesContent.Block.Proxy.block())
                    .with(dispatch)
            ));
            // The item reuses the block model at "block/<id path>". The tint 0xFF33FF88 is an ARGB
            // constant with full alpha, so it is applied with no transparency.
            itemModels.itemModelOutput.accept(MachinesContent.Block.Proxy.item(), ItemModelUtils.tintedModel(XyMachines.id("block/" + MachinesContent.Block.Proxy.id().getPath()), ItemModelUtils.constantTint(0xFF33FF88)));
        }

        createIgnitionPlate(blockModels);
        createFabricator(blockModels);
        // The planter is built through the base's cloud-orientable helper. It reuses the
        // fabricator's bottom texture and the kivi texture, and carries a fixed green tint.
        createCloudOrientable(blockModels, MachinesContent.Block.Planter, new Material(XyMachines.id("block/planter_top")), new Material(XyMachines.id("block/fabricator_bottom")), new Material(XyMachines.id("block/planter_side")), new Material(XyWorld.id("block/kivi")), new XyCraftColorTintSource(XyCraftColors.Green));
        {
            // The water block uses the fabricator bottom on top and bottom, its own side texture,
            // and an opaque still-water texture in the cloud slot.
            TextureMapping waterBlockMappings = new TextureMapping();
            waterBlockMappings.put(TextureSlot.TOP, new Material(XyMachines.id("block/fabricator_bottom")));
            waterBlockMappings.put(TextureSlot.BOTTOM, new Material(XyMachines.id("block/fabricator_bottom")));
            waterBlockMappings.put(TextureSlot.SIDE, new Material(XyMachines.id("block/water_block_side")));
            waterBlockMappings.put(TextureSlot.PARTICLE, new Material(XyWorld.id("block/kivi")));
            waterBlockMappings.put(CloudTextureSlot, new Material(XyCraft.id("block/fluids/water_still_opaque")));

            // Element 0 of the cloud template gets tint index 0 on its faces; WaterItemTintSource
            // then colours that index on the item.
            final Identifier orientedModel = OrientableCloudTemplate.extend()
                .element(0, layer -> layer.faces((dir, face) -> face.tintindex(0)))
                .build()
                .create(MachinesContent.Block.WaterBlock.block(), waterBlockMappings, blockModels.modelOutput);

            // Block-state setup for this block is left to the base's setupBlockModel, not to an
            // inline rotation dispatch.
            setupBlockModel(blockModels, MachinesContent.Block.WaterBlock, orientedModel);
            // The item path is built from modId plus "block/<id path>", which points at the model
            // just created.
            blockModels.itemModelOutput.accept(MachinesContent.Block.WaterBlock.item(), ItemModelUtils.tintedModel(Identifier.fromNamespaceAndPath(modId, "block/" + MachinesContent.Block.WaterBlock.id().getPath()), WaterItemTintSource.Instance));
        }
        {
            TextureMapping textureMapping = new TextureMapping();
            textureMapping.put(TextureSlot.TOP, new Material(XyMachines.id("block/fabricator_bottom")));
            textureMapping.put(TextureSlot.BOTTOM, new Material(XyMachines.id("block/fabricator_bottom")));
            textureMapping.put(TextureSlot.SIDE, new Material(XyMachines.id("block/water_block_side")));
            textureMapping.put(TextureSlot.PARTICLE, new Material(XyWorld.id("block/kivi")));
            // The cloud slot uses vanilla's lava_still texture; withDefaultNamespace resolves it
            // in the "minecraft" namespace.
            textureMapping.put(CloudTextureSlot, new Material(Identifier.withDefaultNamespace("block/lava_still")));

            // Unlike the water block, no tint index is added, so the lava item below uses a plain
            // model with no tint source.
            final Identifier orientedModel = OrientableCloudTemplate.extend()
                .build()
                .create(MachinesContent.Block.LavaBlock.block(), textureMapping, blockModels.modelOutput);

            setupBlockModel(blockModels, MachinesContent.Block.LavaBlock, orientedModel);
            blockModels.itemModelOutput.accept(MachinesContent.Block.LavaBlock.item(), ItemModelUtils.plainModel(Identifier.fromNamespaceAndPath(modId, "block/" + MachinesContent.Block.LavaBlock.id().getPath())));
        }
    }

    /**
     * Builds a dynamic energy-container item model from one base path. The base path fills the
     * first two texture slots, and "<path>_back" is the back texture. The energy overlay is
     * "<path><suffix>_energy", for example "_40" gives "durable_cell_40_energy". A null suffix
     * gives no overlay, which is how the empty cell is drawn.
     */
    private ItemModel.Unbaked cellRange(Identifier path, @Nullable String suffix) {
        return new DynamicEnergyContainerModel.Unbaked(new DynamicEnergyContainerModel.Textures(path, path, suffix != null ? path.withSuffix(suffix).withSuffix("_energy") : null, path.withSuffix("_back")));
    }

    /**
     * The durable cell picks one of nine overlays by energy fraction, and the creative cell gets a
     * single fixed overlay.
     */
    private void durableCell(ItemModelGenerators itemModels) {
        Identifier path = XyMachines.id("item/durable_cell/durable_cell");
        ItemModel.Unbaked cellEmpty = cellRange(path, null);
        ItemModel.Unbaked cellLow = cellRange(path, "_low");
        ItemModel.Unbaked cell10 = cellRange(path, "_10");
        ItemModel.Unbaked cell20 = cellRange(path, "_20");
        ItemModel.Unbaked cell40 = cellRange(path, "_40");
        ItemModel.Unbaked cell60 = cellRange(path, "_60");
        ItemModel.Unbaked cell80 = cellRange(path, "_80");
        ItemModel.Unbaked cell90 = cellRange(path, "_90");
        ItemModel.Unbaked cellFull = cellRange(path, "_full");
        // Range select multiplies the provider's value by the scale of 1 and uses the entry with
        // the largest threshold not above it. For example, 0.35 picks cell20, 0.005 picks the 0
        // entry (empty), and 1.0 picks full. Values below 0 fall back to cellEmpty.
        ItemModel.Unbaked rangeModel = ItemModelUtils.rangeSelect(
            new XynergyLevelRangeProvider(),
            1f,
            cellEmpty,
            new RangeSelectItemModel.Entry(0f, cellEmpty),
            new RangeSelectItemModel.Entry(0.01f, cellLow),
            new RangeSelectItemModel.Entry(0.1f, cell10),
            new RangeSelectItemModel.Entry(0.2f, cell20),
            new RangeSelectItemModel.Entry(0.4f, cell40),
            new RangeSelectItemModel.Entry(0.6f, cell60),
            new RangeSelectItemModel.Entry(0.8f, cell80),
            new RangeSelectItemModel.Entry(0.9f, cell90),
            new RangeSelectItemModel.Entry(1.0f, cellFull));
        itemModels.itemModelOutput.accept(MachinesContent.Item.DurableCell.item(), rangeModel);
        // The creative cell has no range select; it always shows the "_infinite" overlay.
        itemModels.itemModelOutput.accept(MachinesContent.Item.CreativeCell.item(), cellRange(path, "_infinite"));
    }

    /**
     * Same shape as the proxy block (up-facing model plus a six-way StateDirection rotation
     * table), but without connected-texture metadata.
     */
    private void createFabricator(BlockModelGenerators blockModels) {
        TextureMapping textureMapping = new TextureMapping();
        textureMapping.put(TextureSlot.TOP, new Material(XyMachines.id("block/fabricator_top")));
        textureMapping.put(TextureSlot.BOTTOM, new Material(XyMachines.id("block/fabricator_bottom")));
        textureMapping.put(TextureSlot.SIDE, new Material(XyMachines.id("block/fabricator_side")));
        textureMapping.put(TextureSlot.PARTICLE, new Material(XyWorld.id("block/kivi")));
        textureMapping.put(CloudTextureSlot, CoreMaterials.CloudFX);

        // All faces of element 0 get tint index 0, which matches the FavorColorItemTintSource(0)
        // given to the item below.
        final Identifier orientedModel = OrientableCloudTemplate.extend()
            .element(0, layer -> layer.allFaces((dir, face) -> face.tintindex(0)))
            .build()
            .create(MachinesContent.Block.Fabricator.block(), textureMapping, blockModels.modelOutput);

        final MultiVariant orientedVariant = BlockModelGenerators.plainVariant(orientedModel);
        final PropertyDispatch.C1<MultiVariant, Direction> dispatch = PropertyDispatch.initial(CoreStateProperties.StateDirection)
            .select(Direction.UP, orientedVariant)
            .select(Direction.DOWN, orientedVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R180)))
            .select(Direction.NORTH, orientedVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R90)))
            .select(Direction.SOUTH, orientedVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R270)))
            .select(Direction.WEST, orientedVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R270).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))))
            .select(Direction.EAST, orientedVariant.with(VariantMutator.X_ROT.withValue(Quadrant.R90).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))))
        ;
        blockModels.blockStateOutput.accept(
            MultiVariantGenerator.dispatch(MachinesContent.Block.Fabricator.block())
                .with(dispatch)
        );
        // The item points at "block/<id path>" and tints index 0 with the favor colour.
        blockModels.itemModelOutput.accept(MachinesContent.Block.Fabricator.item(), ItemModelUtils.tintedModel(Identifier.fromNamespaceAndPath(modId, "block/" + MachinesContent.Block.Fabricator.id().getPath()), new FavorColorItemTintSource(0)));
    }

    /**
     * Builds two models, unpowered and "_powered", and a block state keyed on both Powered and
     * StateDirection.
     */
    private void createIgnitionPlate(BlockModelGenerators blockModels) {
        {
            // The two mappings differ only in the top texture (ignition_plate_top or
            // ignition_plate_top_powered); the other slots match.
            TextureMapping textureMapping = new TextureMapping();
            textureMapping.put(TextureSlot.TOP, new Material(XyMachines.id("block/ignition_plate_top")));
            textureMapping.put(TextureSlot.BOTTOM, new Material(XyMachines.id("block/fabricator_bottom")));
            textureMapping.put(TextureSlot.SIDE, new Material(XyMachines.id("block/ignition_plate_side")));
            textureMapping.put(TextureSlot.PARTICLE, new Material(XyWorld.id("block/kivi")));
            textureMapping.put(CloudTextureSlot, CoreMaterials.CloudFX);
            TextureMapping textureMappingPowered = new TextureMapping();
            textureMappingPowered.put(TextureSlot.TOP, new Material(XyMachines.id("block/ignition_plate_top_powered")));
            textureMappingPowered.put(TextureSlot.BOTTOM, new Material(XyMachines.id("block/fabricator_bottom")));
            textureMappingPowered.put(TextureSlot.SIDE, new Material(XyMachines.id("block/ignition_plate_side")));
            textureMappingPowered.put(TextureSlot.PARTICLE, new Material(XyWorld.id("block/kivi")));
            textureMappingPowered.put(CloudTextureSlot, CoreMaterials.CloudFX);

            final var content = MachinesContent.Block.IgnitionPlate;
            // The template is built once and used for both models, so both carry the red colour on
            // element 0.
            ExtendedModelTemplate orientedModel = OrientableCloudTemplate.extend().element(0, layer -> layer.color(XyCraftColors.Red.getColor())).build();
            Identifier model = orientedModel.create(content.block(), textureMapping, blockModels.modelOutput);
            // createWithSuffix writes the powered model beside the base model with "_powered"
            // added to its name.
            Identifier modelPowered = orientedModel.createWithSuffix(content.block(), "_powered", textureMappingPowered, blockModels.modelOutput);

            // Powered chooses the model and StateDirection then adds a rotation to it, giving 2 ×
            // 6 = 12 variants. UP uses NOP because the models already point up.
            MultiVariantGenerator multi = MultiVariantGenerator.dispatch(content.block())
                .with(PropertyDispatch.initial(CoreStateProperties.Powered)
                    .select(false, BlockModelGenerators.plainVariant(model))
                    .select(true, BlockModelGenerators.plainVariant(modelPowered)))
                .with(PropertyDispatch.modify(CoreStateProperties.StateDirection)
                    .select(Direction.UP, BlockModelGenerators.NOP)
                    .select(Direction.DOWN, VariantMutator.X_ROT.withValue(Quadrant.R180))
                    .select(Direction.NORTH, VariantMutator.X_ROT.withValue(Quadrant.R90))
                    .select(Direction.SOUTH, VariantMutator.X_ROT.withValue(Quadrant.R270))
                    .select(Direction.WEST, VariantMutator.X_ROT.withValue(Quadrant.R270).then(VariantMutator.Y_ROT.withValue(Quadrant.R90)))
                    .select(Direction.EAST, VariantMutator.X_ROT.withValue(Quadrant.R90).then(VariantMutator.Y_ROT.withValue(Quadrant.R90))));
            blockModels.blockStateOutput.accept(multi);
            // The item uses the unpowered model with a red tint source.
            blockModels.itemModelOutput.accept(content.item(), ItemModelUtils.tintedModel(Identifier.fromNamespaceAndPath(modId, "block/" + content.id().getPath()), new XyCraftColorTintSource(XyCraftColors.Red)));
        }
    }
}
