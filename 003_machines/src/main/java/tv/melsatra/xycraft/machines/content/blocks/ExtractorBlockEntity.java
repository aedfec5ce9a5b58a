/*
 * Runs a machine block whose server tick matches an ExtractorRecipe against the block states
 * around it and pushes the recipe's fluid or item result into a handler at posOfInventory, keeping
 * a status colour and an IOMode in its block state. ExtractorData holds the shared state:
 * positions cached by revalidate, the cached recipe, the step counter, the buffering flag and a
 * Seed that tells ITickable.shouldTick which ticks are passive. checkForValidRecipe feeds
 * setRecipe or resetRecipe, tickServer counts steps and inserts output, and validateStatus works
 * out the status by simulation alone when the data loads. The ExtractorRecipe.Container methods
 * give recipe matching the target, catalyst and adjacent states read from the cached positions,
 * while the item container methods hold nothing.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.IDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.core.utils.handlers.DummyFluidHandler;
import tv.melsatra.xycraft.core.utils.handlers.DummyItemHandler;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachineRecipes;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.blocks.properties.IOMode;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStatusColors;
import tv.melsatra.xycraft.machines.content.recipe.ExtractorRecipe;

public class ExtractorBlockEntity extends CoreBlockEntity implements ITickable.Server, ExtractorRecipe.Container {

    public ExtractorBlockEntity(BlockPos pos, BlockState state) {
        super(MachinesContent.Extractor.entity(), pos, state);
        // Data must exist before revalidate runs, because revalidate writes the positions through
        // getData().
        Data = new ExtractorData();
        revalidate();
    }

    /**
     * Relies on Data holding the ExtractorData that the constructor assigns.
     */
    public ExtractorData getData() {
        return (ExtractorData) Data;
    }

    public static class ExtractorData implements IDataSync {
        /**
         * These handlers are what getCapability hands out on the back side; invalidate releases
         * them.
         */
        public DummyFluidHandler FluidHandle = new DummyFluidHandler();
        public DummyItemHandler ItemHandle = new DummyItemHandler();
        /**
         * The three position fields are filled only by revalidate from the current facing and are
         * never saved, so they go stale if the facing changes without another revalidate.
         */
        private BlockPos TargetPos;
        private BlockPos[] AdjacentPos;
        private BlockPos CatalystPos;
        /**
         * Not saved. Null means no recipe matched, and tickServer then reports Error.
         */
        public ExtractorRecipe RecipeCache;
        /**
         * Set when the last finished output did not fit whole. While it is set, CurrentStep stops
         * counting and output is retried only on passive ticks.
         */
        public boolean IsBuffering;

        /**
         * ProcessingTime is copied from the recipe's getTicks. At zero the step counter never
         * advances, so nothing is produced unless a buffered retry is pending.
         */
        public int ProcessingTime = 0;
        public int CurrentStep = 0;
        public int Seed;

        public void onLoad(CoreBlockEntity coreBlockEntity) {
            ExtractorBlockEntity extractorEntity = (ExtractorBlockEntity) coreBlockEntity;
            // Replaces any Seed read by load with the hash of m_58899_(), so the passive tick
            // pattern follows the block's position.
            Seed = extractorEntity.m_58899_().hashCode();
            extractorEntity.revalidate();
            Level level = extractorEntity.m_58904_();

            if (level != null) {
                BlockPos pos = extractorEntity.m_58899_();
                // The recipe must be matched before validateStatus, which returns Error while
                // RecipeCache is null.
                extractorEntity.checkForValidRecipe(level);

                MachineStatusColors status = extractorEntity.validateStatus(level, extractorEntity.m_58899_());
                BlockState state = extractorEntity.m_58900_();
                if (state.m_61143_(MachineStateProperties.Status) != status) {
                    BlockState newState = state.m_61124_(MachineStateProperties.Status, status);
                    // Passes the new state as both the old and the new state to
                    // markAndNotifyBlock, then stores it with m_46597_.
                    level.markAndNotifyBlock(pos, level.m_46745_(pos), newState, newState, 3, 512);
                    level.m_46597_(pos, newState);
                }

                Direction direction = state.m_61143_(CoreStateProperties.StateDirection);
                BlockPos posOfInventory = pos.m_121945_(direction.m_122424_());
                BlockEntity inventoryBlockEntity = level.m_7702_(posOfInventory);
                // Uses the same side and position rule as tickServer, so the cached optionals it
                // fills are the ones the tick reads.
                revalidateInventory(extractorEntity, direction, inventoryBlockEntity);
            }
        }

        /**
         * Same caching rule as tickServer: a missing optional is fetched again only while a block
         * entity exists at posOfInventory.
         */
        static void revalidateInventory(ExtractorBlockEntity extractorEntity, Direction direction, BlockEntity inventoryBlockEntity) {
            if (inventoryBlockEntity != null) {
                if (!extractorEntity.externalFluidOptional.isPresent()) {
                    extractorEntity.externalFluidOptional = inventoryBlockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, direction);
                }
                if (!extractorEntity.externalItemOptional.isPresent()) {
                    extractorEntity.externalItemOptional = inventoryBlockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, direction);
                }
            } else {
                // With no block entity there, invalidating makes isPresent false, so the next
                // lookup fetches fresh capabilities once a block entity appears.
                extractorEntity.externalFluidOptional.invalidate();
                extractorEntity.externalItemOptional.invalidate();
            }
        }

        public void save(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
            // Only the counters, the seed and the buffering flag are written. The recipe and
            // positions are rebuilt after loading.
            tag.m_128405_("process_time", ProcessingTime);
            tag.m_128405_("step", CurrentStep);
            tag.m_128405_("seed", Seed);
            tag.m_128379_("is_buffering", IsBuffering);
        }

        public void load(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
            ProcessingTime = tag.m_128451_("process_time");
            CurrentStep = tag.m_128451_("step");
            Seed = tag.m_128451_("seed");
            IsBuffering = tag.m_128471_("is_buffering");
            ExtractorBlockEntity extractorEntity = (ExtractorBlockEntity) coreBlockEntity;
            // Recomputes the cached positions from the block state the entity holds at load time.
            extractorEntity.revalidate();
        }

        public void invalidate(CoreBlockEntity coreBlockEntity) {
            ItemHandle.invalidate();
            FluidHandle.invalidate();
        }
    }

    public static BlockEntityType<?> supplier(Block block) {
        // Builds the type from the constructor reference, valid only for the given block.
        return new BlockEntityType<>(ExtractorBlockEntity::new, Set.of(block), CoreBlockEntity.DefaultFixer);
    }

    /**
     * Compares the arguments in reverse, so a max over this comparator yields the recipe with the
     * lowest getAdjCount, not the highest.
     */
    private static int compareAdjacentCounts(ExtractorRecipe r1, ExtractorRecipe r2) {
        return Integer.compare(r2.getAdjCount(), r1.getAdjCount());
    }

    /**
     * Must rerun whenever the facing may have changed, because getTarget, getCatalyst and
     * computeAdjacent read only these cached positions.
     */
    public void revalidate() {
        ExtractorData data = getData();
        data.AdjacentPos = getAdjacentBlockPos();
        data.TargetPos = getTargetPos();
        data.CatalystPos = getCatalystPos();
    }

    public BlockPos[] getAdjacentBlockPos() {
        // There is room for four entries. Of the six values of Direction, the filter must pass
        // exactly four: fewer leave null entries, and more would overflow the array.
        BlockPos[] positions = new BlockPos[4];
        Direction direction = m_58900_().m_61143_(CoreStateProperties.StateDirection);
        BlockPos pos = m_58899_().m_121945_(direction);
        int i = 0;
        for (Direction d : Direction.values()) {
            if (d.m_122434_() != direction.m_122434_()) {
                positions[i++] = pos.m_121945_(d);
            }
        }
        return positions;
    }

    public BlockPos getTargetPos() {
        Direction direction = m_58900_().m_61143_(CoreStateProperties.StateDirection);
        return m_58899_().m_121945_(direction);
    }

    public BlockPos getCatalystPos() {
        Direction direction = m_58900_().m_61143_(CoreStateProperties.StateDirection);
        // The catalyst sits two steps along the facing, one beyond the target position.
        return m_58899_().m_5484_(direction, 2);
    }

    /**
     * Package-private so the static revalidateInventory can replace them. Each is re-fetched only
     * after it stops being present.
     */
    LazyOptional<IItemHandler> externalItemOptional = LazyOptional.empty();
    LazyOptional<IFluidHandler> externalFluidOptional = LazyOptional.empty();
    /**
     * Last game time handled, so a second call within the same game time does nothing.
     */
    private long prevTick = 0;

    public void tickServer(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state) {
        long gameTime = level.m_46467_();
        if (prevTick == gameTime) {
            return;
        }
        prevTick = gameTime;


        ExtractorData data = getData();
        MachineStatusColors currentStatus = state.m_61143_(MachineStateProperties.Status);
        Direction direction = m_58900_().m_61143_(CoreStateProperties.StateDirection);
        BlockPos posOfInventory = pos.m_121945_(direction.m_122424_());
        // Passive ticks come from the Seed and the configured frequency. They gate both the recipe
        // rescan and retries of buffered output.
        boolean passiveTick = ITickable.shouldTick(level, data.Seed, MachinesConfig.ExtractorRevalidateFrequency.get());
        if (passiveTick) checkForValidRecipe(level);

        BlockEntity inventoryBlockEntity = level.m_7702_(posOfInventory);
        if (inventoryBlockEntity != null) {
            if (!externalFluidOptional.isPresent()) {
                externalFluidOptional = inventoryBlockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, direction);
            }
            if (!externalItemOptional.isPresent()) {
                externalItemOptional = inventoryBlockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, direction);
            }
        } else {
            externalFluidOptional.invalidate();
            externalItemOptional.invalidate();
        }
        // Marks the entity changed on every handled tick, whether or not anything changed.
        m_6596_();

        // Checks the handler kind the recipe needs. With no recipe it checks the item handler, but
        // the Error branch below then takes over.
        boolean hasExternalBuffer = (data.RecipeCache != null && data.RecipeCache.isFluidRecipe()) ? externalFluidOptional.resolve().isPresent() : externalItemOptional.resolve().isPresent();
        MachineStatusColors resultedStatus = MachineStatusColors.Success;
        if (level.m_276867_(pos)) {
            resultedStatus = MachineStatusColors.Off;
        } else if (data.RecipeCache == null) {
            resultedStatus = MachineStatusColors.Error;
        } else if (!hasExternalBuffer) {
            resultedStatus = MachineStatusColors.Idle;
        } else {

            // A running machine keeps an Idle or Success status from before. Any other earlier
            // status becomes Success.
            if (currentStatus == MachineStatusColors.Idle || currentStatus == MachineStatusColors.Success)
                resultedStatus = currentStatus;
            if (data.IsBuffering) resultedStatus = MachineStatusColors.Idle;
        }

        BlockState newState = state;
        if (data.RecipeCache != null) {
            // Keeps the IOMode property in step with the cached recipe even when no output happens
            // this tick.
            IOMode target = data.RecipeCache.isFluidRecipe() ? IOMode.Fluid : IOMode.Item;
            if (target != state.m_61143_(MachineStateProperties.IOMode)) newState = newState.m_61124_(MachineStateProperties.IOMode, target);
        }

        // RecipeCache is non-null here, because a null recipe already gave Error.
        if (resultedStatus != MachineStatusColors.Off && resultedStatus != MachineStatusColors.Error && hasExternalBuffer) {
            // Reads as (not buffering, ProcessingTime above zero, and CurrentStep++ at or above
            // ProcessingTime) or (buffering and a passive tick). The increment runs only when the
            // first two checks pass. With ProcessingTime 3, the compared values are 0, 1, 2 and
            // then 3, so output fires on the fourth counting tick and CurrentStep resets to 0.
            if (!data.IsBuffering && data.ProcessingTime > 0 && data.CurrentStep++ >= data.ProcessingTime || data.IsBuffering && passiveTick) {
                boolean buffering = false;

                if (data.RecipeCache.isFluidRecipe()) {
                    LazyOptional<IFluidHandler> optional = externalFluidOptional;
                    if (optional.resolve().isPresent()) {
                        IFluidHandler handler = optional.resolve().get();
                        FluidStack result = data.RecipeCache.assembleFluid(this, level.m_9598_());
                        int filled = handler.fill(result, IFluidHandler.FluidAction.SIMULATE);
                        // The result is filled only when it fits whole; otherwise it counts as
                        // buffering. Each retry assembles a full new result.
                        buffering = filled < result.getAmount();
                        if (!buffering) handler.fill(result, IFluidHandler.FluidAction.EXECUTE);
                    }
                } else {
                    Optional<IItemHandler> handlerCapability = externalItemOptional.resolve();
                    if (handlerCapability.isPresent()) {
                        IItemHandler handler = handlerCapability.get();
                        ItemStack result = data.RecipeCache.m_5874_(this, level.m_9598_());
                        // Simulates first and inserts for real only if nothing would be left over,
                        // so an item result is never split.
                        ItemStack remainder = ItemHandlerHelper.insertItemStacked(handler, result, true);
                        buffering = !remainder.m_41619_();
                        if (!buffering) ItemHandlerHelper.insertItemStacked(handler, result, false);
                    }
                }

                // The entity is marked changed only when the flag flips, since IsBuffering is
                // saved.
                if (buffering != data.IsBuffering) {
                    data.IsBuffering = buffering;
                    m_6596_();
                }

                // CurrentStep is reset only after a successful insert. While buffering it keeps
                // its value, and the next attempt comes from the passive retry branch.
                if (!data.IsBuffering) {
                    data.CurrentStep = 0;
                    resultedStatus = MachineStatusColors.Success;
                    m_6596_();
                } else {
                    resultedStatus = MachineStatusColors.Idle;
                }
            }
        }
        if (resultedStatus != currentStatus) {
            currentStatus = resultedStatus;
            newState = newState.m_61124_(MachineStateProperties.Status, currentStatus);
        }
        // The block state is written only when the status or IOMode changed, to avoid a write
        // every tick.
        if (newState != state) {
            level.m_46597_(pos, newState);
        }
    }

    /**
     * Mirrors the tick's status rules, but looks the capabilities up fresh instead of using the
     * cached optionals and only simulates the insert, so nothing is produced.
     */
    private MachineStatusColors validateStatus(@NotNull Level level, BlockPos pos) {
        ExtractorData data = getData();
        Direction direction = m_58900_().m_61143_(CoreStateProperties.StateDirection);
        BlockPos posOfInventory = pos.m_121945_(direction.m_122424_());
        BlockEntity inventoryBlockEntity = level.m_7702_(posOfInventory);

        if (level.m_276867_(pos)) { // Signal
            return MachineStatusColors.Off;
        } else if (data.RecipeCache == null) { // Recipe
            return MachineStatusColors.Error;
        } else if (inventoryBlockEntity == null) { // Inventory
            return MachineStatusColors.Idle;
        } else {
            boolean buffering = false;

            if (data.RecipeCache.isFluidRecipe()) {
                LazyOptional<IFluidHandler> optional = inventoryBlockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, direction);
                Optional<IFluidHandler> handlerCapability = optional.resolve();
                if (handlerCapability.isPresent()) {
                    IFluidHandler handler = handlerCapability.get();
                    FluidStack result = data.RecipeCache.assembleFluid(this, level.m_9598_());
                    int filled = handler.fill(result, IFluidHandler.FluidAction.SIMULATE);
                    buffering = filled < result.getAmount();
                }
            } else {
                LazyOptional<IItemHandler> optional = inventoryBlockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, direction);
                Optional<IItemHandler> handlerCapability = optional.resolve();
                if (handlerCapability.isPresent()) {
                    IItemHandler handler = handlerCapability.get();
                    ItemStack result = data.RecipeCache.m_5874_(this, level.m_9598_());
                    ItemStack remainder = ItemHandlerHelper.insertItemStacked(handler, result, true);
                    buffering = !remainder.m_41619_();
                }
            }

            return buffering ? MachineStatusColors.Idle : MachineStatusColors.Success;
        }
    }

    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        // Supplies the packet built from this entity by
        // ClientboundBlockEntityDataPacket.m_195640_.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        super.onDataPacket(net, pkt);
        Level level = m_58904_();
        if (level == null) return;
        // After applying the packet, calls markAndNotifyBlock with the unchanged state as both old
        // and new.
        level.markAndNotifyBlock(m_58899_(), level.m_46745_(m_58899_()), m_58900_(), m_58900_(), 3, 512);
    }

    private void checkForValidRecipe(@NotNull Level level) {
        // Catalyst recipes are tried first, and the plain extractor recipes only if none match. If
        // neither set matches, the cached recipe is cleared.
        level.m_7465_().m_44013_(MachineRecipes.ExtractorCatalystType.get()).stream()
                .filter(recipe -> recipe.m_5818_(this, level))
                .max(ExtractorBlockEntity::compareAdjacentCounts)
                .ifPresentOrElse(this::setRecipe, () ->
                        level.m_7465_().m_44013_(MachineRecipes.ExtractorType.get()).stream()
                                .filter(recipe -> recipe.m_5818_(this, level))
                                .max(ExtractorBlockEntity::compareAdjacentCounts)
                                .ifPresentOrElse(this::setRecipe, this::resetRecipe));
    }

    public void setRecipe(ExtractorRecipe recipe) {
        ExtractorData data = getData();
        // The same recipe id returns early, so a rescan that finds the current recipe keeps
        // CurrentStep.
        if (data.RecipeCache != null && recipe.m_6423_().equals(data.RecipeCache.m_6423_())) return;
        // Switching from one recipe to another restarts progress. Coming from no recipe leaves
        // CurrentStep alone, which resetRecipe has already set to zero.
        if (data.RecipeCache != null) data.CurrentStep = 0;
        data.RecipeCache = recipe;
        data.ProcessingTime = recipe.getTicks();

        Level level = m_58904_();
        // ProcessingTime and CurrentStep are already set here; only the IOMode state update
        // needs a level.
        if (level == null) return;

        BlockState state = m_58900_();
        IOMode target = recipe.isFluidRecipe() ? IOMode.Fluid : IOMode.Item;
        // The block state is written only when the IOMode actually differs.
        if (target == state.m_61143_(MachineStateProperties.IOMode)) return;

        BlockState newState = state.m_61124_(MachineStateProperties.IOMode, target);
        level.m_46597_(f_58858_, newState);
    }

    public void resetRecipe() {
        // Clears the recipe and both counters, so tickServer shows Error and stops counting.
        ExtractorData data = getData();
        data.RecipeCache = null;
        data.ProcessingTime = 0;
        data.CurrentStep = 0;
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only the side that equals m_122424_ of the facing gets the dummy handlers. Every other
        // side and capability falls through to the superclass.
        if (m_58900_().m_61143_(CoreStateProperties.StateDirection).m_122424_() == side) {
            ExtractorData data = getData();
            if (cap == ForgeCapabilities.FLUID_HANDLER) return data.FluidHandle.cast();
            if (cap == ForgeCapabilities.ITEM_HANDLER) return data.ItemHandle.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public Direction getDirection() {
        return m_58900_().m_61143_(CoreStateProperties.StateDirection);
    }

    @Override
    public FluidState getFluidState() {
        // Chooses between two fluid states based on the f_61362_ block state property.
        return m_58900_().m_61143_(BlockStateProperties.f_61362_) ? Fluids.f_76193_.m_76145_() : Fluids.f_76191_.m_76145_();
    }

    @Override
    public BlockState getTarget() {
        // The assert is checked only when assertions are enabled; otherwise a null level fails on
        // the read.
        assert f_58857_ != null;
        return f_58857_.m_8055_(getData().TargetPos);
    }

    @Override
    public BlockState getCatalyst() {
        assert f_58857_ != null;
        return f_58857_.m_8055_(getData().CatalystPos);
    }

    @Override
    public List<BlockState> computeAdjacent() {
        assert f_58857_ != null;
        // Returns a new mutable list built in the order of the cached adjacent positions.
        return Arrays.stream(getData().AdjacentPos)
                .map(pos -> f_58857_.m_8055_(pos))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * The container holds nothing: its size is zero and m_7983_ reports true.
     */
    public int m_6643_() {
        return 0;
    }

    public boolean m_7983_() {
        return true;
    }

    /**
     * Every slot read or removal returns ItemStack.f_41583_, whatever the slot or count.
     */
    @NotNull
    public ItemStack m_8020_(int slot) {
        return ItemStack.f_41583_;
    }

    @NotNull
    public ItemStack m_7407_(int slot, int count) {
        return ItemStack.f_41583_;
    }

    @NotNull
    public ItemStack m_8016_(int slot) {
        return ItemStack.f_41583_;
    }

    /**
     * Storing into a slot does nothing.
     */
    public void m_6836_(int slot, @NotNull ItemStack stack) {
    }

    /**
     * Returns false for every player.
     */
    public boolean m_6542_(@NotNull Player player) {
        return false;
    }

    /**
     * Clearing does nothing, since there is no contents.
     */
    public void m_6211_() {
    }

    @Deprecated
    public static Iterable<BlockPos> areaInFront(BlockPos origin, Direction direction) {
        // Builds a box from origin offset by -1,-1,-1 to origin offset by 1,1,1, stretched two
        // steps along direction. For a positive axis direction the first corner moves, otherwise
        // the second.
        if (direction.m_122421_() == Direction.AxisDirection.POSITIVE) {
            return BlockPos.m_121940_(origin.m_7918_(-1, -1, -1).m_5484_(direction, 2), origin.m_7918_(1, 1, 1));
        } else {
            return BlockPos.m_121940_(origin.m_7918_(-1, -1, -1), origin.m_7918_(1, 1, 1).m_5484_(direction, 2));
        }
    }
}
