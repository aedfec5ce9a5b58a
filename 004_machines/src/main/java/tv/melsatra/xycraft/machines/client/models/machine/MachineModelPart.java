/*
 * Holds the quads for one block-sized cell of a sliced machine model, with the model-wide ambient
 * occlusion flag and particle material. Its id packs the cell's coordinates in 4 bits each, and
 * the offset getters unpack them.
 */
package tv.melsatra.xycraft.machines.client.models.machine;

import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;

import org.jspecify.annotations.Nullable;

public record MachineModelPart(short id, QuadCollection quads, boolean useAmbientOcclusion, Material.Baked particleMaterial) implements BlockStateModelPart
{
    /**
     * Quads come from this cell's own collection only, already clipped to the cell by
     * QuadBlockSlicer.
     */
    @Override
    public List<BakedQuad> getQuads(final @Nullable Direction direction)
    {
        return quads.getQuads(direction);
    }

    @Override
    @BakedQuad.MaterialFlags
    public int materialFlags()
    {
        return quads.materialFlags();
    }

    /**
     * The id packs x in bits 8-11, z in bits 4-7 and y in bits 0-3, as built by SlicedQuads.id.
     * For example, id 0x213 gives x 2, y 3 and z 1, each in 0..15.
     */
    public int getOffsetX()
    {
        return SectionPos.sectionRelativeX(id);
    }

    public int getOffsetY()
    {
        return SectionPos.sectionRelativeY(id);
    }

    public int getOffsetZ()
    {
        return SectionPos.sectionRelativeZ(id);
    }
}
