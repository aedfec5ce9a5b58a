/*
 * Defines a side-mounted energy cell block with two block entity variants that joins the level's
 * energy pipe network when placed and leaves it when removed. Placement adds the position to the
 * pipe graph through PipeGraphAPI. Capability registration gives each entity type the same sided
 * pipe connection but a different buffer: the durable cell reports demand equal to the configured
 * capacity and nothing stored, while the creative cell reports no demand and a huge stored amount.
 * On removal the shared entity base also takes the position out of the graph and resets the
 * neighbouring pipe's facing side from Transfer to None.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.pipegraph.PipeGraphAPI;
import tv.melsatra.pipegraph.api.IPipeComponent;
import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilityCacheAttachment;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.blocks.pipe.SidedPipeConnectionLogic;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class DurableCellBlock extends SidePartBlock.WithEntity {
    /**
     * Passing the DurableEntity constructor makes blocks built here create the durable entity
     * type.
     */
    public static DurableCellBlock durable(BlockBehaviour.Properties properties) {
        return new DurableCellBlock(properties, DurableEntity::new);
    }

    /**
     * Same block class, but the creative entity constructor is passed, so only the entity type and
     * its registered buffer differ.
     */
    public static DurableCellBlock creative(BlockBehaviour.Properties properties) {
        return new DurableCellBlock(properties, CreativeEntity::new);
    }

    /**
     * Private, so the two factories above are the only way to build the block.
     */
    private DurableCellBlock(BlockBehaviour.Properties properties, BiFunction<BlockPos, BlockState, XyBlockEntity> entity) {
        super(properties, entity);
    }

    /**
     * Shape for the down-mounted case, in sixteenths of a block: an 8 by 8 column centred on x and
     * z, reaching 12 high from the floor.
     */
    public VoxelShape getDownShapeForBaking() {
        return box(4, 0, 4, 12, 12, 12);
    }

    @Override
    public void onPlace(BlockState blockState, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // The position joins the graph before super.onPlace runs, and is made immutable so a
        // reused mutable BlockPos cannot change the value handed over.
        PipeGraphAPI.addPipe(level, pos.immutable(), MachinesAttachments.Level.EnergyPipeNetwork);
        super.onPlace(blockState, level, pos.immutable(), oldState, moving);
    }

    @SubscribeEvent
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                IPipeConnection.BLOCK,
                MachinesContent.Item.DurableCell.entity(),
                (blockEntity, unused) -> new SidedPipeConnectionLogic(Capabilities.Energy.BLOCK, blockEntity, 10_000L));

        // Demand is read from server config on every call and stored is fixed at 0, so this buffer
        // reports room for the full configured capacity.
        event.registerBlockEntity(
                IPipeComponent.BLOCK,
                MachinesContent.Item.DurableCell.entity(),
                (blockEntity, unused) -> new IPipeComponent.Buffer() {
                    public long getDemand() {
                        return XyMachines.ServerConfig.DurableCellCapacity.getAsInt();
                    }

                    public long getStored() {
                        return 0;
                    }
                });

        event.registerBlockEntity(
                IPipeConnection.BLOCK,
                MachinesContent.Item.CreativeCell.entity(),
                (blockEntity, unused) -> new SidedPipeConnectionLogic(Capabilities.Energy.BLOCK, blockEntity, 10_000L));

        // Zero demand and a very large stored value mean this buffer asks for nothing but reports
        // energy on hand.
        event.registerBlockEntity(
                IPipeComponent.BLOCK,
                MachinesContent.Item.CreativeCell.entity(),
                (blockEntity, unused) -> new IPipeComponent.Buffer() {
                    public long getDemand() {
                        return 0;
                    }

                    public long getStored() {
                        return 2_000_000_000_000_000_000L;
                    }
                });
    }

    /**
     * Sealed base shared by both variants so the removal cleanup is written once.
     */
    protected static sealed class Entity extends XyBlockEntity permits CreativeEntity, DurableEntity {
        protected Entity(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState state) {
            super(blockEntityType, pos, state);
        }

        @Override
        public void preRemoveSideEffects(BlockPos pos, BlockState state) {
            if (level == null) return;
            // Skips cleanup when the state at this position is no longer a cell block.
            if (!(getBlockState().getBlock() instanceof DurableCellBlock)) return;
            PipeGraphAPI.removePipe(level, pos.immutable(), MachinesAttachments.Level.EnergyPipeNetwork);
            CapabilityCacheAttachment<IPipeConnection> adjPipeLookup = getData(MachinesAttachments.Block.AdjacentPipeCapabilityCache);
            // The side the cell is mounted on comes from its block state and picks the cached
            // neighbour capability to inspect.
            var direction = SidePartBlock.directionOf(state);
            var cap = adjPipeLookup.getCap(direction);
            if (cap == null) return;
            var logic = cap.getLogic(direction.getOpposite());
            // Only a neighbour side in Transfer mode is reset; any other connection mode is left
            // unchanged.
            if (logic != PipeConnectionType.Transfer) return;
            cap.setSide(direction.getOpposite(), PipeConnectionType.None);
        }
    }

    public static final class DurableEntity extends Entity {
        public DurableEntity(BlockPos pos, BlockState state) {
            super(MachinesContent.Item.DurableCell.entity(), pos, state);
        }
    }

    public static final class CreativeEntity extends Entity {
        public CreativeEntity(BlockPos pos, BlockState state) {
            super(MachinesContent.Item.CreativeCell.entity(), pos, state);
        }
    }
}
