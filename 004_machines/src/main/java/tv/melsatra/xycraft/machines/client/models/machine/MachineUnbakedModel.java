/*
 * Bakes the referenced model under this facing's rotation and rejects the result if any quad uses
 * a sprite outside the blocks atlas. Otherwise it cuts the quads into one collection per unit cell
 * across the range of the slicing planes. computeSlicingPlanes builds six bounding planes per
 * cell, sliceQuads clips the rotated quads to them, and each cell becomes a MachineModelPart keyed
 * by its packed id. The parts, the shared particle material and the OR of all parts' flags form
 * the MachineBakedModel.
 */
package tv.melsatra.xycraft.machines.client.models.machine;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.mojang.logging.LogUtils;

import it.unimi.dsi.fastutil.ints.IntIntPair;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.shorts.Short2ReferenceOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.slf4j.Logger;

public record MachineUnbakedModel(Identifier model, Map<Direction.Axis, IntList> slicingPlanes,
                                   MachineBlockModelDefinition.Rotation orientation) implements BlockStateModel.UnbakedRoot
{
    /**
     * Caches Direction.values() once, so the per-cell loop does not allocate a fresh array for
     * every cell.
     */
    private static final Direction[] DIRECTIONS = Direction.values();
    private static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public BlockStateModel bake(final BlockState blockState, final ModelBaker modelBakery)
    {
        final var innerModel = modelBakery.getModel(model);
        final var textureSlots = innerModel.getTopTextureSlots();
        final var hasAO = innerModel.getTopAmbientOcclusion();
        // One particle material is resolved here and shared by every part and by the baked model.
        final var particle = innerModel.resolveParticleMaterial(textureSlots, modelBakery);


        // Reject models that use sprites outside of the blocks atlas
        Multimap<Identifier, Identifier> bannedSprites = null;
        // Rotation is applied before slicing, so cell coordinates refer to the rotated geometry.
        var baseQuads = innerModel.bakeTopGeometry(textureSlots, modelBakery, this.orientation().asModelState());
        for (final var quad : baseQuads.getAll())
        {
            final var sprite = quad.materialInfo().sprite();
            if (sprite.atlasLocation().equals(TextureAtlas.LOCATION_BLOCKS))
            {
                continue;
            }
            if (bannedSprites == null)
            {
                bannedSprites = HashMultimap.create();
            }
            bannedSprites.put(sprite.atlasLocation(), sprite.contents().name());
        }
        if (bannedSprites != null)
        {
            LOGGER.warn("Rejecting machine model {}, since it contains sprites from outside of supported atlas: {}", innerModel.debugName(), bannedSprites);
            // One foreign sprite replaces the whole model with the missing-model part instead of
            // dropping only the offending quads.
            return new SingleVariant(modelBakery.missingBlockModelPart());
        }
        // Collectors.toMap throws on a duplicate key, and ids keep only the low 4 bits per axis,
        // so two cells whose coordinates match modulo 16 on every axis cannot both be kept.
        var slicedQuads = this.computeSlicingPlanes().stream()
                .map(info -> this.sliceQuads(info, baseQuads))
                .collect(Collectors.toMap(SlicedQuads::id, sliced -> new MachineModelPart(sliced.id(), sliced.quads(), hasAO, particle)));
        // ORs every part's flags so the context-free materialFlags covers whichever slice ends up
        // drawn.
        int materialFlags = 0;
        for (final var part : slicedQuads.values())
        {
            materialFlags |= part.materialFlags();
        }
        // Copies into a short-keyed fastutil map for the lookups MachineBakedModel does per
        // position.
        return new MachineBakedModel(new Short2ReferenceOpenHashMap<>(slicedQuads), particle, materialFlags);
    }

    private SlicedQuads sliceQuads(final SlicingPlaneInfo info, final QuadCollection quads)
    {
        // The slicer gets the cell's six planes and its coordinates, and splitQuads returns only
        // the geometry that falls in that cell.
        final var slicer = new QuadBlockSlicer(info.planes(), info.x(), info.y(), info.z());
        final var slicedQuads = slicer.splitQuads(quads);
        return new SlicedQuads(info.x(), info.y(), info.z(), slicedQuads);
    }

    /**
     * Visits every integer cell from min to max on each axis inclusive, not only the listed
     * values; for example X planes {0, 2} visit x 0, 1 and 2. Each negative-facing plane sits at
     * the cell coordinate and each positive-facing one at coordinate + 1, so the six planes bound
     * the unit cube from (x, y, z) to (x+1, y+1, z+1).
     */
    private List<SlicingPlaneInfo> computeSlicingPlanes()
    {
        final var xMinMax = getMinMax(Direction.Axis.X);
        final var yMinMax = getMinMax(Direction.Axis.Y);
        final var zMinMax = getMinMax(Direction.Axis.Z);
        final var planePosition = new Vector3f();
        final var planeNormal = new Vector3f();
        final var result = new ArrayList<SlicingPlaneInfo>();
        final var planes = new ArrayList<QuadBlockSlicer.SlicingPlane>();
        for (int x = xMinMax.firstInt(); x <= xMinMax.secondInt(); x++)
        {
            for (int y = yMinMax.firstInt(); y <= yMinMax.secondInt(); y++)
            {
                for (int z = zMinMax.firstInt(); z <= zMinMax.secondInt(); z++)
                {
                    // The list is reused across cells and cleared here; toArray below takes each
                    // cell's own array.
                    planes.clear();
                    for (final var direction : DIRECTIONS)
                    {
                        // Reset for every direction, because the positive case below shifts the
                        // vector in place.
                        planePosition.set(x, y, z);
                        if (direction.getAxisDirection() == Direction.AxisDirection.POSITIVE)
                        {
                            planePosition.add(direction.getStepX(), direction.getStepY(), direction.getStepZ());
                        }
                        planeNormal.set(direction.getStepX(), direction.getStepY(), direction.getStepZ());
                        planes.add(QuadBlockSlicer.SlicingPlane.of(planePosition, planeNormal));
                    }
                    result.add(new SlicingPlaneInfo(x, y, z, planes.toArray(QuadBlockSlicer.SlicingPlane[]::new)));
                }
            }
        }
        return result;
    }

    private IntIntPair getMinMax(final Direction.Axis axis)
    {
        // An empty list leaves min above max, so the cell loops run zero times. An axis missing
        // from the map makes get return null, and this loop then throws.
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (final var offset : this.slicingPlanes.get(axis))
        {
            if (offset > max)
                max = offset;
            if (offset < min)
                min = offset;
        }
        return IntIntPair.of(min, max);
    }

    @Override
    public Object visualEqualityGroup(final BlockState blockState)
    {
        // Returns the record itself, so states whose unbaked models have equal model, planes and
        // orientation fall in one group; states of one facing already share the same instance.
        return this;
    }

    @Override
    public void resolveDependencies(final Resolver resolver)
    {
        // Only the referenced model is declared, which makes it available to modelBakery.getModel
        // in bake.
        resolver.markDependency(this.model);
    }

    private record SlicingPlaneInfo(int x, int y, int z, QuadBlockSlicer.SlicingPlane[] planes)
    {
    }

    private record SlicedQuads(int x, int y, int z, QuadCollection quads)
    {
        /**
         * Keeps the low 4 bits of each coordinate and packs x into bits 8-11, z into 4-7 and y
         * into 0-3; for example cell (2, 3, 1) gives 0x213 = 531, and -1 maps to 15.
         */
        public short id()
        {
            int x = SectionPos.sectionRelative(this.x);
            int y = SectionPos.sectionRelative(this.y);
            int z = SectionPos.sectionRelative(this.z);
            return (short) (x << 8 | z << 4 | y);
        }
    }
}
