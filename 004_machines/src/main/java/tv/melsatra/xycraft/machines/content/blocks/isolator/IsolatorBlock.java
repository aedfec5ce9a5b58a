/*
 * Defines a side-mounted block whose entity acts as a Xynergy network node. The node's value comes
 * from matching the block state it faces against isolator recipes. updateShape tells the level's
 * network when that faced neighbour changes, since getValue depends on it. Static event-bus
 * registration supplies the server node, a client node that places connection endpoints half a
 * block opposite its StateDirection, and wrench rotation. Recipe lookups go through a per-holder
 * attachment that wraps a cached recipe check.
 */
package tv.melsatra.xycraft.machines.content.blocks.isolator;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.xycraft.api.capabilities.IXynergyNode;
import tv.melsatra.xycraft.api.capabilities.client.IXynergyNodeClient;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.machines.content.recipes.energy.isolator.IsolatorRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

@EventBusSubscriber(modid = "xycraft_machines")
public class IsolatorBlock extends SidePartBlock.WithEntity {

    /**
     * Each holder gets its own Attachment from create, and so its own cached check.
     */
    public static final AttachmentType.Builder<Attachment> BUILDER =
            AttachmentType.builder(Attachment::create);

    public IsolatorBlock(BlockBehaviour.Properties properties) {
        super(properties, Entity::new);
        registerHasCapability();
    }

    /**
     * Coordinates are in sixteenths: a 12 by 12 footprint inset 2 on each side, rising 14 of 16
     * from the bottom face.
     */
    public VoxelShape getDownShapeForBaking() {
        return box(2, 0, 2, 14, 14, 14);
    }

    /**
     * CachedCheck remembers the last recipe it matched, so repeated lookups against an unchanged
     * neighbour are cheap.
     */
    public record Attachment(RecipeManager.CachedCheck<IsolatorRecipe.Input, IsolatorRecipe> check) {
        public static Attachment create() {
            return new Attachment(RecipeManager.createCheck(MachinesRecipeTypes.Isolator.type().get()));
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos, Direction dir, BlockPos otherPos, BlockState otherState, RandomSource rand) {
        // Only the neighbour in the facing direction matters, because that is the block the recipe
        // input reads; updates from other neighbours, and any update on a client level, send no
        // signal.
        if (level instanceof ServerLevel serverLevel && dir == directionOf(state)) {
            var net = XynergyNetAPI.of(serverLevel);
            // A level with no Xynergy network skips the signal.
            if (net != null) {
                net.signalChange(pos);
            }
        }
        return super.updateShape(state, level, tickAccess, pos, dir, otherPos, otherState, rand);
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(CoreCapabilities.XynergyNode.BLOCK, MachinesContent.Block.Isolator.entity(), (blockEntity, __) ->
                new IXynergyNode() {
                    @Override
                    public long getValue() {
                        var level = blockEntity.getLevel();
                        // A block entity with no level reports 0, and the client branch below does
                        // the same.
                        if (level == null)
                            return 0;

                        if (level instanceof ServerLevel serverLevel) {
                            // The input is a lambda, so it reads the faced block's state when the
                            // recipe check calls it, not when it is built.
                            final IsolatorRecipe.Input input = () -> level.getBlockState(blockEntity.getBlockPos().relative(directionOf(blockEntity.getBlockState())));
                            var holder = blockEntity.getData(MachinesAttachments.Block.IsolatorCache).check().getRecipeFor(input, serverLevel);
                            // With no matching recipe the node value is 0; otherwise it is the
                            // recipe's xynergy.
                            return holder.map(isolatorRecipeRecipeHolder -> isolatorRecipeRecipeHolder.value().xynergy()).orElse(0L);
                        }
                        return 0;
                    }

                    @Override
                    public byte getEdgeLimit() {
                        return 2;
                    }
                });
        event.registerBlock(CoreCapabilities.XynergyNode.BLOCK_CLIENT, (level, pos, state, blockEntity, __) ->
                new IXynergyNodeClient() {

                    // Rotating up by the rotation that takes down onto a direction's normal gives
                    // minus half that normal: DOWN yields (0, 0.5, 0) and UP yields (0, -0.5, 0).
                    // Because the table is static, it is built once and shared by every client
                    // node.
                    private static final Vector3f[] _offset = Util.make(new Vector3f[6], vector3fs -> {
                        for (int i = 0; i < DirectionUtils.CACHED_VALUES.length; i++) {
                            final var normal = DirectionUtils.CACHED_VALUES[i].getUnitVec3i();
                            vector3fs[i] = new Vector3f(0, 0.5f, 0)
                                    .rotate(new Quaternionf().rotateTo(0, -1, 0,
                                            normal.getX(), normal.getY(), normal.getZ()
                                    ));
                        }
                    });

                    @Override
                    public Vector3f getConnectedNodeOffset(BlockPos otherNode) {
                        // Reads the live state at pos on each call and picks the entry by
                        // StateDirection's 3D data value; the table was filled in
                        // DirectionUtils.CACHED_VALUES order.
                        return _offset[level.getBlockState(pos).getValue(CoreStateProperties.StateDirection).get3DDataValue()];
                    }

                    @Override
                    public boolean renderConnectedNode(BlockPos otherNode) {
                        return true;
                    }

                    @Override
                    public int getColor() {
                        return 0xFF22EE88;
                    }
                }, MachinesContent.Block.Isolator.block());
        // Wrench use on the block goes to the common rotate handler.
        event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, WrenchCapability::registerCommonRotate, MachinesContent.Block.Isolator.block());
    }

    public static class Entity extends XyBlockEntity {
        public Entity(BlockPos pos, BlockState blockState) {
            super(MachinesContent.Block.Isolator.entity(), pos, blockState);
        }
    }

    /**
     * Built the same way but from a full-length vector, so each entry is minus the direction's
     * unit normal, indexed by 3D data value: UP (1) gives (0, -1, 0).
     */
    public static final Vector3f[] renderOffset = Util.make(new Vector3f[6], array -> {
        Arrays.setAll(array, i -> {
            final var offset = new Vector3f(0, 1, 0);
            Direction dir = Direction.from3DDataValue(i);
            final var normal = dir.getUnitVec3i();
            return offset.rotate(new Quaternionf().rotateTo(
                    0, -1, 0,
                    normal.getX(), normal.getY(), normal.getZ()
            ));
        });
    });
}
