/*
 * Places an ore tap multiblock from its structure template when the item is used on a block on the
 * server. useOn chooses an orientation from the modifier key and sneaking, and centres the rotated
 * template on the clicked column one block up. It refuses placement if any block in that footprint
 * cannot be replaced, otherwise it places the template with a SetMeshInfoProcessor. The processor
 * stamps each mesh block's attachment NBT with a shared multiblock identifier and a per-cell model
 * key, and collects every placed position into the machine instance. useOn then uses those
 * positions to resync model keys and registers the instance with the machine's system.
 */
package tv.melsatra.xycraft.machines.content.items;

import com.mojang.serialization.DataResult;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.client.render.model.multiblock.MultiblockModelKey;
import tv.melsatra.xycraft.core.content.attachments.MultiBlockIdentifierAttachment;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.structures.TransientStructureProcessor;
import tv.melsatra.xycraft.machines.content.multiblock.machine.OreTapMultiBlockType;
import tv.melsatra.xycraft.machines.content.multiblock.producers.OreTapInstance;
import tv.melsatra.xycraft.machines.content.registries.MachinesMultiBlocks;

public class BuildToolItem extends XyItem.Experimental {

    public BuildToolItem(Item.Properties properties) {
        super(properties.stacksTo(1));
    }

    public record Target(IMultiBlockType<?> targetedMachine) {
    }

    public record Transforms(Direction orientation, BlockPos offset) {
    }

    /**
     * Built fresh for each placement, it writes into the given instance's memberPositions as a
     * side effect, so that instance must be the one registered afterwards.
     */
    private static class SetMeshInfoProcessor extends TransientStructureProcessor {

        private final Identifier multiblockId;
        private final Direction orientation;
        private final IMultiBlockType.MachineInstance data;
        private final Tag sharedData;

        public SetMeshInfoProcessor(Direction orientation, IMultiBlockType<?> definition, IMultiBlockType.MachineInstance data) {
            this.multiblockId = definition.structureId();
            this.orientation = orientation;
            this.data = data;

            // The identifier attachment is encoded once and the same Tag is reused for every mesh
            // block; getOrThrow makes an encoding failure abort construction, and so the whole
            // placement.
            var multiBlockInfo = new MultiBlockIdentifierAttachment(definition, data.id());
            DataResult<Tag> result = MultiBlockIdentifierAttachment.MAP_CODEC.encoder().encode(multiBlockInfo, NbtOps.INSTANCE, new CompoundTag());
            this.sharedData = result.getOrThrow();
        }

        @Override
        public StructureTemplate.@Nullable StructureBlockInfo process(LevelReader level, BlockPos targetPosition, BlockPos referencePos, StructureTemplate.StructureBlockInfo originalBlockInfo, StructureTemplate.StructureBlockInfo processedBlockInfo, StructurePlaceSettings settings, @Nullable StructureTemplate template) {
            CompoundTag nbt = processedBlockInfo.nbt();

            // Only cells that are the core multiblock block in the template and carry NBT are
            // tagged; every other block is left to the parent processor.
            boolean isMeshBlock = originalBlockInfo.state().is(CoreContent.Block.MultiBlock.block());
            if (isMeshBlock && nbt != null) {
                // The attachments compound may be a fresh empty one when the key is absent, which
                // is why it is put back into nbt after the two entries are added.
                CompoundTag attachments = nbt.getCompoundOrEmpty("neoforge:attachments");
                // The key uses the template-local position from originalBlockInfo, not the world
                // position, so a given cell of the structure gets the same key wherever the
                // machine is built.
                MultiblockModelKey key = new MultiblockModelKey(
                        this.multiblockId,
                        this.orientation,
                        originalBlockInfo.pos().getX(),
                        originalBlockInfo.pos().getY(),
                        originalBlockInfo.pos().getZ()
                );

                attachments.put("xycraft_core:multiblock_id", this.sharedData);
                attachments.put("xycraft_core:multiblock_model", MultiblockModelKey.MAP_CODEC.codec().encodeStart(NbtOps.INSTANCE, key).getOrThrow());
                nbt.put("neoforge:attachments", attachments);
                return processedBlockInfo;
            }
            return super.process(level, targetPosition, referencePos, originalBlockInfo, processedBlockInfo, settings, template);
        }

