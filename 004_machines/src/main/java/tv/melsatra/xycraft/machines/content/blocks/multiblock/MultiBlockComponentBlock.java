/*
 * Declares a multiblock component block with its block entity, a two-value component kind and a
 * serializable attachment that links a block to a multiblock id and a sub-mesh index; the block is
 * gated behind the experimental feature flag.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;

public class MultiBlockComponentBlock extends XyBlock.WithEntity {
    public MultiBlockComponentBlock(BlockBehaviour.Properties properties) {
        // noOcclusion keeps neighbouring faces rendered behind this block.
        super(properties.requiredFeatures(CoreFeatures.Experimental).noOcclusion(), Entity::new);
    }

    public enum MultiBlockComponentType {
        STRUCTURE, IO;
    }

    public record MultiBlockComponentDataAttachment(UUID id, int subMeshIndex) {
        /**
         * The stored keys are multiblock_id and sum_mesh_index; renaming either stops previously
         * saved data from decoding.
         */
        public static final Codec<MultiBlockComponentDataAttachment> CODEC = RecordCodecBuilder.create(builder -> builder.group(
                UUIDUtil.CODEC.fieldOf("multiblock_id").forGetter(MultiBlockComponentDataAttachment::id),
                Codec.INT.fieldOf("sum_mesh_index").forGetter(MultiBlockComponentDataAttachment::subMeshIndex)
        ).apply(builder, MultiBlockComponentDataAttachment::new));
    }

    public static class Entity extends XyBlockEntity {
        public Entity(BlockPos pos, BlockState blockState) {
            super(null, pos, blockState);
        }
    }
}
