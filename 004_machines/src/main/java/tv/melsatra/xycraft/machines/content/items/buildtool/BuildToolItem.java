/*
 * Places an ore tap multiblock where the player is looking, on the server. The shape is rotated by
 * the orientation stored on the player and snapped to the block grid beside the clicked face. If
 * every covered cell can be replaced and no entity is in the way, the structure template is placed
 * with a SetMeshInfoProcessor. That processor fills the machine instance's member positions, and
 * those members then sync their multiblock attachments before the instance joins the machine's
 * system.
 */
package tv.melsatra.xycraft.machines.content.items.buildtool;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.joml.Vector3f;

import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttributes;
import tv.melsatra.xycraft.machines.content.registries.MachinesMultiBlocks;

public class BuildToolItem extends XyItem.Experimental {
    /**
     * Compared against HitResult.distanceTo, which returns a squared distance, so clicks closer
     * than 2.5 blocks to the player's position are ignored.
     */
    public static final double MINIMUM_DISTANCE = 6.25;

    public BuildToolItem(Properties pProperties) {
        super(pProperties.stacksTo(1));
    }

    @Override
    public InteractionResult use(Level pLevel, Player pPlayer, InteractionHand pHand) {
        // Placement only runs on the server; every rejection below falls back to the default item
        // behaviour instead of consuming the use.
        if (pLevel.isClientSide() || !(pLevel instanceof ServerLevel serverLevel)) return super.use(pLevel, pPlayer, pHand);

        var machineDefinition = MachinesMultiBlocks.ORE_TAP.get();
        var structure = machineDefinition.getStructure(serverLevel);
        if (structure == null) return super.use(pLevel, pPlayer, pHand);

        var range = (float) pPlayer.getAttributeValue(MachinesAttributes.BuildToolRange);
        var hit = pPlayer.pick(range, 0, false);
        if (hit.getType() == HitResult.Type.MISS) return super.use(pLevel, pPlayer, pHand);

        if (!(hit instanceof BlockHitResult blockHitResult)) return super.use(pLevel, pPlayer, pHand);
        if (hit.distanceTo(pPlayer) < MINIMUM_DISTANCE) return super.use(pLevel, pPlayer, pHand);

        var orientation = pPlayer.getData(MachinesAttachments.Player.BuildToolOrientation);

        // The template is placed unrotated for NORTH; an UP or DOWN orientation throws.
        var rotation = switch (orientation) {
            case NORTH -> Rotation.NONE;
            case EAST -> Rotation.CLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            default -> throw new IllegalStateException("Unexpected value: " + orientation);
        };

        var machineBounds = ShapeUtils.rotate(machineDefinition.voxelShape(), rotation).bounds();

        // Center the machine horizontally on the hit location
        var position = new Vector3f()
                .set(
                        (float) (blockHitResult.getLocation().x - machineBounds.getXsize() / 2),
                        (float) blockHitResult.getLocation().y,
                        (float) (blockHitResult.getLocation().z - machineBounds.getZsize() / 2)
                );
        // A replaceable clicked block is floored so the machine starts inside that cell; otherwise
        // the hit lies on a face and rounding snaps it to the nearest block boundary, e.g. the top
        // of a solid block at 64.0 stays 64.
        if (pLevel.getBlockState(blockHitResult.getBlockPos()).canBeReplaced()) position.y = (float) Math.floor(position.y);
        else position.y = Math.round(position.y);

        // Push the machine away from the clicked side
        switch (blockHitResult.getDirection()) {
            // For a side face the machine moves half its depth outward so its near edge lands on
            // the face: a 3-deep machine hit on a SOUTH face at z = 10.0 goes from 8.5 to 10 and
            // spans 10 to 13; UP and DOWN hits are not shifted.
            case Direction.NORTH, Direction.SOUTH -> {
                float offset = (float) machineBounds.getZsize() / 2;
                position.add(0, 0, blockHitResult.getDirection() == Direction.SOUTH ? offset : -offset);
            }
            case Direction.EAST, Direction.WEST -> {
                float offset = (float) machineBounds.getXsize() / 2;
                position.add(blockHitResult.getDirection() == Direction.EAST ? offset : -offset, 0, 0);
            }
        }

        // Snaps x and z to whole blocks so the bounds line up with the block grid; y was already
        // snapped above.
        position.set(
                Math.round(position.x),
                position.y,
                Math.round(position.z)
        );

        // Shrinking by 0.1 keeps cells that only touch the box edge out of the checks below: a box
        // from 0 to 3 would otherwise also cover block 3.
        var placedBounds = machineBounds
                .move(position.x, position.y, position.z)
                .deflate(0.1);

        // bottomCenter is both the placement pivot and the key the machine instance is created
        // with; minPosition is the template's corner origin.
        var bottomCenter = BlockPos.containing(placedBounds.getBottomCenter());
        var minPosition = BlockPos.containing(placedBounds.getMinPosition());

        if (!BlockPos
                .betweenClosedStream(placedBounds)
                .allMatch(pos -> pLevel.getBlockState(pos).canBeReplaced())
        ) return super.use(pLevel, pPlayer, pHand);

        // Any overlapping entity, the player included, stops placement.
        if (!pLevel.getEntities(null, placedBounds).isEmpty()) return super.use(pLevel, pPlayer, pHand);

        var settings = new StructurePlaceSettings();
        settings.setRotation(rotation);
        // The pivot is the bottom centre of the rotated shape before it is moved, so it is
        // relative to the template origin.
        settings.setRotationPivot(BlockPos.containing(machineBounds.getBottomCenter()));

        var data = machineDefinition.instantiate(bottomCenter.asLong());
        Debug.log(BlockPos.of(data.id()).toShortString() + " - " + data.id());
        // The processor records each placed block into data.memberPositions during placement,
        // which the sync loop below depends on.
        settings.addProcessor(new SetMeshInfoProcessor(orientation, machineDefinition, data));

        structure.placeInWorld(
                serverLevel,
                minPosition,
                bottomCenter,
                settings,
                pLevel.getRandom(),
                11
        );

        var cursor = new BlockPos.MutableBlockPos();
        for (var pMember : data.memberPositions) {
            // Members without a block entity are skipped; the rest push the type, orientation and
            // model key attachments written by the processor to clients.
            var blockEntity = pLevel.getBlockEntity(cursor.set(pMember));
            if (blockEntity == null) continue;
            blockEntity.syncData(CoreAttachments.MULTI_BLOCK_TYPE);
            blockEntity.syncData(CoreAttachments.MULTI_BLOCK_ORIENTATION);
            blockEntity.syncData(CoreAttachments.MULTI_BLOCK_MODEL_KEY);
        }

        // Registered only after placement and sync, so the system receives a complete member list.
        machineDefinition.system().add(pLevel, data);

        return InteractionResult.SUCCESS_SERVER;
    }
}
