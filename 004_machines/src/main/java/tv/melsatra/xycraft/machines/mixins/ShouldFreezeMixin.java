/*
 * Overrides the biome's freeze and snow checks. When the level is a server level and the position
 * lies inside any heating volume, both checks return false before the vanilla logic runs. Any
 * other LevelReader, and any position outside a heating volume, falls through to the normal biome
 * rules.
 */
package tv.melsatra.xycraft.machines.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.HeatingVolume;

@Mixin(Biome.class)
public class ShouldFreezeMixin
{
    @Inject(method = "shouldFreeze(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;Z)Z",
            at = @At("HEAD"),
            cancellable = true)
    public void xycraft$shouldFreeze(LevelReader level, BlockPos pos, boolean checkNeighbors, CallbackInfoReturnable<Boolean> ci)
    {
        // Volume lookups are built from a ServerLevel, so any other kind of LevelReader keeps
        // vanilla behaviour.
        if (!(level instanceof ServerLevel serverLevel)) {return;}

        //Positions inside a heating volume never freeze
        FastVolumeLookup<HeatingVolume> lookup = FastVolumeLookup.of(serverLevel, MachinesVolumes.HEATING);
        // One overlapping volume is enough, because findAny stops at the first match. The
        // checkNeighbors flag plays no part for positions inside a volume.
        if (lookup.find(pos).findAny().isPresent())
        {
            ci.setReturnValue(false);
            ci.cancel();
        }
    }

    @Inject(method = "shouldSnow",
            at = @At("HEAD"),
            cancellable = true)
    public void xycraft$shouldSnow(LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> ci)
    {
        // This uses the same ServerLevel guard and heating lookup as shouldFreeze, so snow
        // placement and freezing are blocked over exactly the same positions.
        if (!(level instanceof ServerLevel serverLevel)) {return;}

        //Positions inside a heating volume never get snow
        FastVolumeLookup<HeatingVolume> lookup = FastVolumeLookup.of(serverLevel, MachinesVolumes.HEATING);
        if (lookup.find(pos).findAny().isPresent())
        {
            ci.setReturnValue(false);
            ci.cancel();
        }
    }
}
