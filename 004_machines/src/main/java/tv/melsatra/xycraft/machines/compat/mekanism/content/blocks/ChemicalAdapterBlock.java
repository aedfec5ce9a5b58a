/*
 * Defines a block that attaches to one side of its neighbour, in two variants, evaporator and
 * condenser, each made by a factory that supplies the matching block entity constructor. The
 * constructor turns off occlusion, and the shape used for baking is a thin column.
 * registerCapabilities gives both blocks the shared wrench rotate handling. Entity adds no state
 * of its own: its two factories only pick the entity type each variant's block creates.
 */
package tv.melsatra.xycraft.machines.compat.mekanism.content.blocks;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.IBlockCapabilityProvider;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.machines.compat.mekanism.MekanismContent;

public class ChemicalAdapterBlock extends SidePartBlock.WithEntity {
    private ChemicalAdapterBlock(BlockBehaviour.Properties properties, BiFunction<BlockPos, BlockState, XyBlockEntity> entity) {
        // noOcclusion keeps this partial block from hiding its neighbours' faces; light occlusion
        // still follows the shape because useShapeForLightOcclusion returns true.
        super(properties.noOcclusion(), entity);
        registerHasCapability();
    }

    /**
     * Entity::evaporator is passed as the BiFunction, so every placed evaporator block builds an
     * entity of the evaporator type.
     */
    public static ChemicalAdapterBlock evaporator(BlockBehaviour.Properties properties) {
        return new ChemicalAdapterBlock(properties, Entity::evaporator);
    }

    public static ChemicalAdapterBlock condenser(BlockBehaviour.Properties properties) {
        return new ChemicalAdapterBlock(properties, Entity::condenser);
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) { return true; }

    @Override
    public VoxelShape getDownShapeForBaking() {
        // box takes pixel units (0 to 16): an 8 by 8 column centred on X and Z that spans the full
        // height, given for the down-facing state.
        return box(4, 0, 4, 12, 16, 12);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Both registrations use the same handler, and the lambda passes all five arguments
        // straight through; the blocks must already be registered when this event fires.
        event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, (l, p, s, b, c) -> WrenchCapability.registerCommonRotate(l, p, s, b, c), MekanismContent.Block.MekanicalCondenser.block());
        event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, (l, p, s, b, c) -> WrenchCapability.registerCommonRotate(l, p, s, b, c), MekanismContent.Block.MekanicalEvaporator.block());
    }

    // Only exposes the capability on the side the part is attached to.
    private static <T> IBlockCapabilityProvider<T, @Nullable Direction> dummyProvider(Supplier<T> factory) {
        return (level, pos, state, blockEntity, context) -> {
            var dir = SidePartBlock.directionOf(level.getBlockState(pos));
            return dir == context ? factory.get() : null;
        };
    }

    /**
     * Holds no fields beyond XyBlockEntity; the static factories differ only in the entity type
     * taken from MekanismContent.
     */
    public static class Entity extends XyBlockEntity {
        public Entity(BlockEntityType<?> entityType, BlockPos pos, BlockState state) {
            super(entityType, pos, state);
        }

        public static Entity condenser(BlockPos pos, BlockState state) { return new Entity(MekanismContent.Block.MekanicalCondenser.entity(), pos, state); }

        public static Entity evaporator(BlockPos pos, BlockState state) { return new Entity(MekanismContent.Block.MekanicalEvaporator.entity(), pos, state); }
    }
}
