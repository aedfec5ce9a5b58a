// Stand-in for the host's StructurePlaceSettings: rotation, mirror, pivot and processors for placing a template.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.jspecify.annotations.Nullable;

public class StructurePlaceSettings {
    /**
     * No setter exists here for the mirror or the bounding box, so getMirror always gives NONE and
     * getBoundingBox always gives null, unlike the host class, which has setMirror and
     * setBoundingBox.
     */
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.ZERO;
    private boolean ignoreEntities;
    private @Nullable BoundingBox boundingBox;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }

    public StructurePlaceSettings setRotationPivot(BlockPos pivot) { this.rotationPivot = pivot; return this; }

    public StructurePlaceSettings addProcessor(StructureProcessor processor) { processors.add(processor); return this; }

    public Mirror getMirror() { return mirror; }

    public Rotation getRotation() { return rotation; }

    public BlockPos getRotationPivot() { return rotationPivot; }

    public @Nullable BoundingBox getBoundingBox() { return boundingBox; }

    public List<StructureProcessor> getProcessors() { return processors; }
}
