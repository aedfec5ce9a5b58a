// Stand-in for the host's StructureProcessor: rewrites template blocks while a template is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import org.jspecify.annotations.Nullable;

public abstract class StructureProcessor {
    /** NeoForge form (with the template); the default keeps the processed info. */
    public StructureTemplate.@Nullable StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pivot,
            StructureTemplate.StructureBlockInfo originalBlockInfo, StructureTemplate.StructureBlockInfo processedBlockInfo,
            StructurePlaceSettings settings, @Nullable StructureTemplate template) {
        return processBlock(level, offset, pivot, originalBlockInfo, processedBlockInfo, settings);
    }

    public StructureTemplate.@Nullable StructureBlockInfo processBlock(LevelReader level, BlockPos offset, BlockPos pivot,
            StructureTemplate.StructureBlockInfo originalBlockInfo, StructureTemplate.StructureBlockInfo processedBlockInfo,
            StructurePlaceSettings settings) {
        return processedBlockInfo;
    }

    public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos offset, BlockPos pivot,
            List<StructureTemplate.StructureBlockInfo> originalBlockInfos, List<StructureTemplate.StructureBlockInfo> processedBlockInfos,
            StructurePlaceSettings settings) {
        return processedBlockInfos;
    }

    protected abstract StructureProcessorType<?> getType();
}
