/*
 * Shows a tinted preview of the ore tap multiblock where a held build tool points, on the client
 * only. onExtractRenderState picks the targeted block and works out the footprint corner,
 * validity, tint, rotation and model parts. It writes them into the one shared RenderState and
 * attaches it to the level render state. onSubmitCustomGeometry later reads that attachment and
 * submits the model, so within a frame extraction has to run before submission.
 */
package tv.melsatra.xycraft.machines.client.items.buildtool;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import tv.melsatra.xycraft.core.client.render.model.multiblock.loader.MultiblockModelManager;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.multiblock.machine.OreTapMultiBlockType;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttributes;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMultiBlocks;

@EventBusSubscriber(value = Dist.CLIENT, modid = "xycraft_machines")
class PlacementGuide {
  private PlacementGuide() {}

  private static final double MINIMUM_DISTANCE = 6.25; /// squared distance from the camera below which no guide is shown

  /**
   * Tint colours as RGB: INVALID when the footprint is blocked, CLIPPING when it is free but would
   * overwrite replaceable non-air blocks, VALID otherwise.
   */
  private static final int INVALID = 0xFF5F5F;
  private static final int CLIPPING = 0x7FFF7F;
  private static final int VALID = 0x7FAFFF;

  @SubscribeEvent
  public static void onExtractRenderState(ExtractLevelRenderStateEvent event) {
    float partialTick = event.getDeltaTracker().getGameTimeDeltaPartialTick(false);
    // Falls back to the shared singleton, and reset clears its flags, position and parts so
    // nothing from the previous frame carries over.
    RenderState data = event.getRenderState().getRenderDataOrDefault(RenderState.KEY, RenderState.INSTANCE);
    data.reset();

    LocalPlayer player = Minecraft.getInstance().player;
    if (player == null) return;
    if (!player.isHolding(item -> item.is(MachinesContent.Item.BuildTool.itemHolder()))) return;
    Entity cameraEntity = Minecraft.getInstance().getCameraEntity();
    if (cameraEntity == null) return;
    float buildToolRange = (float) player.getAttributeValue(MachinesAttributes.BuildToolRange);
    // Ray-casts blocks up to the build tool range attribute; the false argument leaves fluids out
    // of the pick.
    HitResult hit = cameraEntity.pick(buildToolRange, partialTick, false);
    if (hit.getType() == HitResult.Type.MISS) return;

    if (hit instanceof BlockHitResult blockHit) {
      if (hit.distanceTo(cameraEntity) < MINIMUM_DISTANCE) return;
      Direction orientation = player.getData(MachinesAttachments.Player.BuildToolOrientation);
      // Only the four horizontal facings are mapped, so a stored UP or DOWN throws here.
      Rotation multiblockRotation = switch (orientation) {
        case NORTH -> Rotation.NONE;
        case EAST -> Rotation.CLOCKWISE_90;
        case SOUTH -> Rotation.CLOCKWISE_180;
        case WEST -> Rotation.COUNTERCLOCKWISE_90;
        default -> throw new IllegalStateException("Unexpected value: " + orientation);
      };
      OreTapMultiBlockType multiblock = (OreTapMultiBlockType) MachinesMultiBlocks.ORE_TAP.get();
      AABB multiblockBounds = ShapeUtils.rotate(multiblock.voxelShape(), multiblockRotation).bounds();

      Vec3 position = blockHit.getLocation();
      // Centres the footprint on the hit point by moving the corner back by half the rotated width
      // and depth.
      data.Position.set(
        position.x - multiblockBounds.getXsize() / 2,
        position.y,
        position.z - multiblockBounds.getZsize() / 2
      );
      // A replaceable target is floored so the guide fills that block's own space; otherwise the
      // height is rounded, which snaps a top-face hit to its level.
      if (event.getLevel().getBlockState(blockHit.getBlockPos()).canBeReplaced()) data.Position.y = (float) Math.floor(data.Position.y);
      else data.Position.y = Math.round(data.Position.y);
      // On a side face the footprint is pushed half its depth or width out along the face normal,
      // so it sits beside the face instead of straddling it; top and bottom hits get no shift.
      switch (blockHit.getDirection()) {
        case NORTH, SOUTH -> {
          float offset = (float) multiblockBounds.getZsize() / 2;
          data.Position.add(0, 0, blockHit.getDirection() == Direction.SOUTH ? offset : -offset);
        }
        case EAST, WEST -> {
          float offset = (float) multiblockBounds.getXsize() / 2;
          data.Position.add(blockHit.getDirection() == Direction.EAST ? offset : -offset, 0, 0);
        }
      }
      // Snaps to whole blocks. Example: 3 by 3 bounds and a top-face hit at x 10.3, z 5.7 give 8.8
      // and 4.2, which round to a corner at 9 and 4.
      data.Position.set(Math.round(data.Position.x), data.Position.y, Math.round(data.Position.z));

      Vec3 bottomCenter = multiblockBounds.getBottomCenter();
      // The model turns about the bottom centre of the rotated bounds, so it rotates in place over
      // its footprint.
      data.OrientationPivot.set(bottomCenter.x, 0, bottomCenter.z);

      // Shrinking by 0.1 keeps blocks that only touch the box edge out of the scans: bounds 9 to
      // 12 would cover block 12, while 9.1 to 11.9 covers only 9 to 11.
      AABB placedBounds = multiblockBounds.move(data.Position).deflate(0.1);
      // Valid needs every covered block to be replaceable and no entity inside the box.
      data.IsValid = BlockPos.betweenClosedStream(placedBounds).allMatch(pos -> event.getLevel().getBlockState(pos).canBeReplaced()) && event.getLevel().getEntities(null, placedBounds).isEmpty();

      // Clipping flags replaceable blocks that are not air, which placing would overwrite.
      data.IsClipping = BlockPos.betweenClosedStream(placedBounds).anyMatch(pos -> {
        BlockState state = event.getLevel().getBlockState(pos);
        return !state.is(Blocks.AIR) && state.canBeReplaced();
      });

      data.TintLayers[0] = data.IsValid ? (data.IsClipping ? CLIPPING : VALID) : INVALID;

      // Reset to identity first because rotateY multiplies onto the current value; east turns by
      // negative 90 degrees to match the clockwise rotation chosen above.
      data.Orientation.identity();
      switch (orientation) {
        case NORTH -> data.Orientation.rotateY((float) Math.toRadians(0));
        case SOUTH -> data.Orientation.rotateY((float) Math.toRadians(180));
        case EAST -> data.Orientation.rotateY((float) Math.toRadians(-90));
        case WEST -> data.Orientation.rotateY((float) Math.toRadians(90));
      }
      BlockStateModel model = MultiblockModelManager.getMultiblockModels().get(multiblock.modelId());
      model.collectParts(RandomSource.createThreadLocalInstance(24L), data.ModelParts);

      event.getRenderState().haveGlowingEntities = true;
      // The data is attached only here, after every check has passed; the submit handler draws
      // only when it finds data under KEY.
      event.getRenderState().setRenderData(RenderState.KEY, data);
    }
  }

