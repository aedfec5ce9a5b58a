/*
 * Serves a machine model that has been cut into one baked part per block-sized cell, and chooses
 * which part to draw at a position from a short mesh index in that position's model data. The
 * context-free collectParts and materialFlags cover the whole model. The positional overloads look
 * the index up in parts and narrow the result to that one cell. When the index is absent, they
 * fall back to the whole model.
 */
package tv.melsatra.xycraft.machines.client.models.machine;

import it.unimi.dsi.fastutil.shorts.Short2ReferenceMap;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.model.data.ModelProperty;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.MultiBlockComponentBlock;

public final class MachineBakedModel implements BlockStateModel
{
    /**
     * Reuses the multi-block component entity's mesh index property, so the entity's model data
     * directly selects the slice key.
     */
    private static final ModelProperty<Short> MachineModelIndex = MultiBlockComponentBlock.Entity.MeshIndex;

    /**
     * Keys are the packed cell ids built by MachineUnbakedModel.SlicedQuads.id, for example 0x213
     * for cell x=2, y=3, z=1.
     */
    private final Short2ReferenceMap<MachineModelPart> parts;
    private final Material.Baked particleMaterial;
    /**
     * Holds the bitwise OR of every part's flags, computed during baking, so it covers any slice
     * that might be drawn.
     */
    @BakedQuad.MaterialFlags
    private final int materialFlags;

    public MachineBakedModel(final Short2ReferenceMap<MachineModelPart> parts, final Material.Baked particleMaterial, @BakedQuad.MaterialFlags final int materialFlags)
    {
        this.parts = parts;
        this.particleMaterial = particleMaterial;
        this.materialFlags = materialFlags;
    }

    @Override
    public void collectParts(final RandomSource random, final List<BlockStateModelPart> output)
    {
        // Adds every slice, so a render without level context, such as an item or a position with
        // no index, shows the complete assembled model.
        output.addAll(parts.values());
    }

    @Override
    public Material.Baked particleMaterial()
    {
        return this.particleMaterial;
    }

    @Override
    @BakedQuad.MaterialFlags
    public int materialFlags()
    {
        return this.materialFlags;
    }

    @Override
    public @Nullable Object createGeometryKey(final BlockAndTintGetter level, final BlockPos pos, final BlockState state, final RandomSource random) {
        final var modelData = level.getModelData(pos);
        // Yields null when the position carries no mesh index, which the two positional overloads
        // below treat as the whole model.
        return modelData.get(MachineModelIndex);
    }

    @Override
    public void collectParts(final BlockAndTintGetter level, final BlockPos pos, final BlockState state, final RandomSource random, final List<BlockStateModelPart> parts) {
        final var modelData = level.getModelData(pos);
        final var key = modelData.get(MachineModelIndex);
        if (key == null)
        {
            // No mesh index: fall back to all parts of the full outer model
            collectParts(random, parts);
            return;
        }
        // An index with no matching part adds nothing, so that position renders empty rather than
        // falling back to the whole model.
        final var modelPart = this.parts.get(key);
        if (modelPart != null)
        {
            parts.add(modelPart);
        }
    }

    @Override
    public @BakedQuad.MaterialFlags int materialFlags(final BlockAndTintGetter level, final BlockPos pos, final BlockState state) {
        final var modelData = level.getModelData(pos);
        final var key = modelData.get(MachineModelIndex);
        // Missing index or unknown part both report the combined flags. Only a resolved slice
        // narrows them to its own quads' flags.
        if (key == null) return this.materialFlags;
        final var modelPart = this.parts.get(key.shortValue());
        if (modelPart == null) return this.materialFlags;
        return modelPart.materialFlags();
    }
}
