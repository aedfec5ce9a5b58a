package tv.melsatra.xycraft.machines.content.blocks.basic;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.village.VillageSiegeEvent;

import org.slf4j.Logger;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.LightFieldVolume;

/**
 * Block that registers a LightFieldVolume around its position in the level's volume lookup. The
 * static listeners look up those volumes at a position to stop ender warps, sieges and non-player
 * spawns inside a field.
 */
public class LightFieldBlock extends ColoredBlock
{
    private static final Logger LOGGER = LogUtils.getLogger();

    public LightFieldBlock(BlockBehaviour.Properties properties)
    {
        super(XyCraftColors.Light, properties);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving)
    {
        super.onPlace(state, level, pos, oldState, moving);
        // Volumes are owned by the server and sent to tracking clients, so client-side placement
        // never touches them.
        if (level instanceof ServerLevel serverLevel)
        {
            var vs = FastVolumeLookup.of(serverLevel, MachinesVolumes.LightField);
            var posId = pos.asLong();
            // The volume id must equal pos.asLong(), because removal matches volumes by that id.
            var volume = new LightFieldVolume(posId);
            var bounds = Cuboid.of(posId, LightFieldVolume.getRange());
            if (vs.add(volume, bounds)) vs.broadcastAdd(serverLevel, pos, volume, bounds);
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moving)
    {
        super.affectNeighborsAfterRemoval(state, level, pos, moving);
        var vs = FastVolumeLookup.of(level, MachinesVolumes.LightField);
        var posId = pos.asLong();
        var removed = vs.remove((v) -> v.id() == posId);
        for (var v : removed) vs.broadcastRemoval(level, v);
    }

    /**
     * Each line adds a separate listener, so this must run once. A second call would make every
     * handler run twice.
     */
    public static void init()
    {
        NeoForge.EVENT_BUS.addListener(LightFieldBlock::stopEnderWarp);
        NeoForge.EVENT_BUS.addListener(LightFieldBlock::preventSiege);
        // HIGH priority lets the FAIL be set before normal-priority listeners see the event.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, LightFieldBlock::blockMobSpawn);
        NeoForge.EVENT_BUS.addListener(LightFieldBlock::blockSpecialSpawns);
    }

    public static void stopEnderWarp(EntityTeleportEvent.EnderEntity event)
    {
        if(!XyMachines.ServerConfig.LightFieldPreventEndermenWarpIn.get()) return;

        // containing floors each coordinate, so a target x of -2.7 becomes -3. The same
        // rounding is used in preventSiege.
        BlockPos pos = BlockPos.containing(event.getTargetX(), event.getTargetY(), event.getTargetZ());
        var volumes = FastVolumeLookup.of(event.getEntity().level(), MachinesVolumes.LightField);

        // Any single volume containing the target is enough to cancel. Which anchor matched is not
        // used.
        volumes.find(pos)
                .findFirst()
                .ifPresent(anchor -> event.setCanceled(true));
    }

    public static void preventSiege(VillageSiegeEvent event)
    {
        if(!XyMachines.ServerConfig.LightFieldPreventsSieges.get()) return;
        Vec3 vec = event.getAttemptedSpawnPos();
        BlockPos pos = BlockPos.containing(vec.x(), vec.y(), vec.z());
        var volumes = FastVolumeLookup.of(event.getLevel(), MachinesVolumes.LightField);

        volumes.find(pos)
               .findFirst()
               .ifPresent(anchor -> event.setCanceled(true));
    }

    /**
     * Runs at spawn finalization, after placement checks, so it also catches spawn paths that
     * blockMobSpawn does not deny.
     */
    public static void blockSpecialSpawns(FinalizeSpawnEvent event)
    {
        Mob entity = event.getEntity();
        // An event already cancelled by another listener is left alone, as are spawn types that
        // isAllowed accepts.
        if (!event.isCanceled() && !isAllowed(event.getSpawnType()))
        {
            if(entity.getType() == EntityType.PHANTOM)
            {
                var volumes = FastVolumeLookup.of(event.getLevel().getLevel(), MachinesVolumes.LightField);
                if(volumes.find(entity.blockPosition()).findFirst().isPresent())
                {
                    event.setCanceled(true);
                    event.setSpawnCancelled(true);
                }
                else
                {
                    // Besides the spawn block itself, an offset position is also tested. Integer
                    // math applies: LightFieldRange 8 gives 8 * 3 / 2 = 12, and 5 gives 7.
                    if(volumes.find(entity.blockPosition().below(XyMachines.ServerConfig.LightFieldRange.get() * 3 / 2)).findFirst().isPresent())
                    {
                        event.setCanceled(true);
                        event.setSpawnCancelled(true);
                    }
                }
            }
            else if(entity.getType() == EntityType.PILLAGER || entity.getType() == EntityType.WANDERING_TRADER || entity.getType() == EntityType.TRADER_LLAMA)
            {
                // These types are denied only when a field contains the spawn block itself. No
                // offset check is made.
                var volumes = FastVolumeLookup.of(event.getLevel().getLevel(), MachinesVolumes.LightField);
                if(volumes.find(entity.blockPosition()).findFirst().isPresent())
                {
                    event.setCanceled(true);
                    event.setSpawnCancelled(true);
                }
            }
        }
    }

    public static void blockMobSpawn(MobSpawnEvent.SpawnPlacementCheck event)
    {
        // Only acts while no earlier listener has set SUCCEED or FAIL, so an explicit decision
        // made before this one is kept.
        if (event.getResult() == MobSpawnEvent.SpawnPlacementCheck.Result.DEFAULT)
        {
            if (!isAllowed(event.getSpawnType()))
            {
                var volumes = FastVolumeLookup.of(event.getLevel().getLevel(), MachinesVolumes.LightField);
                volumes.find(event.getPos())
                        .findFirst()
                        .ifPresent(lightFieldVolume -> event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL));
            }
        }
    }

    /**
     * Spawns caused directly by players, commands, breeding or conversion pass, as do entities
     * that only come back into the world (loaded from disk or travelling between dimensions).
     * World-driven spawns are denied inside a field.
     */
    private static boolean isAllowed(EntitySpawnReason type)
    {
        return switch (type)
        {
            case COMMAND,
                    MOB_SUMMONED,
                    CONVERSION,
                    SPAWN_ITEM_USE,
                    DISPENSER,
                    BUCKET,
                    BREEDING,
                    LOAD,
                    DIMENSION_TRAVEL -> true;

            case SPAWNER,
                    TRIAL_SPAWNER,
                    STRUCTURE,
                    CHUNK_GENERATION,
                    PATROL,
                    TRIGGERED,
                    NATURAL,
                    REINFORCEMENT,
                    EVENT,
                    JOCKEY ->
            {
                yield false;
            }

            // Any enum value not listed above is denied and logged, so new spawn types default to
            // being blocked.
            default ->
            {
                LOGGER.error("There is a missing type not handled:%s. Raise an issue on the tracker if there isn't already one `%s`".formatted(type.name(), "https://tracker.example/issues"));
                yield false;
            }
        };
    }

}
