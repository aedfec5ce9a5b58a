/*
 * Structure processor used while the build tool places a multiblock. It stamps each multiblock
 * block's NeoForge attachment NBT with the machine's identifier, orientation and a per-cell model
 * key. Afterwards it collects the world position of every placed block into the shared machine
 * instance. The id and orientation tags are encoded once in the constructor and reused for every
 * block, while the model key differs per cell.
 */
package tv.melsatra.xycraft.machines.content.items.buildtool;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.core.client.render.model.multiblock.MultiblockModelKey;
import tv.melsatra.xycraft.core.content.attachments.MultiBlockIdentifierAttachment;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.utils.structures.TransientStructureProcessor;

class SetMeshInfoProcessor extends TransientStructureProcessor {
    private final Identifier multiblockId;
    private final Direction orientation;
    private final IMultiBlockType.MachineInstance data;
    private final Tag multiblockIdTag;
    private final Tag multiblockOrientationTag;

    public SetMeshInfoProcessor(Direction orientation, IMultiBlockType<?> definition, IMultiBlockType.MachineInstance data) {
        // Throws if the definition is not registered in the multiblock type registry.
        this.multiblockId = Objects.requireNonNull(XyCraftAPI.Registries.MULTI_BLOCK_TYPE.getKey(definition));
        this.orientation = orientation;
        this.data = data;

        // Encoding errors throw here, before any block is placed.
        var result = MultiBlockIdentifierAttachment.MAP_CODEC.codec().encodeStart(NbtOps.INSTANCE, new MultiBlockIdentifierAttachment(definition, data.id()));
        this.multiblockIdTag = result.getOrThrow();

        // The orientation is wrapped as a compound with a single value field.
        result = Direction.CODEC.fieldOf("value").codec().encodeStart(NbtOps.INSTANCE, orientation);
        this.multiblockOrientationTag = result.getOrThrow();
    }

    @Override
    public StructureTemplate.@Nullable StructureBlockInfo process(LevelReader ignoredLevel, BlockPos ignoredPos, BlockPos ignoredPivot, StructureTemplate.StructureBlockInfo originalBlockInfo, StructureTemplate.StructureBlockInfo processedBlockInfo, StructurePlaceSettings ignoredSettings, @Nullable StructureTemplate ignoredTemplate) {
        var nbt = processedBlockInfo.nbt();
        // Only multiblock blocks that already carry block entity NBT are changed; all other blocks
        // go through the base processor untouched.
        if (!originalBlockInfo.state().is(CoreContent.Block.MultiBlock.block()) || nbt == null)
            return super.process(ignoredLevel, ignoredPos, ignoredPivot, originalBlockInfo, processedBlockInfo, ignoredSettings, ignoredTemplate);
        // When absent, an empty compound is returned, which is why it is put back below.
        var attachments = nbt.getCompoundOrEmpty("neoforge:attachments");

        // Uses the template-relative position from the original info, not the world position, so
        // each cell's key is the same wherever the machine is built.
        var modelKey = new MultiblockModelKey(
                multiblockId,
                orientation,
                originalBlockInfo.pos().getX(),
                originalBlockInfo.pos().getY(),
                originalBlockInfo.pos().getZ()
        );

        attachments.put("xycraft_core:multiblock_id", multiblockIdTag);
        attachments.put("xycraft_core:orientation", multiblockOrientationTag);
        attachments.put("xycraft_core:multiblock_model", MultiblockModelKey.MAP_CODEC.codec().encodeStart(NbtOps.INSTANCE, modelKey).getOrThrow());

        nbt.put("neoforge:attachments", attachments);

        return processedBlockInfo;
    }

    @Override
    public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor ignoredServerLevel, BlockPos ignoredPos, BlockPos ignoredPivot, List<StructureTemplate.StructureBlockInfo> ignoredOriginalBlockInfoList, List<StructureTemplate.StructureBlockInfo> processedBlockInfoList, StructurePlaceSettings ignoredSettings) {
        // Every processed block is added, not only multiblock ones, and these are world positions,
        // matching the lookups BuildToolItem does after placement.
        for (var structureBlock : processedBlockInfoList) {
            data.memberPositions.add(structureBlock.pos().asLong());
        }

        return super.finalizeProcessing(ignoredServerLevel, ignoredPos, ignoredPivot, ignoredOriginalBlockInfoList, processedBlockInfoList, ignoredSettings);
    }
}