  @SubscribeEvent
  public static void onSubmitCustomGeometry(SubmitCustomGeometryEvent event) {
    RenderState data = event.getLevelRenderState().getRenderData(RenderState.KEY);
    if (data == null) return;
    CameraRenderState cameraState = event.getLevelRenderState().cameraRenderState;
    PoseStack poseStack = event.getPoseStack();
    poseStack.pushPose();
    // The pose is camera-relative, so the camera position is subtracted before moving to the
    // footprint corner in world space.
    poseStack.translate(cameraState.pos.scale(-1));
    poseStack.translate(data.Position.x, data.Position.y, data.Position.z);
    poseStack.rotateAround(data.Orientation, data.OrientationPivot.x, 0, data.OrientationPivot.z);
    event.getSubmitNodeCollector().submitMultiLayerBlockModel(
      poseStack,
      data.ModelParts,
      true,
      data.TintLayers,
      15728880, // full block and sky light
      OverlayTexture.NO_OVERLAY,
      data.TintLayers[0]
    );
    poseStack.popPose();
  }

  /**
   * Per-frame guide data held in one reused INSTANCE. reset does not touch orientation, pivot or
   * tint, but the path that attaches the data rewrites all three.
   */
  private static class RenderState {
    public static final ContextKey<RenderState> KEY = new ContextKey<>(XyMachines.id("build_tool_placement_guide"));
    public static final RenderState INSTANCE = new RenderState();

    public boolean IsValid;
    public boolean IsClipping;
    public final Vector3f Position = new Vector3f();
    public final Vector3f OrientationPivot = new Vector3f(); /// point on model where the rotation will originate from
    public final Quaternionf Orientation = new Quaternionf();
    public final List<BlockStateModelPart> ModelParts = new ArrayList<>();
    /**
     * Single tint layer, rewritten with the chosen colour and also passed as the last argument
     * when the model is submitted.
     */
    public final int[] TintLayers = { -1 };

    public void reset() {
      IsValid = false;
      IsClipping = false;
      Position.set(0, 0, 0);
      ModelParts.clear();
    }
  }
}
