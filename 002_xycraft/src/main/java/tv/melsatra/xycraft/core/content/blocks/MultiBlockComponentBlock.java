/*
 * Fills each cell of a built multiblock and forwards its behaviour to the multiblock type and its
 * live instance. The block entity carries attachments for type and id, orientation, IO data and
 * model key. getShape, the use and pick-block handlers and the capability providers all read them.
 * The id is a packed BlockPos, used both to look up the instance and as the origin of the shape.
 * Shapes come from the type's whole-structure shape, rotated and shifted to this cell, and are
 * cached. On the server, removing any member invalidates the instance, turns every member into air
 * and removes the instance from its system.
 */
package tv.melsatra.xycraft.core.content.blocks;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.model.data.ModelData;
import net.neoforged.neoforge.model.data.ModelProperty;
import net.neoforged.neoforge.transfer.EmptyResourceHandler;
import net.neoforged.neoforge.transfer.energy.EmptyEnergyHandler;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.client.render.model.multiblock.MultiblockModelKey;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.core.utils.orientation.BlockOrientation;
import tv.melsatra.xycraft.core.utils.orientation.RelativeSide;

@EventBusSubscriber(modid = "xycraft_core")
public final class MultiBlockComponentBlock extends XyBlock.WithEntity {

    public MultiBlockComponentBlock(Properties properties) {
        // Occlusion is off because a cell's shape varies and often does not fill the cube.
        // Entity::new creates the block entity that holds the multiblock data.
        super(properties.noOcclusion(), Entity::new);
    }

    /**
     * The shape depends on block entity data rather than on the block state, so it must not be
     * cached per state.
     */
    @Override public boolean hasDynamicShape() { return true; }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        var be = level.getBlockEntity(pos);
        // A missing block entity, orientation, type data or type each falls back to the default
        // shape.
        if (be == null) { return super.getShape(state, level, pos, context); }

        var orientation = be.getExistingDataOrNull(CoreAttachments.MULTI_BLOCK_ORIENTATION);
        if (orientation == null) { return super.getShape(state, level, pos, context); }

        var data = be.getExistingDataOrNull(CoreAttachments.MULTI_BLOCK_TYPE);
        if (data == null) { return super.getShape(state, level, pos, context); }

        var type = data.type();
        if (type == null) { return super.getShape(state, level, pos, context); }

        // Only horizontal orientations map to a rotation, with NORTH as the unrotated case; UP or
        // DOWN throw.
        var rotation = switch (orientation) {
            case NORTH -> Rotation.NONE;
            case EAST -> Rotation.CLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            default -> throw new IllegalStateException("Unexpected value: %s".formatted(orientation));
        };

