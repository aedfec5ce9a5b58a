/*
 * Chooses, per block position, which baked multiblock part to draw by reading a MultiblockModelKey
 * from that position's model data. With no key, or in the methods without level context, it falls
 * back to the loading model. A key with no baked entry yields the missing-model part. Parts,
 * particle material and material flags all follow this same choice, so they agree at every
 * position.
 */
package tv.melsatra.xycraft.core.client.render.model;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.model.data.ModelData;
import net.neoforged.neoforge.model.data.ModelProperty;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.client.render.model.multiblock.MultiblockModelKey;
import tv.melsatra.xycraft.core.content.blocks.MultiBlockComponentBlock;

public class MultiblockComponentDispatchModel implements BlockStateModel {
    /**
     * Model-data property that holds the key. In type positions, such as the map declaration
     * below, the same name still refers to the MultiblockModelKey type.
     */
    private static final ModelProperty<MultiblockModelKey> MultiblockModelKey = MultiBlockComponentBlock.Entity.ModelKey;
    private final Object2ObjectOpenHashMap<MultiblockModelKey, BlockStateModelPart> models;
    private final BlockStateModelPart loadingModel;
    private final BlockStateModelPart missingModel;

    public MultiblockComponentDispatchModel(Object2ObjectOpenHashMap<MultiblockModelKey, BlockStateModelPart> models,
                                            BlockStateModelPart loadingModel,
                                            BlockStateModelPart missingModel) {
        this.models = models;
        this.loadingModel = loadingModel;
        this.missingModel = missingModel;
    }

    @Override
    public void collectParts(RandomSource pRandom, List<BlockStateModelPart> pOutput) {
        // Without level context there is no key to read, so the loading model stands in.
        pOutput.add(loadingModel);
    }

    @Override
    public Material.Baked particleMaterial() {
        return loadingModel.particleMaterial();
    }

    @BakedQuad.MaterialFlags
    @Override
    public int materialFlags() {
        return loadingModel.materialFlags();
    }

    @Override
    public @Nullable Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) {
        var modelData = level.getModelData(pos);
        // The key itself serves as the geometry key. It is null when the position's model data
        // holds none.
        return modelData.get(MultiblockModelKey);
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> parts) {
        var modelData = level.getModelData(pos);
        var key = modelData.get(MultiblockModelKey);
        // No key set for this position means the loading model is drawn.
        if (key == null) {
            collectParts(random, parts);
            return;
        }
        // A key with no baked model gets the missing-model part rather than nothing.
        var multiblockModel = models.getOrDefault(key, missingModel);
        parts.add(multiblockModel);
    }

    @Override
    public Material.Baked particleMaterial(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        var modelData = level.getModelData(pos);
        // Same lookup as collectParts, so particles match the part that is drawn.
        var key = modelData.get(MultiblockModelKey);
        if (key == null) {
            return particleMaterial();
        }
        var multiblockModel = models.getOrDefault(key, missingModel);
        return multiblockModel.particleMaterial();
    }

    @BakedQuad.MaterialFlags
    @Override
    public int materialFlags(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        var modelData = level.getModelData(pos);
        // Same lookup as collectParts, so the flags describe the part that is actually drawn.
        var key = modelData.get(MultiblockModelKey);
        if (key == null) {
            return materialFlags();
        }
        var multiblockModel = models.getOrDefault(key, missingModel);
        return multiblockModel.materialFlags();
    }
}
