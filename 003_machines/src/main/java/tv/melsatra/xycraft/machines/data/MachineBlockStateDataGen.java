/*
 * Writes block states and block models for the machines content on top of what the shared
 * BlockStateDataGen base registers. registerStatesAndModels runs the base registration, builds the
 * fluid void as a connected block, then the three orientable machines, then the water block's cube
 * model. The fabricator, ignition plate and planter each build a model from top, bottom and side
 * textures and map every StateDirection value to it with a rotation. The ignition plate does this
 * once per Powered value. All three share the fabricator_bottom texture for their bottom.
 */
package tv.melsatra.xycraft.machines.data;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;

import tv.melsatra.xycraft.core.content.ContentRegistry;
import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.data.BlockStateDataGen;
import tv.melsatra.xycraft.core.data.CoreResources;
import tv.melsatra.xycraft.machines.content.MachinesContent;

/**
 * The constructor adds nothing: output, content registry, mod id and file helper all go straight
 * to BlockStateDataGen.
 */
public class MachineBlockStateDataGen extends BlockStateDataGen {
    
    public MachineBlockStateDataGen(PackOutput output, ContentRegistry contentRegistry, String modId, ExistingFileHelper exFileHelper) {
        super(output, contentRegistry, modId, exFileHelper);
    }
    
    @Override
    protected void registerStatesAndModels() {
        // The base registration runs first, before any machine-specific model is added below.
        super.registerStatesAndModels();
        
        // The connected-block builder gives the fluid void base emissivity 15 and tint index 0.
        // end() returns to the outer model builder, which sets the cutout render type and uses
        // CloudFX both as the "base" texture and as the particle texture.
        buildConnectedBlock(MachinesContent.FluidVoid,
                builder -> builder
                        .setBaseEmissivity(15)
                        .setBaseTintIndex(0)
                        .end()
                        .renderType("cutout")
                        .texture("base", CoreResources.CloudFX)
                        .texture("particle", CoreResources.CloudFX)
        );
    
        // Each helper writes one block's variants together with its own named models.
        createFabricator();
        createIgnitionPlate();
        createPlanter();
        
        // The water block uses cloudModel with the blue custom color instead of an orientable
        // model. Each face of element 1 points at a texture variable in the "#name" form: UP shows
        // top, DOWN shows bottom, and the four horizontal faces share side. Top and bottom both
        // resolve to fabricator_bottom, so only the side texture is specific to this block.
        var model = cloudModel(MachinesContent.WaterBlock.modelPath(), CustomColors.Blue.getColor())
                .texture("top", "xycraft_machines:block/fabricator_bottom")
                .texture("side", "xycraft_machines:block/water_block_side")
                .texture("bottom", "xycraft_machines:block/fabricator_bottom")
                .element(1)
                .face(Direction.UP)
                    .texture("#top")
                    .end()
                .face(Direction.NORTH)
                    .texture("#side")
                    .end()
                .face(Direction.SOUTH)
                    .texture("#side")
                    .end()
                .face(Direction.WEST)
                    .texture("#side")
                    .end()
                .face(Direction.EAST)
                    .texture("#side")
                    .end()
                .face(Direction.DOWN)
                    .texture("#bottom")
                    .end()
                .end();
        // simpleBlock assigns this single model to every state of the water block with no
        // rotation, so it looks the same whatever its properties.
        simpleBlock(MachinesContent.WaterBlock.block(), model);
    }
    
