// Stand-in for the host's StructurePiecesBuilder: collects the pieces of a structure start.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import org.jspecify.annotations.Nullable;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }

    public @Nullable StructurePiece findCollisionPiece(BoundingBox box) {
        for (StructurePiece piece : pieces) if (piece.getBoundingBox().intersects(box)) return piece;
        return null;
    }

    public boolean isEmpty() { return pieces.isEmpty(); }

    public void clear() { pieces.clear(); }

    public List<StructurePiece> build() { return List.copyOf(pieces); }
}
