/*
 * Voids content from the block entity found from this block's StateDirection, and accepts anything
 * pushed into it through its facing side. Each server tick, tickServer first checks, on a 10-tick
 * gate keyed by a per-position seed, whether the three void handlers raised their flags. Then, on
 * a gate at the configured frequency, it drains configured amounts of fluid, items and energy from
 * that neighbour's capabilities. A successful void broadcasts a byte packet, and clients answer it
 * in receivePacket by spawning one particle above the block. VoidData holds the three handlers,
 * their capability wrappers and the seed, which is saved and loaded as NBT.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.IDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.core.network.IByteBlockEntityPacketReceiver;
import tv.melsatra.xycraft.core.network.packets.CBByteBlockEntityPacket;
import tv.melsatra.xycraft.core.utils.handlers.VoidEnergyHandler;
import tv.melsatra.xycraft.core.utils.handlers.VoidFluidHandler;
import tv.melsatra.xycraft.core.utils.handlers.VoidItemHandler;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesTags;

public class VoidContainerBlockEntity extends CoreBlockEntity implements ITickable.Server, IByteBlockEntityPacketReceiver {
    public VoidContainerBlockEntity(BlockPos pos, BlockState state) {
        super(MachinesContent.VoidContainer.entity(), pos, state);
        // getData casts Data to VoidData, so anything else stored in this field would make that
        // cast throw.
        Data = new VoidData();
    }

    public static BlockEntityType<?> supplier(Block block) {
        return new BlockEntityType<>(VoidContainerBlockEntity::new, Set.of(block), DefaultFixer);
    }

    public VoidData getData() {
        // Recreates the data if Data is null, which also builds new capability wrappers and leaves
        // the seed at 0 until onLoad or load sets it.
        if (Data == null) Data = new VoidData();
        return (VoidData) Data;
    }

    @Override
    public void tickServer(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state) {
        // Config values are read on every tick; an amount of 0 or less turns off voiding for that
        // resource below.
        int voidAmountItem = MachinesConfig.VoidContainmentItemAmount.get();
        int voidAmountFluid = MachinesConfig.VoidContainmentFluidAmount.get();
        int voidAmountPower = MachinesConfig.VoidContainmentPowerAmount.get();

        VoidData data = getData();
        // All three flags are cleared together, so one check sends at most one particle packet
        // however many handlers were flagged.
        if (ITickable.shouldTick(level, getData().getSeed(), 10)) {
            if (data.voidItemHandler.hasContentToVoid || data.voidFluidHandler.hasContentToVoid || data.voidEnergyHandler.hasContentToVoid) {
                data.voidItemHandler.hasContentToVoid = false;
                data.voidFluidHandler.hasContentToVoid = false;
                data.voidEnergyHandler.hasContentToVoid = false;
                HandleParticle(level);
            }
        }

        // Pulling from the neighbour runs only on ticks that pass the configured-frequency gate,
        // using the same seed as above.
        if (!ITickable.shouldTick(level, getData().getSeed(), MachinesConfig.VoidContainmentFrequency.get())) return;

        var direction = state.m_61143_(CoreStateProperties.StateDirection);
        var opposite = direction.m_122424_();
        var posOfOther = pos.m_121945_(direction);
        var otherBlockEntity = level.m_7702_(posOfOther);
        // Stops when no block entity exists at that position or its state passes the
        // VoidContainmentImmune tag check, so such blocks are never drained.
        if (otherBlockEntity == null || otherBlockEntity.m_58900_().m_204336_(MachinesTags.Blocks.VoidContainmentImmune)) return;

        if (voidAmountFluid > 0) {
            otherBlockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, opposite).ifPresent(given -> {
                var handler = (IFluidHandler) given;
                // EXECUTE really removes the fluid; what comes out is discarded, and only a
                // non-zero amount triggers the particle.
                FluidStack drained = handler.drain(voidAmountFluid, IFluidHandler.FluidAction.EXECUTE);
                if (drained.getAmount() > 0) {
                    HandleParticle(level);
                }
            });
        }

        if (voidAmountItem > 0) {
            otherBlockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, opposite).ifPresent(given -> {
                IItemHandler handler = (IItemHandler) given;
                int currentAllowedAbsorbed = voidAmountItem;
                // The loop body is empty: the allowance shrinks by the value read off each
                // extracted stack, stopping at zero or when slots run out. With an allowance of 64
                // and values 10 then 54, it goes 64, 54, 0 and stops after slot 1.
                for (int slot = 0; slot < handler.getSlots() && currentAllowedAbsorbed > 0; currentAllowedAbsorbed -= handler.extractItem(slot, currentAllowedAbsorbed, false).m_41613_(), slot++) ;

                if (currentAllowedAbsorbed < voidAmountItem) {
                    HandleParticle(level);
                }
            });
        }


        if (voidAmountPower > 0) {
            otherBlockEntity.getCapability(ForgeCapabilities.ENERGY, opposite).ifPresent(given -> {
                IEnergyStorage handler = (IEnergyStorage) given;
                if (handler.canExtract()) {
                    int extracted = handler.extractEnergy(voidAmountPower, false);
                    if (extracted > 0) {
                        HandleParticle(level);
                    }
                }
            });
        }
    }

    private void HandleParticle(@NotNull Level level) {
        // receivePacket ignores the packet's contents, so the byte 1 selects nothing.
        XyCore.Network.broadcast(level, m_58899_(), new CBByteBlockEntityPacket(m_58899_(), (byte) 1));
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The void handlers are exposed only on the side equal to the state's StateDirection;
        // every other side, and any other capability, falls through to super.
        if (m_58900_().m_61143_(CoreStateProperties.StateDirection) == side) {
            if (cap == ForgeCapabilities.FLUID_HANDLER) return getData().fluidHandlerLazyOptional.cast();
            if (cap == ForgeCapabilities.ITEM_HANDLER) return getData().itemHandlerLazyOptional.cast();
            if (cap == ForgeCapabilities.ENERGY) return getData().energyHandlerLazyOptional.cast();
        }
        return super.getCapability(cap, side);
    }

    public void receivePacket(CBByteBlockEntityPacket packet) {
        assert this.f_58857_ != null;
        // Offsets 0.5, 0.7 and 0.5 are added to the three coordinates read from f_58858_, and the
        // particle gets zero velocity.
        double d0 = (double) this.f_58858_.m_123341_() + 0.5;
        double d1 = (double) this.f_58858_.m_123342_() + 0.7;
        double d2 = (double) this.f_58858_.m_123343_() + 0.5;
        this.f_58857_.m_7106_(ParticleTypes.f_123762_, d0, d1, d2, 0.0, 0.0, 0.0);
    }

    public class VoidData implements IDataSync {
        public final VoidFluidHandler voidFluidHandler = new VoidFluidHandler();
        public final VoidItemHandler voidItemHandler = new VoidItemHandler();
        public final VoidEnergyHandler voidEnergyHandler = new VoidEnergyHandler();

        LazyOptional<IFluidHandler> fluidHandlerLazyOptional;
        LazyOptional<IItemHandler> itemHandlerLazyOptional;
        LazyOptional<IEnergyStorage> energyHandlerLazyOptional;

        private int _seed;

        /**
         * Each wrapper resolves to the same handler instance every time, until invalidate runs.
         */
        public VoidData() {
            fluidHandlerLazyOptional = LazyOptional.of(() -> voidFluidHandler);
            itemHandlerLazyOptional = LazyOptional.of(() -> voidItemHandler);
            energyHandlerLazyOptional = LazyOptional.of(() -> voidEnergyHandler);
        }

        @Override
        public void onLoad(CoreBlockEntity coreBlockEntity) {
            // The seed is the hashCode of the value m_58899_ returns, so it depends on that value
            // and not on chance.
            _seed = VoidContainerBlockEntity.this.m_58899_().hashCode();
        }


        @Override
        public void save(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
            tag.m_128405_("seed", _seed);
        }

        @Override
        public void load(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
            _seed = tag.m_128451_("seed");
        }

        @Override
        public void invalidate(CoreBlockEntity coreBlockEntity) {
            // After this the wrappers handed out by getCapability stop resolving, and the
            // constructor is the only place that makes new ones.
            fluidHandlerLazyOptional.invalidate();
            itemHandlerLazyOptional.invalidate();
            energyHandlerLazyOptional.invalidate();
        }

        public int getSeed() {
            return _seed;
        }
    }
}
