// Stand-in for the host's StructureTemplate: a block list with a size, read from the host's NBT form, rotated and placed into a level.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.TagValueInput;
import org.jspecify.annotations.Nullable;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    /**
     * Reads the host's template form: {@code size} (three ints), {@code palette} (block states as
     * {@code {Name, Properties}}) and {@code blocks} ({@code pos}, {@code state} as a palette index, optional
     * {@code nbt} of the block entity). A palette entry that names no known block state throws.
     */
    public void load(CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.getList("size").orElseGet(ListTag::new);
        size = new Vec3i(sizeTag.getIntOr(0, 0), sizeTag.getIntOr(1, 0), sizeTag.getIntOr(2, 0));
        // Only one palette list and the blocks are read; the host's load also reads a palettes
        // list holding several palettes and an entities list.
        List<BlockState> palette = new ArrayList<>();
        for (var entry : tag.getList("palette").orElseGet(ListTag::new))
            palette.add(BlockState.CODEC.parse(NbtOps.INSTANCE, entry).getOrThrow());
        ListTag blocksTag = tag.getList("blocks").orElseGet(ListTag::new);
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag block = blocksTag.getCompoundOrEmpty(i);
            ListTag pos = block.getList("pos").orElseGet(ListTag::new);
            blocks.add(new StructureBlockInfo(new BlockPos(pos.getIntOr(0, 0), pos.getIntOr(1, 0), pos.getIntOr(2, 0)),
                    palette.get(block.getIntOr("state", 0)), block.getCompound("nbt").orElse(null)));
        }
    }

    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();
        boolean mirrored = true;
        switch (mirror) {
            case LEFT_RIGHT -> z = -z;
            case FRONT_BACK -> x = -x;
            default -> mirrored = false;
        }
        int px = pivot.getX(), pz = pivot.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
            case NONE -> mirrored ? new BlockPos(x, y, z) : pos;
        };
    }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        return transform(pos, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos offset) {
        return getBoundingBox(offset, settings.getRotation(), settings.getRotationPivot(), settings.getMirror());
    }

    public BoundingBox getBoundingBox(BlockPos offset, Rotation rotation, BlockPos pivot, Mirror mirror) {
        // A template with any zero dimension gives a one-block box at offset here, while the host
        // always builds the box from the corners at zero and at size minus one.
        if (size.getX() == 0 || size.getY() == 0 || size.getZ() == 0) return new BoundingBox(offset);
        BlockPos a = transform(BlockPos.ZERO, mirror, rotation, pivot);
        BlockPos b = transform(new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1), mirror, rotation, pivot);
        return BoundingBox.fromCorners(a, b).move(offset.getX(), offset.getY(), offset.getZ());
    }

    /**
     * Runs the processors over the transformed blocks (each placement on its own copy of the block entity
     * data), then sets them and loads each block entity with its data; returns false for an empty template.
     */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        // The random argument is never read here, and no entities are placed; the host's placement
        // also places the template's entities and draws a loot-table seed from random for
        // container block entities.
        if (blocks.isEmpty()) return false;
        List<StructureBlockInfo> originals = new ArrayList<>();
        List<StructureBlockInfo> processed = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            BlockPos world = calculateRelativePosition(settings, info.pos()).offset(offset);
            StructureBlockInfo original = info;
            StructureBlockInfo current = new StructureBlockInfo(world, info.state().mirror(settings.getMirror()).rotate(settings.getRotation()), info.nbt() == null ? null : info.nbt().copy());
            for (StructureProcessor processor : settings.getProcessors()) {
                if (current == null) break;
                current = processor.process(level, offset, pivot, original, current, settings, this);
            }
            if (current != null) {
                originals.add(original);
                processed.add(current);
            }
        }
        for (StructureProcessor processor : settings.getProcessors()) {
            processed = processor.finalizeProcessing(level, offset, pivot, originals, processed, settings);
        }
        BoundingBox box = settings.getBoundingBox();
        for (StructureBlockInfo info : processed) {
            if (box != null && !box.isInside(info.pos())) continue;
            level.setBlock(info.pos(), info.state(), flags);
            BlockEntity blockEntity = info.nbt() == null ? null : level.getBlockEntity(info.pos());
            if (blockEntity != null)
                blockEntity.loadWithComponents(TagValueInput.create(level.registryAccess(), info.nbt()));
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }
}
