/*
 * Surface geyser piece: its bounding box is centered on the node with no chunk snapping. It
 * supplies NeoForge beardifier settings so that terrain is thinly adjusted to that box. The
 * inherited postProcess places the node ring at the given position, and no extra fields are saved.
 */
package tv.melsatra.xycraft.world.content.generation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.common.world.PieceBeardifierModifier;

import tv.melsatra.xycraft.world.content.registries.WorldStructures;

public class SurfaceGeyserPiece extends HarvestableNodeStructurePiece implements PieceBeardifierModifier {
    /**
     * BoundingBox bounds are inclusive, so radius r gives a 2r+1 wide square, from the node's Y to
     * Y plus the height.
     */
    private static BoundingBox fromCenterBottom(BlockPos basePos, int radius, int height) {
        return new BoundingBox(
                basePos.getX() - radius, basePos.getY(), basePos.getZ() - radius,
                basePos.getX() + radius, basePos.getY() + height, basePos.getZ() + radius
        );
    }

    public SurfaceGeyserPiece(BlockPos nodePos, Holder<Structure> structure, float radius, float height) {
        // For example, radius 6.2 gives ceil(1.2), which is 2, so the box is 5 blocks wide. Height
        // 3.4 gives 4. Any radius of 5 or less gives a single column.
        super(WorldStructures.SurfaceNodePiece.value(), structure, fromCenterBottom(nodePos, Math.max(Mth.ceil(radius - 5), 0), Mth.ceil(height)));
    }

    public SurfaceGeyserPiece(StructurePieceSerializationContext serializationContext, CompoundTag tag) {
        // Radius and height are not kept separately; the box comes back from the base piece tag.
        super(WorldStructures.SurfaceNodePiece.value(), serializationContext, tag);
    }

    @Override
    public BoundingBox getBeardifierBox() { return boundingBox; }

    @Override
    public TerrainAdjustment getTerrainAdjustment() { return TerrainAdjustment.BEARD_THIN; }

    @Override
    public int getGroundLevelDelta() { return 1; }
}
