/*
 * Server-to-client packet announcing an add, remove or update action for an illumination volume at
 * a block position. broadcast hands the packet to the network together with the level and
 * position. On receipt, the client's main thread submits a Task to the level's illumination queue
 * executor and keeps the returned future in LuxTasks. The Task puts the position's packed long
 * into a fresh set and returns that set, with the position and action, as a LuxResult.
 */
package tv.melsatra.xycraft.machines.network;

import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.concurrent.Callable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.IlluminationVolume;

public record CBLightVolumePacket(BlockPos pos, VolumeAction volumeAction) implements Packet.ClientBound
{
    public enum VolumeAction { Add, Remove, Update }

    public static final StreamCodec<RegistryFriendlyByteBuf, CBLightVolumePacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, CBLightVolumePacket::pos,
            NeoForgeStreamCodecs.enumCodec(VolumeAction.class), CBLightVolumePacket::volumeAction,
            CBLightVolumePacket::new);

    @Override
    public void handle(Context context)
    {
        context.enqueueMainThread(() ->
        {
            var level = context.player().level();
            var data = level.getData(MachinesAttachments.Systems.IlluminationQueueData);
            var lookup = FastVolumeLookup.of(level, MachinesVolumes.Illumination);
            // The future is stored rather than awaited, so the main thread never blocks on the
            // task.
            data.LuxTasks.add(data.Executor.submit(new Task(new LongArraySet(), lookup, pos, volumeAction)));
        });
    }

    /**
     * Runs on the illumination executor, not the main thread, and owns the set it is given.
     */
    public record Task(LongArraySet set, FastVolumeLookup<IlluminationVolume> lookup, BlockPos pos, VolumeAction action) implements Callable<LuxResult>
    {
        @Override
        public LuxResult call()
        {
            int lx = pos.getX();
            int ly = pos.getY();
            int lz = pos.getZ();
            set.add(pos.asLong());

            return new LuxResult(pos(), action(), set());
        }
    }

    /**
     * A plain carrier for the position, the action and the set of packed positions the task
     * collected.
     */
    public record LuxResult(BlockPos pos, VolumeAction action, LongArraySet set)
    {

    }


    public static void broadcast(Level level, BlockPos pos, VolumeAction volumeAction)
    {
        XyMachines.Network.broadcast(level, pos, new CBLightVolumePacket(pos, volumeAction));
    }
}
