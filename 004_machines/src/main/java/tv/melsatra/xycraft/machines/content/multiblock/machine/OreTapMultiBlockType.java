/*
 * Describes the ore tap multiblock: its structure and model identifiers, a 3x3x3-block shape, the
 * block capabilities it exposes, and the tick system and instance factory used for each built tap.
 * On the server, a right-click opens the recipe selection menu if the instance has no recipe yet,
 * and the tap's own menu once it has one.
 */
package tv.melsatra.xycraft.machines.content.multiblock.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.content.systems.IMachineTickSystem;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.multiblock.producers.OreTapInstance;
import tv.melsatra.xycraft.machines.content.registries.MachinesSystems;

public class OreTapMultiBlockType implements IMultiBlockType<OreTapInstance> {
    public static final Component DISPLAY_NAME = Component.translatable("xycraft.machine.ore_tap");

    private static final Identifier STRUCTURE_ID = XyMachines.id("multiblock/ore_tap");
    private static final Identifier MODEL_ID = XyMachines.id("ore_tap");
    /**
     * Shapes.box takes block units, so this spans three blocks along each axis from the local
     * origin.
     */
    private static final VoxelShape SHAPE = Shapes.box(0, 0, 0, 3, 3, 3);

    @Override
    public Identifier structureId() {
        return STRUCTURE_ID;
    }

    @Override
    public Identifier modelId() {
        return MODEL_ID;
    }

    @Override
    public InteractionResult use(MachineInstance instance, BlockState state, Level level, BlockPos clicked, Player player, BlockHitResult hitResult) {
        // On the client nothing is opened, but SUCCESS still reports the click as handled, so
        // menus are opened from the server side only.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;

        if (instance instanceof OreTapInstance oreTap) {
            if (!oreTap.hasRecipe()) {
                player.openMenu(oreTap.getRecipeSelectionMenuProvider(serverLevel));
            } else {
                player.openMenu(oreTap.getOreTapMenu(serverLevel));
            }

            return InteractionResult.SUCCESS;
        }

        // PASS lets other handlers process the click when the instance is not an ore tap.
        return InteractionResult.PASS;
    }


    @Override
    public VoxelShape voxelShape() {
        return SHAPE;
    }

    @Override
    public boolean supports(BlockCapability<?, ?> capToken) {
        // Only the item and fluid block capabilities are offered; any other token returns false.
        return capToken == Capabilities.Item.BLOCK
               || capToken == Capabilities.Fluid.BLOCK;
    }

    @Override
    public IMachineTickSystem<OreTapInstance, OreTapMultiBlockType> system() {
        // The raw cast returns the registered system under this type's generic signature without a
        // compile-time check.
        return (IMachineTickSystem) MachinesSystems.ORE_TAP.get();
    }

    @Override
    public OreTapInstance instantiate(long posId) {
        return OreTapInstance.create(posId);
    }
}
