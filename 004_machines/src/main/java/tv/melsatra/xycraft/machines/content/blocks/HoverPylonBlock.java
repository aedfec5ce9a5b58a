/*
 * A mountable side-part pylon that, on the server, registers a hover volume for its position in
 * the level's FastVolumeLookup and broadcasts the addition. When the pylon is replaced by another
 * block, every volume carrying its packed position as id is removed, and each removal is
 * broadcast. It also registers as a xynergy node, gives the client a per-facing node render
 * offset, and can be rotated with a wrench.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Util;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.api.capabilities.SimpleXynergyNode;
import tv.melsatra.xycraft.api.capabilities.client.IXynergyNodeClient;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.HoverVolume;

@EventBusSubscriber(modid = "xycraft_machines")
public class HoverPylonBlock extends SidePartBlock {
    // Node render offset per facing, rotated from the downward-facing default
    public static final Vector3f[] hoverPylonRenderOffsets = Util.make(new Vector3f[6], offsets -> Arrays.setAll(offsets, orientation -> {
        // The offset starts 0.65 above the center in the downward-facing frame; rotateTo maps
        // (0,-1,0) onto the facing vector. For DOWN it stays (0,0.65,0). For NORTH, (0,0,-1), the
        // rotation is 90° about X, giving (0,0,0.65), which points away from the facing.
        var offset = new Vector3f(0, 0.65F, 0);
        // Array index equals the 3D data value (0 down, 1 up, 2 north, 3 south, 4 west, 5 east),
        // matching the lookup in getConnectedNodeOffset.
        var direction = Direction.from3DDataValue(orientation);
        var dirVec = direction.getUnitVec3i();
        return offset.rotate(new Quaternionf().rotateTo(0, -1, 0, dirVec.getX(), dirVec.getY(), dirVec.getZ()));
    }));

    public HoverPylonBlock(Properties properties) {
        super(properties.requiredFeatures(CoreFeatures.Experimental).noOcclusion());
        registerHasCapability();
    }

    @Override
    public VoxelShape getDownShapeForBaking() {
        // The base spans min to 16-min, about 4.258 to 11.742 pixels, so it is centered; the shaft
        // from y 3 to 15 overlaps the 0–5 base.
        var min = 4.25829;
        var max = 16 - min;

        var mainShell = box(6, 3, 6, 10, 15, 10);
        var baseShell = box(min, 0, min, max, 5, max);

        return Shapes.or(mainShell, baseShell);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        super.onPlace(state, level, pos, oldState, moving);
        // Rotating or otherwise changing state of the same block skips capability invalidation and
        // volume registration.
        if (oldState.is(state.getBlock())) return;
        // Invalidation makes cached capability lookups at this position pick up the new node.
        level.invalidateCapabilities(pos);

        // Volumes are managed only on the server; clients learn of them through the broadcast.
        if (level.isClientSide()) return;

        var hoverVolumes = FastVolumeLookup.of(level, MachinesVolumes.Hover);
        var hoverVolume = new HoverVolume(pos.asLong());
        var volumeRange = Cuboid.of(pos.asLong(), HoverVolume.getRange());
        // If the lookup rejects the volume, nothing is broadcast.
        if (!hoverVolumes.add(hoverVolume, volumeRange)) return;
        hoverVolumes.broadcastAdd(level, pos, hoverVolume, volumeRange);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moving) {
        super.affectNeighborsAfterRemoval(state, level, pos, moving);

        // Only a real replacement by another block removes the volume; a state change keeps it.
        if (state.is(level.getBlockState(pos).getBlock())) return;

        var hoverVolumes = FastVolumeLookup.of(level, MachinesVolumes.Hover);
        var posId = pos.asLong();
        // The id is the packed position, so this matches the volume added in onPlace; each match
        // is broadcast as removed.
        var removed = hoverVolumes.remove(volume -> volume.id() == posId);

        for (var volume : removed) hoverVolumes.broadcastRemoval(level, volume);
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        // Server node worth xynergyUnit(-4); the remaining constructor arguments are (byte) 4 and
        // 16.
        event.registerBlock(CoreCapabilities.XynergyNode.BLOCK, (level, pos, state, blockEntity, context) -> new SimpleXynergyNode(XynergyNetAPI.xynergyUnit(-4), (byte) 4, 16), MachinesContent.Block.HoverPylon.block());

        event.registerBlock(CoreCapabilities.XynergyNode.BLOCK_CLIENT, (level, pos, state, blockEntity, context) -> new IXynergyNodeClient() {
            @Override
            public Vector3f getConnectedNodeOffset(BlockPos otherNode) {
                // The facing is read from the live block state on every call, so a wrench rotation
                // is reflected immediately.
                var orientation = level.getBlockState(pos).getValue(CoreStateProperties.StateDirection);
                return hoverPylonRenderOffsets[orientation.get3DDataValue()];
            }

            @Override
            public boolean renderConnectedNode(BlockPos otherNode) {
                return true;
            }

            @Override
            public int getColor() {
                // Fixed opaque ARGB node color, not tied to any attachment.
                return 0xFF22CC99;
            }
        }, MachinesContent.Block.HoverPylon.block());

        event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, (level, pos, state, blockEntity, context) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, context), MachinesContent.Block.HoverPylon.block());
    }
}
