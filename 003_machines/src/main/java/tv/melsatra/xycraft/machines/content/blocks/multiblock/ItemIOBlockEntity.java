/*
 * Item I/O member of a tank multiblock: it exposes a single item handler, the same on every side,
 * that feeds items into the tank or takes them out. TankMemberBlockEntity decides when that
 * handler is torn down and rebuilt. This class only chooses which of the tank's two item handlers
 * to wrap, by reading FluidMode from the current block state.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.blocks.properties.FluidMode;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.multiblock.TankMultiBlock;

public class ItemIOBlockEntity extends TankMemberBlockEntity {
    /**
     * Empty until a tank is joined or loaded, so item queries on an unformed block get an empty
     * optional.
     */
    private LazyOptional<IItemHandler> itemHandler = LazyOptional.empty();

    public ItemIOBlockEntity(BlockPos pos, BlockState blockState) {
        super(MachinesContent.ItemIo.entity(), pos, blockState);
    }

    public static BlockEntityType<?> supplier(Block block) {
        return new BlockEntityType<>(ItemIOBlockEntity::new, Set.of(block), CoreBlockEntity.DefaultFixer);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The side is ignored: every face gets the same handler.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemHandler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    protected void invalidateTankCaps() {
        // Invalidating tells anything holding the old optional that it is gone, which has to
        // happen before itemHandler is replaced.
        itemHandler.invalidate();
    }

    @Override
    protected void setupTankCaps(TankMultiBlock tank) {
        FluidMode mode = m_58900_().m_61143_(MachineStateProperties.FluidMode);
        // FILL wraps the tank's fill handler and any other mode the drain handler; the method
        // reference is only called when the optional is first resolved.
        itemHandler = LazyOptional.of(mode == FluidMode.FILL ? tank::getFillItemHandler : tank::getDrainItemHandler);
    }
}
