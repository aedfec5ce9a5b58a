/*
 * Holds an extractor block's state: target, catalyst and adjacent block positions, plus an item
 * inventory and a fluid tank. Each container is exposed twice: as an unrestricted internal handler
 * and as an extract-only handler. Every container edit runs setChanged, which marks the bound
 * block entity dirty only once setHolder has attached one. The static setRecipe and resetRecipe
 * work on a block entity's ProcessingDataAttachment and ProcessTime data. setRecipe also switches
 * the block's IOMode property to suit the recipe's output type.
 */
package tv.melsatra.xycraft.machines.content.attachments;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.ResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.FluidResourceContainerBuilder;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.content.attachments.ProcessingDataAttachment;
import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.core.utils.PreconditionUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class ExtractorAttachment {
    /**
     * Saves the three positions and only entry 0 of Inventory and Tank. Decoding rebuilds each
     * container from that single entry through the five-argument constructor.
     */
    public static final MapCodec<ExtractorAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder
            .group(
                    BlockPos.CODEC.fieldOf("target").forGetter(ExtractorAttachment::getTargetPos),
                    BlockPos.CODEC.fieldOf("catalyst").forGetter(ExtractorAttachment::getCatalystPos),
                    BlockPos.CODEC.listOf().fieldOf("adjacent").forGetter(ExtractorAttachment::getAdjacentPos),
                    Quantified.codec(ItemResource.OPTIONAL_CODEC).fieldOf("item").forGetter(data -> data.Inventory.get(0)),
                    Quantified.codec(FluidResource.OPTIONAL_CODEC).fieldOf("fluid").forGetter(data -> data.Tank.get(0))
            ).apply(builder, ExtractorAttachment::new)
    );

    /**
     * Network form of the same five fields, in the same order; the adjacent list decodes into an
     * ArrayList. Instances made by either codec have no block entity until setHolder runs, so
     * until then their container edits mark nothing.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ExtractorAttachment> STREAM_CODEC = StreamCodec.composite(
        BlockPos.STREAM_CODEC,
        ExtractorAttachment::getTargetPos,
        BlockPos.STREAM_CODEC,
        ExtractorAttachment::getCatalystPos,

        ByteBufCodecs.collection(ArrayList::new, BlockPos.STREAM_CODEC),
        ExtractorAttachment::getAdjacentPos,

        Quantified.StreamCodecs.ITEM,
        data -> data.Inventory.get(0),
        Quantified.StreamCodecs.FLUID,
        data -> data.Tank.get(0),

        ExtractorAttachment::new
    );

    /**
     * setHolder is passed as the third argument, the same binding the holder constructor performs
     * itself.
     */
    public static final AttachmentType.Builder<ExtractorAttachment> BUILDER = AttachmentUtils.createBuilder(ExtractorAttachment::new, MAP_CODEC, ExtractorAttachment::setHolder);

    private BlockPos _targetPos;
    private BlockPos _catalystPos;
    /**
     * Stored and returned by reference, so callers of getAdjacentPos share this list. The default
     * instance holds the immutable List.of().
     */
    private List<BlockPos> _adjacentPos;

    public final ResourceContainer<ItemResource> Inventory;
    public final ResourceContainer<FluidResource> Tank;

    /**
     * Plain views over the same containers, without the extract-only behaviour. Edits through any
     * view land in the same contents and trigger the same setChanged.
     */
    public final ResourceHandler<ItemResource> InternalItemHandler;
    public final ResourceHandler<FluidResource> InternalFluidHandler;

    /**
     * Extract-only views of Inventory and Tank.
     */
    public final ResourceHandler<ItemResource> ItemHandler;
    public final ResourceHandler<FluidResource> FluidHandler;

    private @Nullable BlockEntity _blockEntity;

    /**
     * Default state: origin positions, no adjacent blocks, and an empty item and fluid. It then
     * binds the holder so later edits mark it changed.
     */
    private ExtractorAttachment(IAttachmentHolder holder) {
        this(BlockPos.ZERO, BlockPos.ZERO, List.of(), Quantified.EmptyItem, Quantified.EmptyFluid);
        setHolder(this, holder);
    }

    private ExtractorAttachment(BlockPos target, BlockPos catalystPos, List<BlockPos> adjPos, Quantified<ItemResource> item, Quantified<FluidResource> fluid) {
        setTargetPos(target);
        setCatalystPos(catalystPos);
        setAdjacentPos(adjPos);

        Inventory = ItemResourceContainerBuilder.from(item).onChange(this::setChanged).build();
        Tank = FluidResourceContainerBuilder.from(fluid).onChange(this::setChanged).build();

        InternalItemHandler = Inventory.asHandler();
        InternalFluidHandler = Tank.asHandler();

        ItemHandler = Inventory.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
        FluidHandler = Tank.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }

    public static void setHolder(ExtractorAttachment instance, IAttachmentHolder holder) {
        // The cast allows only a block entity to be bound as the holder.
        instance._blockEntity = (BlockEntity) PreconditionUtils.checkAttachment(holder, "extractor");
    }

    private void setChanged() {
        // Does nothing while no holder is bound or after the block entity has been removed.
        if (_blockEntity == null || _blockEntity.isRemoved()) return;
        _blockEntity.setChanged();
    }

    /**
     * Applies a new extractor recipe: it stores the recipe, then copies its ticks into
     * TimeRequired and into the ProcessTime data. When compareRecipeHolder reports true, it
     * returns at once and neither the timing nor the block state is touched.
     */
    public static void setRecipe(ServerLevel level, BlockPos pos, BlockState state, BlockEntity blockEntity, ProcessingDataAttachment processingData, RecipeHolder<? extends ExtractorRecipe> newRecipeHolder) {
        var check = processingData.compareRecipeHolder(newRecipeHolder);
        if (check) return;
        processingData.setRecipe(newRecipeHolder);
        processingData.TimeRequired = newRecipeHolder.value().ticks();
        blockEntity.setData(CoreAttachments.ProcessTime, processingData.TimeRequired);

        // The block is rewritten only for a different mode. If the state already has the output
        // type's mode, the method returns right after the timing update.
        var targetMode = newRecipeHolder.value().getOutputType().ioMode();
        if (targetMode == state.getValue(MachineStateProperties.IOMode)) return;
        var newState = state.setValue(MachineStateProperties.IOMode, targetMode);
        level.setBlockAndUpdate(pos, newState);
        // Flags 3 is Block.UPDATE_ALL, per the inline note. The new state is passed as both the
        // old and the new state.
        level.markAndNotifyBlock(pos, level.getChunkAt(pos), newState, newState, 3/*Block.UPDATE_ALL*/, 512);
    }

    /**
     * Returns the processing record to idle: zero time required, not buffered, no recipe, and
     * ProcessTime 0.
     */
    public static void resetRecipe(BlockEntity blockEntity, ProcessingDataAttachment data) {
        data.TimeRequired = 0;
        data.IsBuffered = false;
        data.setRecipe(null);
        blockEntity.setData(CoreAttachments.ProcessTime, 0L);
        // Looks up the ExtractorData attachment on the block entity and empties its item
        // inventory. The fluid tank is left as it is.
        blockEntity.getData(MachinesAttachments.Block.ExtractorData).Inventory.clearContent();
    }

    public BlockPos getTargetPos() {
        return _targetPos;
    }

    public void setTargetPos(BlockPos targetPos) {
        _targetPos = targetPos;
    }

    public BlockPos getCatalystPos() {
        return _catalystPos;
    }

    public void setCatalystPos(BlockPos catalystPos) {
        _catalystPos = catalystPos;
    }

    public List<BlockPos> getAdjacentPos() {
        return _adjacentPos;
    }

    public void setAdjacentPos(List<BlockPos> adjacentPos) {
        _adjacentPos = adjacentPos;
    }
}
