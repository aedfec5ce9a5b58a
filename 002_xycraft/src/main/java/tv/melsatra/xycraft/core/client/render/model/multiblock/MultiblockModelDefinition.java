/*
 * Describes one multiblock model file and expands it into model roots, one for each cell and
 * facing. CODEC reads a model id, a size of 1 to 16 on each axis, and a map from facing to
 * Rotation. instantiate then emits one UnbakedRoot per cell and facing, under a
 * MultiblockModelKey. Each root later bakes the whole inner model and lets QuadBlockSlicer keep
 * the quads for its own cell, turned by that facing's Rotation.
 */
package tv.melsatra.xycraft.core.client.render.model.multiblock;

import com.mojang.datafixers.util.Either;
import com.mojang.math.Quadrant;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Keyable;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.StringRepresentable;

import org.joml.Vector3ic;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.core.client.render.model.multiblock.loader.QuadBlockSlicer;

/**
 * scale is the block count along each axis. Only the facings present in orientations get models,
 * so a facing missing from the map produces no keys.
 */
public record MultiblockModelDefinition(Identifier model,
                                        Vector3ic scale,
                                        Map<Direction, Rotation> orientations) {
  private static final Direction[] DIRECTIONS = Direction.values();
  private static final Keyable DIRECTION_KEYS = StringRepresentable.keys(DIRECTIONS);

  public static final Codec<MultiblockModelDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
          Identifier.CODEC.fieldOf("model").forGetter(it -> it.model),
          UtilCodecs.vectorInRange(1, 16).fieldOf("scale").forGetter(it -> it.scale),
          Codec.simpleMap(Direction.CODEC, Rotation.ROTATION_OR_TRUE_CODEC, DIRECTION_KEYS).fieldOf("orientations").forGetter(it -> it.orientations))
      .apply(instance, MultiblockModelDefinition::new));

  /**
   * Yields scale.x * scale.y * scale.z * orientations.size() entries; for example, scale (2,3,1)
   * with four facings gives 24. All roots share the same model id, scale and debugName supplier.
   * The map compares keys by identity, which causes no collisions here because every key is a new
   * object; the loader copies the result into an equality-based map.
   */
  public Map<MultiblockModelKey, UnbakedRoot> instantiate(Identifier multiBlockId, IMultiBlockType<?> multiBlockType, Supplier<String> debugName) {
    final var result = new Reference2ObjectOpenHashMap<MultiblockModelKey, UnbakedRoot>();
    for (int x = 0; x < this.scale().x(); x++)
      for (int y = 0; y < this.scale().y(); y++)
        for (int z = 0; z < this.scale().z(); z++)
          for (var orientation : this.orientations.entrySet())
            result.put(
                new MultiblockModelKey(multiBlockId, orientation.getKey(), x, y, z),
                new UnbakedRoot(
                    this.model,
                    this.scale,
                    x,
                    y,
                    z,
                    orientation.getValue(),
                    debugName
                )
            );

    return result;
  }

  public record UnbakedRoot(Identifier model, Vector3ic scale, int x, int y, int z, Rotation orientation, Supplier<String> debugName) {
    /**
     * Bakes the full inner model without rotation, then slices out the quads for cell (x,y,z) and
     * applies this root's orientation to them. The inner model must already be resolved, which
     * resolveDependencies arranges.
     */
    public MultiblockModelPart bake(final ModelBaker modelBakery) {
      final var innerModel = modelBakery.getModel(this.model);
      final var textureSlots = innerModel.getTopTextureSlots();
      final boolean hasAO = innerModel.getTopAmbientOcclusion();
      final Material.Baked particle = innerModel.resolveParticleMaterial(textureSlots, modelBakery);

      final var baseQuads = innerModel.bakeTopGeometry(textureSlots, modelBakery, BlockModelRotation.IDENTITY);
      final var slicer = new QuadBlockSlicer(this.x, this.y, this.z);
      final var sliced = slicer.sliceAll(baseQuads, this.orientation.asModelState());

      return new MultiblockModelPart(sliced, hasAO, particle);
    }

    /**
     * Marks the inner model as a dependency so that it is resolved by the time bake calls
     * getModel.
     */
    public void resolveDependencies(ResolvableModel.Resolver resolver) {
      resolver.markDependency(this.model);
    }
  }

  /**
   * A quarter-turn rotation about each axis, applied through BlockModelRotation.
   */
  public record Rotation(Quadrant x, Quadrant y, Quadrant z) {
    public static final Rotation DEFAULT = new Rotation(Quadrant.R0, Quadrant.R0, Quadrant.R0);
    public static final MapCodec<Rotation> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
        Quadrant.CODEC.optionalFieldOf("x", Quadrant.R0).forGetter(Rotation::x),
        Quadrant.CODEC.optionalFieldOf("y", Quadrant.R0).forGetter(Rotation::y),
        Quadrant.CODEC.optionalFieldOf("z", Quadrant.R0).forGetter(Rotation::z)
    ).apply(instance, Rotation::new));

    /**
     * Accepts either a rotation object, whose missing axes default to R0, or any boolean, which
     * stands for DEFAULT. Encoding always writes the object form.
     */
    public static final Codec<Rotation> ROTATION_OR_TRUE_CODEC = Codec.either(
            MAP_CODEC.codec(),
            Codec.BOOL
        )
        .xmap(
            either -> Either.unwrap(either.mapRight(bool -> DEFAULT)),
            Either::left
        );

    public ModelState asModelState() {
      return BlockModelRotation.get(Quadrant.fromXYZAngles(this.x, this.y, this.z));
    }
  }
}
