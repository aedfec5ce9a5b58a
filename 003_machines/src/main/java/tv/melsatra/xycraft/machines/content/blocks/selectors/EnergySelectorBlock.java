/*
 * A selector block whose entity pushes energy into the block entity it faces. On server ticks
 * allowed by the configured selector frequency, it offers SelectorPowerAmount to that neighbour's
 * energy capability, asked for on the side facing back toward the selector. The entity also
 * exposes an InfiniteEnergyHandler as its own energy capability, but only on the face equal to its
 * StateDirection. The tick stagger seed is the position's hash, taken in onLoad; until onLoad
 * runs, _seed keeps its default of 0.
 */
package tv.melsatra.xycraft.machines.content.blocks.selectors;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.utils.handler.InfiniteEnergyHandler;

public class EnergySelectorBlock extends SelectorAbstractBlock {

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new Entity(pos, state);
    }

    /**
     * Center hits have no behaviour for energy, so PASS lets the interaction continue to other
     * handling.
     */
    @Override
    public @NotNull InteractionResult onCenterHit(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    public static class Entity extends CoreBlockEntity implements ITickable.Server {
        /**
         * Exposed only through getCapability on the facing side. Its Handle is invalidated
         * together with the entity's capabilities.
         */
        public final InfiniteEnergyHandler EnergyBuffer = new InfiniteEnergyHandler();
        /**
         * Passed to ITickable.shouldTick to stagger selectors. Taking it from the position hash
         * gives each position a fixed value across reloads.
         */
        private int _seed;

        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.EnergySelector.entity(), pos, state);
        }

        @Override
        public void onLoad() {
            super.onLoad();
            _seed = this.m_58899_().hashCode();
        }

        @Override
        public void invalidateCaps() {
            super.invalidateCaps();
            // Invalidates the buffer's LazyOptional so holders of the energy capability drop it
            // once this entity's capabilities go away.
            EnergyBuffer.Handle.invalidate();
        }

        //Helps establish the block entity to the given block
        public static BlockEntityType<?> supplier(Block block) {
            return new BlockEntityType<>(Entity::new, Set.of(block), CoreBlockEntity.DefaultFixer);
        }

        @Override
        public void tickServer(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state) {
            // Runs only on the ticks that shouldTick allows for this seed and the configured
            // frequency. Every other tick does nothing.
            if (ITickable.shouldTick(level, _seed, MachinesConfig.SelectorProcessFrequency.get())) {
                final var direction = state.m_61143_(CoreStateProperties.StateDirection);
                final var posOfOther = pos.m_121945_(direction);
                final var otherBlockEntity = level.m_7702_(posOfOther);
                if (otherBlockEntity == null) return;

                // The neighbour is queried on its face that points back at the selector, which is
                // the opposite of the selector's own direction.
                final var oppositeDirection = direction.m_122424_();

                otherBlockEntity
                        .getCapability(ForgeCapabilities.ENERGY, oppositeDirection)
                        .ifPresent(given -> {
                            // The false argument makes this a real transfer rather than a
                            // simulation. The amount the receiver accepts is ignored, so each
                            // cycle offers the full configured amount again.
                            given.receiveEnergy(MachinesConfig.SelectorPowerAmount.get(), false);
                        });
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Only the face matching StateDirection returns the energy buffer. Any other side, or
            // any other capability, falls through to the superclass.
            if (this.m_58900_().m_61143_(CoreStateProperties.StateDirection) == side && cap == ForgeCapabilities.ENERGY) {
                return (LazyOptional<T>) EnergyBuffer.Handle.cast();
            }
            return super.getCapability(cap, side);
        }
    }
}
