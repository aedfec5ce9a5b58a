/*
 * A side-mounted nitrogen extractor whose block entity only supplies its registered type and adds
 * no behaviour of its own. At construction the block registers its capability hook and a
 * position-map entry under the nitrogen extractor system. When capabilities are registered, it
 * exposes a fluid handler backed by the buffered tank attachment and the common wrench rotation.
 * The outline is made of two boxes rotated to the block's facing, and only the second tint layer
 * is coloured.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;

import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.attachments.BufferedTankAttachment;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/**
 * The bus subscription is what lets the private static attachBlockEntity handler receive
 * RegisterCapabilitiesEvent.
 */
@EventBusSubscriber(modid = "xycraft_machines")
public class NitrogenExtractorBlock extends SidePartBlock.WithEntity implements ITintableBlock, EntityBlock, ITooltipProvider.BlockDefault {

    public NitrogenExtractorBlock(Properties properties) {
        // Entity::new is the factory for the block entity of each placed extractor.
        super(properties.requiredFeatures(CoreFeatures.Experimental), Entity::new);
        registerHasCapability();

        // Systems.NITROGEN_EXTRACTOR is the key this block's positions are recorded under.
        registerToPosMap(MachinesAttachments.Systems.NITROGEN_EXTRACTOR);
    }

    public VoxelShape getDownShapeForBaking() {
        // A thin post 2 pixels square, centred at pixels 7 to 9, rising from y 4 to 12.
        return box(7, 4, 7, 9, 12, 9);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        // An 8-pixel-wide base 9 high, joined with a 12-pixel-wide collar from y 5 to 9.
        var shape = Shapes.or(
                box(4, 0, 4, 12, 9, 12),
                box(2, 5, 2, 14, 9, 14)
        );
        // The shape is authored for one facing and rotated to the StateDirection value, so every
        // orientation gets a matching outline.
        return ShapeUtils.rotate(shape, state.getValue(CoreStateProperties.StateDirection));
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        // The fluid capability reads and writes the BufferedTankData attachment on this block.
        event.registerBlock(
                Capabilities.Fluid.BLOCK,
                BufferedTankAttachment.mountedProvider(MachinesAttachments.Block.BufferedTankData),
                MachinesContent.Block.NitrogenExtractor.block()
        );

        event.registerBlock(
                CoreCapabilities.WrenchBlock.BLOCK,
                (level, pos, state, blockEntity, context) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, (Void) context),
                MachinesContent.Block.NitrogenExtractor.block()
        );
    }

    @Override
    public int getColor(BlockState state, @NonNull @UnknownNullability BlockAndLightGetter world, @UnknownNullability BlockPos pos, int layerIndex) {
        // Layer 1 gets the cyan dye colour; every other layer returns -1, which is white and
        // leaves the texture untinted.
        return layerIndex == 1 ? ColorUtils.getColorFromDye(DyeColor.CYAN) : -1;
    }

    /**
     * Passes only the registered entity type for this block; all behaviour comes from
     * XyBlockEntity.
     */
    public static class Entity extends XyBlockEntity {
        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.Block.NitrogenExtractor.entity(), pos, state);
        }
    }
}
