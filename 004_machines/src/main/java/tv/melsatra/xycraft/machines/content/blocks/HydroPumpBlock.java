/*
 * A mountable side-part pump with a plain block entity that hands out an unlimited water handler
 * on every face except those reported as inaccessible. It is registered in the HYDRO_PUMP position
 * map and has random ticks enabled. It can be rotated with a wrench, and its tooltip shows two
 * configured fluid amounts while the modifier key is held.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKeyClient;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.handlers.InfiniteResourceHandler;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class HydroPumpBlock extends SidePartBlock.WithEntity {
    public HydroPumpBlock(Properties properties) {
        // Entity::new is the factory for the block entity bound to this block.
        super(properties.noOcclusion().randomTicks(), Entity::new);
        registerHasCapability();
        registerToPosMap(MachinesAttachments.Systems.HYDRO_PUMP);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        tooltipAdder.accept(Component.translatable(getToolTipKey(0)).withStyle(ChatFormatting.GRAY));
        tooltipAdder.accept(Component.translatable(getToolTipKey(1)).withStyle(ChatFormatting.GRAY));

        // The detail lines appear only while the modifier key is held, and show the server config
        // values read at display time.
        if (ModifierKeyClient.of()) {
            tooltipAdder.accept(Component.translatable(getToolTipKey(2), String.valueOf(XyMachines.ServerConfig.HydroPumpFluidAmount.get())).withColor(0xFFAAAAFF));
            tooltipAdder.accept(Component.translatable(getToolTipKey(3), String.valueOf(XyMachines.ServerConfig.HydroPumpFluidAmountWaterLogged.get())).withColor(0xFFAAAAFF));
        }

        // The inherited tooltip lines are appended after the pump's own.
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
    }

    @Override
    public VoxelShape getDownShapeForBaking() {
        // A single 8×13×8-pixel column from the mounting face, centered on the other axes.
        return Shapes.or(
                box(4, 0, 4, 12, 13, 12)
        );
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        event.registerBlock(
                Capabilities.Fluid.BLOCK,
                (level, pos, state, entity, context) -> isInaccessibleSide(context, state)
                        ? null
                        : new InfiniteResourceHandler(FluidResource.of(Fluids.WATER)),
                MachinesContent.Block.HydroPump.block()
        );

        // Wrench rotation reuses the shared rotate behavior.
        event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK,
                (level, pos, state, blockEntity, context) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, context),
                MachinesContent.Block.HydroPump.block()
        );
    }

    /**
     * The block entity adds no state of its own; it only binds the registered HydroPump entity
     * type to the position.
     */
    public static class Entity extends XyBlockEntity {
        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.Block.HydroPump.entity(), pos, state);
        }
    }
}
