/*
 * Block entity for the extractor that serves as its own recipe input. It reads its facing from the
 * block state and the world blocks at positions cached in its ExtractorData attachment.
 * updatePositions recomputes the target, catalyst and adjacent positions at construction, on load
 * and whenever the block state is replaced. This keeps recipe matching aligned with the current
 * facing.
 */
package tv.melsatra.xycraft.machines.content.blocks.extractor;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.machines.content.attachments.ExtractorAttachment;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class ExtractorBlockEntity extends XyBlockEntity implements ExtractorRecipe.Input {
    public ExtractorBlockEntity(BlockPos pos, BlockState state) {
        super(MachinesContent.Block.Extractor.entity(), pos, state);
        updatePositions();
    }

    private void updatePositions(){
        var data = getExtractorAttachment();
        var direction = getDirection();
        data.setTargetPos(this.getBlockPos().relative(direction));
        data.setCatalystPos(this.getBlockPos().relative(direction, 2));
        // List.of rejects nulls, which holds here because every array slot gets filled.
        data.setAdjacentPos(List.of(getAdjacentBlockPos(direction)));
        // Marks the entity changed so the updated attachment gets saved.
        setChanged();
    }

    private BlockPos[] getAdjacentBlockPos(Direction direction) {
        var positions = new BlockPos[4];
        var pos = this.getBlockPos().relative(direction);
        int i = 0;
        for(var d : DirectionUtils.CACHED_VALUES)
            if(d.getAxis() != direction.getAxis())
                positions[i++] = pos.relative(d);
        return positions;
    }

    @Override
    public void onLoad() {
        updatePositions();
        super.onLoad();
    }

    @Override
    public void setBlockState(BlockState state) {
        super.setBlockState(state);
        // Before a level is set, the refresh is skipped; the game's own onLoad call covers it
        // later.
        if(level != null) onLoad();
    }

    @Override
    public Direction getDirection() {
        return SidePartBlock.directionOf(getBlockState());
    }

    @Override
    public FluidState getFluidState() {
        var state = getBlockState();
        // The cast requires this entity to sit on an ExtractorBlock, whose fluid state becomes the
        // recipe fluid.
        var block = (ExtractorBlock)state.getBlock();
        return block.getFluidState(state);
    }

    @Override
    public BlockState getTarget(BlockGetter level) {
        return level.getBlockState(getExtractorAttachment().getTargetPos());
    }

    @Override
    public BlockState getCatalyst(BlockGetter level) {
        return level.getBlockState(getExtractorAttachment().getCatalystPos());
    }

    @Override
    public List<BlockState> computeAdjacent(BlockGetter level) {
        // Each call builds a new mutable list in the cached position order.
        return getExtractorAttachment().getAdjacentPos().stream().map(level::getBlockState).collect(Collectors.toCollection(ArrayList::new));
    }

    private ExtractorAttachment getExtractorAttachment(){
        return this.getData(MachinesAttachments.Block.ExtractorData);
    }
}