        @Override
        public List<StructureTemplate.StructureBlockInfo> finalizeProcessing(ServerLevelAccessor level, BlockPos position, BlockPos referencePos, List<StructureTemplate.StructureBlockInfo> originalBlockInfoList, List<StructureTemplate.StructureBlockInfo> processedBlockInfoList, StructurePlaceSettings settings) {
            // Every processed block is recorded, mesh or not, as a packed long, and this happens
            // during placement, before useOn reads memberPositions.
            for (StructureTemplate.StructureBlockInfo structureBlockInfo : processedBlockInfoList) {
                this.data.memberPositions.add(structureBlockInfo.pos().asLong());
            }
            return super.finalizeProcessing(level, position, referencePos, originalBlockInfoList, processedBlockInfoList, settings);
        }

    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // Placement only happens on the server; the client skips straight to the sided success
        // result.
        if (!level.isClientSide() && level instanceof ServerLevel serverLevel) {
            OreTapMultiBlockType machineDefinition = MachinesMultiBlocks.ORE_TAP.get();
            StructureTemplate structure = machineDefinition.getStructure(serverLevel);

            // Without a loaded template the item falls back to default behaviour and nothing is
            // placed.
            if (structure == null) {
                return super.useOn(context);
            }

            // Orientation starts as NORTH, the modifier key changes it to EAST, and sneaking flips
            // the result. For example, modifier plus sneak gives WEST, and sneak alone gives
            // SOUTH.
            Direction orientation = Direction.NORTH;

            //Apply "Transforms"
            Player player = context.getPlayer();
            if (ModifierKey.of(player)) {
                orientation = Direction.EAST;
            }

            if (player.isShiftKeyDown()) {
                orientation = orientation.getOpposite();
            }


            // Deal with rotations/positioning
            Rotation settingsRotation = switch (orientation) {
                case NORTH -> Rotation.NONE;
                case EAST -> Rotation.CLOCKWISE_90;
                case SOUTH -> Rotation.CLOCKWISE_180;
                case WEST -> Rotation.COUNTERCLOCKWISE_90;
                // Only the four horizontal values can reach this switch, so the default branch
                // cannot be taken.
                default -> throw new IllegalStateException("Unexpected value: " + orientation);
            };

            StructurePlaceSettings settings = new StructurePlaceSettings();
            settings.setRotation(settingsRotation);
            // A box at the origin gives the rotated template's centre offset. Subtracting its X
            // and Z centres the structure on the clicked column, and Y +1 places it on top of the
            // clicked block. For example, a box spanning x 0..4 has centre x 2, so the origin
            // moves two blocks toward negative X.
            BoundingBox bb = structure.getBoundingBox(settings, BlockPos.ZERO);
            BlockPos center = bb.getCenter();
            BlockPos pos = context.getClickedPos().offset(-center.getX(), 1, -center.getZ());

            if (BlockPos.betweenClosedStream(structure.getBoundingBox(settings, pos)).anyMatch(blockPos -> !level.getBlockState(blockPos).canBeReplaced())) {
                // If anything inside the bounding box cannot be placed upon
                return super.useOn(context);
            }

            // The instance id is the packed position directly above the clicked block; the debug
            // line unpacks it back into coordinates.
            OreTapInstance data = machineDefinition.instantiate(context.getClickedPos().above().asLong());

            Debug.log(BlockPos.of(data.id()).toShortString() + " - " + data.id());

            settings.addProcessor(new SetMeshInfoProcessor(orientation, machineDefinition, data));

            // The flags combine 1, 2 and 8: notify neighbours, send to clients, and force an
            // immediate re-render.
            structure.placeInWorld(serverLevel, pos, context.getClickedPos(), settings, level.getRandom(), 0b1 | 0b10 | 0b1000);

            BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();
            // memberPositions was filled by the processor during placeInWorld. Positions without a
            // block entity are skipped, and the others push their model-key attachment to clients.
            for (var memberPosition : data.memberPositions) {
                BlockEntity blockEntity = level.getBlockEntity(mutable.set(memberPosition));
                if (blockEntity == null) {
                    continue;
                }
                blockEntity.syncData(CoreAttachments.MULTI_BLOCK_MODEL_KEY);
            }


            // The instance is added to the machine's system only after its member positions are
            // known and synced.
            machineDefinition.system().add(level, data);
        }

        return InteractionUtils.sidedSuccess(level);
    }
}