        // The origin is the id position moved by (-1, 0, -1). With id (10,64,10), the origin is
        // (9,64,9), and a cell at (11,65,9) gets the relative offset (2,1,0).
        var machineRelative = pos.subtract(BlockPos.of(data.id()).offset(-1, 0, -1));
        // Keyed by the type's registry key rather than the type object; orElseThrow fails if the
        // type is not registered.
        return MULTIBLOCK_SHAPE_CACHE.getUnchecked(new CacheKey(
            Objects.requireNonNull(XyCraftAPI.Registries.MULTI_BLOCK_TYPE.getResourceKey(type).orElseThrow()),
            rotation,
            machineRelative.getX(), machineRelative.getY(), machineRelative.getZ()
        ));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level.getBlockEntity(pos) instanceof Entity multiBlockEntity) {
            var multiBlockId = multiBlockEntity.getData(CoreAttachments.MULTI_BLOCK_TYPE);
            var type = multiBlockId.type();
            if (type != null) {
                // The instance is found by the packed id in the system's per-level instance map
                // and handed to the type's own use handler.
                var instance = type.system().getInstanceMap(level).posToInstance().get(multiBlockId.id());
                return type.use(instance, state, level, pos, player, hitResult);
            }
            int i = 2;
        }

        return super.useWithoutItem(state, level, pos, player, hitResult);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack itemStack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return super.useItemOn(itemStack, state, level, pos, player, hand, hitResult);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
        if (level.getBlockEntity(pos) instanceof Entity multiBlockEntity) {
            var definition = multiBlockEntity.getData(CoreAttachments.MULTI_BLOCK_TYPE);
            if (definition.type() == null) {
                return super.getCloneItemStack(level, pos, state, includeData, player);
            }
            // Pick-block on a formed multiblock yields a build tool from the xycraft_machines
            // namespace, preset to select this type. If that item is not registered, the default
            // clone item is returned.
            var buildTool = BuiltInRegistries.ITEM.get(Identifier.fromNamespaceAndPath("xycraft_machines", "build_tool")).orElse(null);
            if (buildTool != null) {
                return new ItemStack(buildTool, 1, DataComponentPatch.builder()
                    .set(CoreItemDataComponents.MULTI_BLOCK_SELECTION.value(), definition.type())
                    .build());
            }
        }

        return super.getCloneItemStack(level, pos, state, includeData, player);
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        // Fluid, item and energy capabilities all go through getHandler, and each supplies its own
        // empty handler.
        event.registerBlockEntity(Capabilities.Fluid.BLOCK, CoreContent.Block.MultiBlock.entity(),
            (blockEntity, context) -> getHandler(Capabilities.Fluid.BLOCK, blockEntity, context, EmptyResourceHandler.instance()));
        event.registerBlockEntity(Capabilities.Item.BLOCK, CoreContent.Block.MultiBlock.entity(),
            (blockEntity, context) -> getHandler(Capabilities.Item.BLOCK, blockEntity, context, EmptyResourceHandler.instance()));
        event.registerBlockEntity(Capabilities.Energy.BLOCK, CoreContent.Block.MultiBlock.entity(),
            (blockEntity, context) -> getHandler(Capabilities.Energy.BLOCK, blockEntity, context, EmptyEnergyHandler.INSTANCE));
    }

    private static <T> @Nullable T getHandler(BlockCapability<T, @Nullable Direction> capToken, BlockEntity blockEntity, @Nullable Direction context, T emptyHandler) {
        // Queries without a side get no handler, as do types that do not declare support for this
        // capability.
        if (context == null) { return null; }

        var definition = blockEntity.getData(CoreAttachments.MULTI_BLOCK_TYPE);
        if (definition.type() == null) { return null; }
        if (!definition.type().supports(capToken)) { return null; }

        var ioData = blockEntity.getData(CoreAttachments.MULTIBLOCK_IO);
        Direction orientation = blockEntity.getData(CoreAttachments.MULTI_BLOCK_ORIENTATION);
        // A cell with no IO access sides exposes nothing.
        if (ioData.access().isEmpty()) { return null; }

        boolean valid = false;
        // IO sides are stored relative to the machine. An orientation facing opposite the stored
        // direction, with UP on top, converts each relative side to a world direction, which is
        // then matched against the queried side.
        var blockOrientation = BlockOrientation.get(orientation.getOpposite(), Direction.UP);
        for (RelativeSide relativeFace : ioData.access()) {
            var access = blockOrientation.getSide(relativeFace);
            if (access == context) {
                valid = true;
                break;
            }
        }

        if (!valid) { return null; }
        // On a server level the handler comes from the live instance. Anywhere else the supplied
        // empty handler is returned instead of null.
        if (blockEntity.getLevel() instanceof ServerLevel level) {
            var instance = definition.getInstance(level);
            if (instance == null) {
                // The type is read again only to name it in the error message.
                var multiBlockType = blockEntity.getData(CoreAttachments.MULTI_BLOCK_TYPE);
                if (multiBlockType.type() != null) {
                    Debug.error("{} Multiblock Instance was null when trying to get the handler", multiBlockType.type().structureId().getPath());
                }
                else { Debug.error("An unknown Multiblock Instance was null when trying to get the handler"); }
                return null;
            }
            // The IO type and index let the instance choose which of its handlers this cell
            // exposes.
            return instance.getCapability(capToken, level, ioData.ioType(), ioData.index());
        }

        return emptyHandler;
    }

    /**
     * Holds at most 512 shapes, with Guava evicting entries beyond that. Each cell offset of each
     * type and rotation gets its own entry.
     */
    private static final LoadingCache<CacheKey, VoxelShape> MULTIBLOCK_SHAPE_CACHE = CacheBuilder.newBuilder()
        .maximumSize(512)
        .build(new CacheLoader<>() {
            @Override
            public VoxelShape load(CacheKey key) throws Exception {
                var type = XyCraftAPI.Registries.MULTI_BLOCK_TYPE.getValueOrThrow(key.multiBlockType);
                // The whole-structure shape is rotated and then moved back by the cell's offset,
                // so this cell's position becomes the shape's origin. This matches the offset
                // computed in getShape.
                return ShapeUtils.rotate(type.voxelShape(), key.rotation).move(-key.offsetX, -key.offsetY, -key.offsetZ);
            }
        });

    /**
     * As a record it has value equality and hashing, which the cache needs to find entries by key.
     */
    private record CacheKey(ResourceKey<IMultiBlockType<?>> multiBlockType, Rotation rotation, int offsetX, int offsetY, int offsetZ) { }

    public static class Entity extends XyBlockEntity {
        /**
         * Carries the multiblock model key into ModelData for rendering.
         */
        public static ModelProperty<MultiblockModelKey> ModelKey = new ModelProperty<>();
        /**
         * Packed short id of the mesh cell this block shows, for models sliced into per-cell parts.
         * Absent when the block carries no index.
         */
        public static ModelProperty<Short> MeshIndex = new ModelProperty<>();

        public Entity(BlockPos pos, BlockState state) {
            super(CoreContent.Block.MultiBlock, pos, state);
            needsModelRequest();
        }

        @Override
        public ModelData getModelData() {
            // Without a model key attachment the default model data is used.
            var key = getExistingData(CoreAttachments.MULTI_BLOCK_MODEL_KEY);
            if (key.isEmpty()) {
                return super.getModelData();
            }
            else {
                return ModelData.builder().with(ModelKey, key.get()).build();
            }
        }

        @Override
        public void preRemoveSideEffects(BlockPos pos, BlockState state) {
            if (level instanceof ServerLevel serverLevel) {
                var data = getData(CoreAttachments.MULTI_BLOCK_TYPE);
                var instance = data.getInstance(serverLevel);
                // Setting isValid to false before the loop stops recursion. Turning the other
                // members into air runs their own preRemoveSideEffects, which then see the
                // instance as already invalid and return.
                if (instance == null) { return; }
                else if (!instance.isValid) { return; }
                instance.isValid = false;
                BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
                for (var memberPosition : instance.memberPositions) {
                    // A single mutable position is reused for every member, including this cell.
                    level.setBlockAndUpdate(mutablePos.set(memberPosition), Blocks.AIR.defaultBlockState());
                }

                Debug.log("removing instance at " + BlockPos.of(data.id()).toShortString());
                // The instance is removed from its system only after every member has been
                // cleared.
                data.removeInstanceFromSystem(serverLevel);
            }
        }
    }
}
