// Stand-in for the host's WaterFluid: vanilla water, source and flowing.
package net.minecraft.world.level.material;

import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * The host's particle, drip and source-conversion overrides are absent here.
 */
public abstract class WaterFluid extends FlowingFluid {
    @Override
    public Fluid getFlowing() { return Fluids.FLOWING_WATER; }

    @Override
    public Fluid getSource() { return Fluids.WATER; }

    @Override
    public Item getBucket() { return Items.WATER_BUCKET; }

    @Override
    public int getTickDelay(LevelReader level) { return 5; }

    @Override
    public float getExplosionResistance() { return 100.0F; }

    @Override
    public BlockState createLegacyBlock(FluidState state) {
        return Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
    }

    @Override
    public Optional<SoundEvent> getPickupSound() {
        // Builds a new event on each call; the host returns the shared SoundEvents.BUCKET_FILL.
        return Optional.of(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("item.bucket.fill")));
    }

    @Override
    public FluidType getFluidType() { return net.neoforged.neoforge.common.NeoForgeMod.WATER_TYPE.value(); }

    public static class Flowing extends WaterFluid {
        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            builder.add(LEVEL);
        }

        @Override
        public boolean isSource(FluidState state) { return false; }
    }

    public static class Source extends WaterFluid {
        @Override
        public boolean isSource(FluidState state) { return true; }
    }
}
