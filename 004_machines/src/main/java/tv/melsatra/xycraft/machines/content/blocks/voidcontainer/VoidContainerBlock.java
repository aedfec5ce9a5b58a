/*
 * Defines a side-mounted container block that takes in items, fluids and energy through voiding
 * handlers and exposes them as block capabilities, along with a wrench rotate handler. All four
 * capabilities are registered once for the void container block while capabilities are being
 * registered. The item, fluid and energy providers return no handler on any side that
 * isInaccessibleSide rejects for the current state; the wrench provider is not gated by side. The
 * block also supplies the shape used for baking its downward-facing form and fixed tints for its
 * first two tint layers.
 */
package tv.melsatra.xycraft.machines.content.blocks.voidcontainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.VoidingResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;

import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.handlers.CallbackVoidEnergyHandler;
import tv.melsatra.xycraft.core.utils.handlers.CallbackVoidResourceHandler;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class VoidContainerBlock extends SidePartBlock.WithEntity implements ITintableBlock, EntityBlock, ITooltipProvider.BlockDefault {

    /**
     * Random ticks are switched on in the properties before they reach the parent, and Entity::new
     * is passed as the block entity factory. Each constructed block then registers itself for
     * capability lookups and for the position map keyed by the void container attachment.
     */
    public VoidContainerBlock(BlockBehaviour.Properties properties) {
        super(properties.randomTicks(), Entity::new);
        registerHasCapability();
        registerToPosMap(MachinesAttachments.Systems.VOID_CONTAINER);
    }

    /**
     * One item handler and one fluid handler, both created with the empty resource, are shared by
     * every void container. Each capability lookup wraps the shared instance together with that
     * lookup's block entity instead of creating a new handler.
     */
    private static final VoidingResourceHandler<ItemResource>   VoidingItem  = new VoidingResourceHandler<>(ItemResource.EMPTY);
    private static final VoidingResourceHandler<FluidResource>  VoidingFluid = new VoidingResourceHandler<>(FluidResource.EMPTY);

    @Override
    public VoxelShape getDownShapeForBaking() {
        // Coordinates are in sixteenths of a block. The shape combines a base plate 8 wide and
        // 3.25 high sitting on the bottom face with a centred cube 6.4 wide, spanning 4.8 to 11.2
        // on every axis.
        return Shapes.or(
                box(4, 0, 4,        12, 3.25, 12),
                box(4.8, 4.8, 4.8, 11.2, 11.2, 11.2)
         );
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        // Returning null here means the queried side gets no item handler, so neighbours on that
        // side cannot insert anything; the fluid and energy lines below follow the same rule.
        event.registerBlock(Capabilities.Item.BLOCK,   (level, pos, state, blockEntity, context) -> isInaccessibleSide(context, state) ? null : CallbackVoidResourceHandler.voidContainer(VoidingItem, blockEntity), MachinesContent.Block.VoidContainer.block());
        event.registerBlock(Capabilities.Fluid.BLOCK,  (level, pos, state, blockEntity, context) -> isInaccessibleSide(context, state) ? null : CallbackVoidResourceHandler.voidContainer(VoidingFluid, blockEntity), MachinesContent.Block.VoidContainer.block());
        event.registerBlock(Capabilities.Energy.BLOCK, (level, pos, state, blockEntity, context) -> isInaccessibleSide(context, state) ? null : CallbackVoidEnergyHandler.voidContainer(blockEntity), MachinesContent.Block.VoidContainer.block());
        // The wrench capability skips the side check, so rotation works from any face.
        event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, (level, pos, state, blockEntity, context) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, context), MachinesContent.Block.VoidContainer.block());
    }

    /**
     * Has no fields or behaviour of its own beyond binding the void container's registered block
     * entity type.
     */
    public static class Entity extends XyBlockEntity {
        public Entity(BlockPos pos, BlockState blockState) {
            super(MachinesContent.Block.VoidContainer.entity(), pos, blockState);
        }
    }

    @Override
    public int getColor(BlockState state, @NonNull @UnknownNullability BlockAndLightGetter level, @UnknownNullability BlockPos pos, int tintIndex) {
        return switch (tintIndex) {
            // Tint layers 0 and 1 share one fixed colour, and any other layer returns -1, which
            // leaves it untinted.
            case 0, 1 -> 0x330072;
            default -> -1;
        };
    }
}
