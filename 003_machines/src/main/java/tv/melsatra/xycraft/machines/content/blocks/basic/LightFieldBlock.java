package tv.melsatra.xycraft.machines.content.blocks.basic;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.village.VillageSiegeEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.utils.FastVolumeLookup;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.capabilities.volumes.LightFieldVolumeCache;
import tv.melsatra.xycraft.world.content.WorldContent;

/**
 * Block that registers its position in a per-server-level LightFieldVolumeCache. The static
 * listeners look up LightFieldVolumeAnchor volumes at a position to stop ender warps, sieges and
 * non-player spawns inside a field.
 */
public class LightFieldBlock extends ColoredBlock
{
    public LightFieldBlock()
    {
        super(CustomColors.Light, WorldContent.KiviProperties());
    }

    @Override
    public void m_6807_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean moving)
    {
        super.m_6807_(state, level, pos, oldState, moving);
        // Caches exist only for server levels, so client-side placement never touches them.
        if (level instanceof ServerLevel serverLevel)
        {
            LightFieldVolumeCache.of(serverLevel).add(serverLevel, pos);
        }
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean moving)
    {
        super.m_6810_(state, level, pos, oldState, moving);
        if (level instanceof ServerLevel serverLevel)
        {
            LightFieldVolumeCache.of(serverLevel).remove(serverLevel, pos);
        }
    }

    /**
     * Each line adds a separate listener, so this must run once. A second call would make every
     * handler run twice.
     */
    public static void init()
    {
        MinecraftForge.EVENT_BUS.addGenericListener(Level.class, LightFieldVolumeCache::register);
        MinecraftForge.EVENT_BUS.addListener(LightFieldBlock::onLoad);
        MinecraftForge.EVENT_BUS.addListener(LightFieldBlock::stopEnderWarp);
        MinecraftForge.EVENT_BUS.addListener(LightFieldBlock::preventSiege);
        // HIGH priority lets the DENY be set before normal-priority listeners see the event.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, LightFieldBlock::blockMobSpawn);
        MinecraftForge.EVENT_BUS.addListener(LightFieldBlock::blockSpecialSpawns);
    }

    /**
     * add and remove only track blocks placed or removed later, so the cache loads its data for
     * the level here when the level loads.
     */
    public static void onLoad(LevelEvent.Load event)
    {
        if (event.getLevel() instanceof ServerLevel serverLevel){
            LightFieldVolumeCache.of(serverLevel).load(serverLevel);
        }
    }

    public static void stopEnderWarp(EntityTeleportEvent.EnderEntity event)
    {
        if(!(boolean)MachinesConfig.LightFieldPreventEndermenWarpIn.get()) return;

        // (int) truncates toward zero, so a target x of -2.7 becomes -2 rather than -3. The same
        // rounding is used in preventSiege.
        BlockPos pos = new BlockPos((int) event.getTargetX(), (int) event.getTargetY(), (int) event.getTargetZ());
        FastVolumeLookup<LightFieldVolumeCache.LightFieldVolumeAnchor> volumes = FastVolumeLookup.of(event.getEntity().m_9236_(), LightFieldVolumeCache.LightFieldVolumeAnchor.class);

        // Any single volume containing the target is enough to cancel. Which anchor matched is not
        // used.
        volumes.find(pos)
                .findFirst()
                .ifPresent(anchor -> event.setCanceled(true));
    }

    public static void preventSiege(VillageSiegeEvent event)
    {
        if(!(boolean)MachinesConfig.LightFieldPreventsSieges.get()) return;
        Vec3 vec = event.getAttemptedSpawnPos();
        BlockPos pos = new BlockPos((int)vec.m_7096_(), (int)vec.m_7098_(), (int)vec.m_7094_());
        FastVolumeLookup<LightFieldVolumeCache.LightFieldVolumeAnchor> volumes = FastVolumeLookup.of(event.getLevel(), LightFieldVolumeCache.LightFieldVolumeAnchor.class);

        volumes.find(pos)
               .findFirst()
               .ifPresent(anchor -> event.setCanceled(true));
    }

    /**
     * Runs at spawn finalization, after placement checks, so it also catches spawn paths that
     * blockMobSpawn does not deny.
     */
    public static void blockSpecialSpawns(MobSpawnEvent.FinalizeSpawn event)
    {
        Mob entity = event.getEntity();
        // An event already cancelled by another listener is left alone, as are spawn types that
        // isAllowed accepts.
        if (!event.isCanceled() && !isAllowed(event.getSpawnType()))
        {
            if(entity.m_6095_() == EntityType.f_20509_)
            {
                FastVolumeLookup<LightFieldVolumeCache.LightFieldVolumeAnchor> volumes = FastVolumeLookup.of(event.getLevel().m_6018_(), LightFieldVolumeCache.LightFieldVolumeAnchor.class);
                if(volumes.find(entity.m_20183_()).findFirst().isPresent())
                {
                    event.setResult(Event.Result.DENY);
                    event.setCanceled(true);
                    event.setSpawnCancelled(true);
                }
                else
                {
                    // Besides the spawn block itself, an offset position is also tested. Integer
                    // math applies: LightFieldRange 8 gives 8 * 3 / 2 = 12, and 5 gives 7.
                    if(volumes.find(entity.m_20183_().m_6625_(MachinesConfig.LightFieldRange.get() * 3 / 2)).findFirst().isPresent())
                    {
                        event.setResult(Event.Result.DENY);
                        event.setCanceled(true);
                        event.setSpawnCancelled(true);
                    }
                }
            }
            else if(entity.m_6095_() == EntityType.f_20513_ || entity.m_6095_() == EntityType.f_20494_ || entity.m_6095_() == EntityType.f_20488_)
            {
                // These types are denied only when a field contains the spawn block itself. No
                // offset check is made.
                FastVolumeLookup<LightFieldVolumeCache.LightFieldVolumeAnchor> volumes = FastVolumeLookup.of(event.getLevel().m_6018_(), LightFieldVolumeCache.LightFieldVolumeAnchor.class);
                if(volumes.find(entity.m_20183_()).findFirst().isPresent())
                {
                    event.setResult(Event.Result.DENY);
                    event.setCanceled(true);
                    event.setSpawnCancelled(true);
                }
            }
        }
    }

    public static void blockMobSpawn(MobSpawnEvent.SpawnPlacementCheck event)
    {
        // Only acts while no earlier listener has set ALLOW or DENY, so an explicit decision made
        // before this one is kept.
        if (event.getResult() == Event.Result.DEFAULT)
        {
            if (!isAllowed(event.getSpawnType()))
            {
                FastVolumeLookup<LightFieldVolumeCache.LightFieldVolumeAnchor> volumes = FastVolumeLookup.of(event.getLevel().m_6018_(), LightFieldVolumeCache.LightFieldVolumeAnchor.class);
                volumes.find(event.getPos())
                        .findFirst()
                        .ifPresent(lightFieldVolumeAnchor -> event.setResult(Event.Result.DENY));
            }
        }
    }

    /**
     * Spawns caused directly by players, commands, breeding or conversion pass. World-driven
     * spawns are denied inside a field.
     */
    private static boolean isAllowed(MobSpawnType type)
    {
        return switch (type)
        {
            case COMMAND,
                    MOB_SUMMONED,
                    CONVERSION,
                    SPAWN_EGG,
                    DISPENSER,
                    BUCKET,
                    BREEDING -> true;

            case SPAWNER,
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
                XyMachines.Logger.error("There is a missing type not handled:%s. Raise an issue on the tracker if there isn't already one `%s`".formatted(type.name(), "https://tracker.example/issues"));
                yield false;
            }
        };
    }

}