    /**
     * Same layout and rotations as createFabricator, differing only in the planter's model name
     * and its top and side textures.
     */
    private void createPlanter() {
        // cloudOrientable names the model xycraft_machines:planter with minecraft:block/block as
        // parent. The three texture calls set its top, bottom and side variables.
        var planterModel = cloudOrientable("xycraft_machines:planter", "minecraft:block/block")
                .texture("top", "xycraft_machines:block/planter_top")
                .texture("bottom", "xycraft_machines:block/fabricator_bottom")
                .texture("side", "xycraft_machines:block/planter_side");
        
        // One model serves all six directions; each entry turns the side the model shows for UP
        // toward its own direction. UP needs no rotation, rotationX(180) gives DOWN, 90 gives
        // NORTH and 270 gives SOUTH. EAST and WEST first tip the model north or south, then
        // rotationY(90) swings it a quarter turn. For example, WEST: rotationX(270) sends it
        // south, then rotationY(90) turns south to west.
        getVariantBuilder(MachinesContent.Planter.block())
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.UP)
                .modelForState()
                .modelFile(planterModel)
                .addModel()
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.SOUTH)
                .modelForState()
                .modelFile(planterModel)
                .rotationX(270)
                .addModel()
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.EAST)
                .modelForState()
                .modelFile(planterModel)
                .rotationX(90)
                .rotationY(90)
                .addModel()
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.DOWN)
                .modelForState()
                .modelFile(planterModel)
                .rotationX(180)
                .addModel()
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.NORTH)
                .modelForState()
                .modelFile(planterModel)
                .rotationX(90)
                .addModel()
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.WEST)
                .modelForState()
                .modelFile(planterModel)
                .rotationX(270)
                .rotationY(90)
                .addModel();
    }
    
    /**
     * Builds the fabricator model and maps each of the six StateDirection values to it, using the
     * same rotations as the planter.
     */
    private void createFabricator() {
        // Parent is minecraft:block/block, with fabricator-specific top and side textures and the
        // shared fabricator_bottom.
        var fabricatorModel = cloudOrientable("xycraft_machines:fabricator", "minecraft:block/block")
                .texture("top", "xycraft_machines:block/fabricator_top")
                .texture("bottom", "xycraft_machines:block/fabricator_bottom")
                .texture("side", "xycraft_machines:block/fabricator_side");
        
        // Six partial states, one per Direction. UP is the only entry without rotation because it
        // is the direction the model is authored for. A direction dropped from this chain would
        // leave those block states without a model from this builder.
        getVariantBuilder(MachinesContent.Fabricator.block())
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.UP)
                .modelForState()
                .modelFile(fabricatorModel)
                .addModel()
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.SOUTH)
                .modelForState()
                .modelFile(fabricatorModel)
                .rotationX(270)
                .addModel()
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.EAST)
                .modelForState()
                .modelFile(fabricatorModel)
                .rotationX(90)
                .rotationY(90)
                .addModel()
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.DOWN)
                .modelForState()
                .modelFile(fabricatorModel)
                .rotationX(180)
                .addModel()
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.NORTH)
                .modelForState()
                .modelFile(fabricatorModel)
                .rotationX(90)
                .addModel()
                .partialState()
                .with(CoreStateProperties.StateDirection, Direction.WEST)
                .modelForState()
                .modelFile(fabricatorModel)
                .rotationX(270)
                .rotationY(90)
                .addModel();
    }
    
    /**
     * Builds two models, unpowered and powered, and maps every Powered and StateDirection pair to
     * one of them.
     */
    private void createIgnitionPlate() {
        var igniterModel = cloudOrientable("xycraft_machines:ignition_plate", "minecraft:block/block")
                .texture("top", "xycraft_machines:block/ignition_plate_top")
                .texture("bottom", "xycraft_machines:block/fabricator_bottom")
                .texture("side", "xycraft_machines:block/ignition_plate_side");
        
        // Same parent, side and bottom textures as igniterModel; only the top texture changes, to
        // ignition_plate_top_powered.
        var igniterModelPowered = cloudOrientable("xycraft_machines:ignition_plate_powered", "minecraft:block/block")
                .texture("top", "xycraft_machines:block/ignition_plate_top_powered")
                .texture("bottom", "xycraft_machines:block/fabricator_bottom")
                .texture("side", "xycraft_machines:block/ignition_plate_side");
        
        // Each partial state fixes both properties, so two halves of six entries cover all twelve
        // pairs of Powered value and direction. The rotations repeat the fabricator's, so Powered
        // only picks the model. Example: Powered true with WEST gives igniterModelPowered turned
        // by rotationX 270 and rotationY 90.
        getVariantBuilder(MachinesContent.IgnitionPlate.block())
                .partialState()
                .with(CoreStateProperties.Powered, false)
                .with(CoreStateProperties.StateDirection, Direction.UP)
                .modelForState()
                .modelFile(igniterModel)
                .addModel()
                .partialState()
                .with(CoreStateProperties.Powered, false)
                .with(CoreStateProperties.StateDirection, Direction.SOUTH)
                .modelForState()
                .modelFile(igniterModel)
                .rotationX(270)
                .addModel()
                .partialState()
                .with(CoreStateProperties.Powered, false)
                .with(CoreStateProperties.StateDirection, Direction.EAST)
                .modelForState()
                .modelFile(igniterModel)
                .rotationX(90)
                .rotationY(90)
                .addModel()
                .partialState()
                .with(CoreStateProperties.Powered, false)
                .with(CoreStateProperties.StateDirection, Direction.DOWN)
                .modelForState()
                .modelFile(igniterModel)
                .rotationX(180)
                .addModel()
                .partialState()
                .with(CoreStateProperties.Powered, false)
                .with(CoreStateProperties.StateDirection, Direction.NORTH)
                .modelForState()
                .modelFile(igniterModel)
                .rotationX(90)
                .addModel()
                .partialState()
                .with(CoreStateProperties.Powered, false)
                .with(CoreStateProperties.StateDirection, Direction.WEST)
                .modelForState()
                .modelFile(igniterModel)
                .rotationX(270)
                .rotationY(90)
                .addModel()
                // Powered Section
                .partialState()
                .with(CoreStateProperties.Powered, true)
                .with(CoreStateProperties.StateDirection, Direction.UP)
                .modelForState()
                .modelFile(igniterModelPowered)
                .addModel()
                .partialState()
                .with(CoreStateProperties.Powered, true)
                .with(CoreStateProperties.StateDirection, Direction.SOUTH)
                .modelForState()
                .modelFile(igniterModelPowered)
                .rotationX(270)
                .addModel()
                .partialState()
                .with(CoreStateProperties.Powered, true)
                .with(CoreStateProperties.StateDirection, Direction.EAST)
                .modelForState()
                .modelFile(igniterModelPowered)
                .rotationX(90)
                .rotationY(90)
                .addModel()
                .partialState()
                .with(CoreStateProperties.Powered, true)
                .with(CoreStateProperties.StateDirection, Direction.DOWN)
                .modelForState()
                .modelFile(igniterModelPowered)
                .rotationX(180)
                .addModel()
                .partialState()
                .with(CoreStateProperties.Powered, true)
                .with(CoreStateProperties.StateDirection, Direction.NORTH)
                .modelForState()
                .modelFile(igniterModelPowered)
                .rotationX(90)
                .addModel()
                .partialState()
                .with(CoreStateProperties.Powered, true)
                .with(CoreStateProperties.StateDirection, Direction.WEST)
                .modelForState()
                .modelFile(igniterModelPowered)
                .rotationX(270)
                .rotationY(90)
                .addModel();
    }
}
