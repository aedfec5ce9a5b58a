/*
 * Wraps one SimpleModelWrapper as a BlockStateModel and passes quads, ambient occlusion, particle
 * material and material flags straight through to it. collectParts adds the wrapped model as the
 * single part. The debug name is only stored.
 */
package tv.melsatra.xycraft.machines.client.models.machine;

import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.TriState;

import org.jspecify.annotations.Nullable;

public class MachineModel implements BlockStateModel
{
    private final SimpleModelWrapper model;
    private final ModelDebugName name;

    public MachineModel(final SimpleModelWrapper model, final ModelDebugName name)
    {
        this.model = model;
        this.name = name;
    }

    /**
     * Returns the full quad collection, while the overload below returns one face's list; a null
     * direction gives the quads not culled against any face.
     */
    public QuadCollection getQuads()
    {
        return model.quads();
    }

    public List<BakedQuad> getQuads(final @Nullable Direction direction)
    {
        return model.getQuads(direction);
    }

    public TriState ambientOcclusion()
    {
        return model.ambientOcclusion();
    }

    @Override
    public void collectParts(final RandomSource random, final List<BlockStateModelPart> output)
    {
        // Adds the wrapper itself, since SimpleModelWrapper is a BlockStateModelPart, so there is
        // exactly one part regardless of the random source.
        output.add(model);
    }

    @Override
    public Material.Baked particleMaterial()
    {
        return model.particleMaterial();
    }

    @Override
    public @BakedQuad.MaterialFlags int materialFlags()
    {
        return model.materialFlags();
    }
}
