/*
 * Feeds Illumination volumes into vanilla light propagation. Before each runLightUpdates pass,
 * pending block positions are gathered from two places: calls to checkVolume, and any IDs the
 * Illumination lookup reports for nodes already queued in blockNodesToCheck. The gathered
 * positions are removed from the vanilla queue and reprocessed here. On the block-light engine, a
 * position inside a volume is spread as a level-15 emitter, and one outside gets the ordinary
 * checkNode. On the sky engine, every position gets checkNode. The pending set is emptied at the
 * end of each pass.
 */
package tv.melsatra.xycraft.machines.mixins;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.ChunkSkyLightSources;
import net.minecraft.world.level.lighting.LayerLightSectionStorage;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.level.lighting.SkyLightEngine;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.utils.mixins.ILightMixinInterface;

@Mixin(LightEngine.class)
public abstract class LightEngineMixin implements ILightMixinInterface {

    /**
     * Packed BlockPos longs awaiting the next pass. The initial capacity is 512 and the load
     * factor is 0.5. Being a set, it collapses duplicate requests for the same block.
     */
    @Unique
    public final LongOpenHashSet xycraft$volumesToCheck = new LongOpenHashSet(512, 0.5f);
    @Final @Shadow protected LightChunkGetter chunkSource;
    @Shadow @Final protected LayerLightSectionStorage storage;
    @Shadow @Final private LongOpenHashSet blockNodesToCheck;
    @Shadow @Final protected static long PULL_LIGHT_IN_ENTRY;

    @Override
    public void xycraft$checkVolume(BlockPos pos) {
        xycraft$volumesToCheck.add(pos.asLong());
    }

    @Shadow protected abstract BlockState getState(BlockPos pos);
    @Shadow protected abstract void enqueueIncrease(long pos, long entry);
    @Shadow protected abstract void enqueueDecrease(long pos, long entry);
    @Shadow protected abstract void checkNode(long pos);

    @SuppressWarnings("all")
    @Inject(method = "runLightUpdates", at = @At("HEAD"))
    private void xycraft$runLightUpdate(CallbackInfoReturnable<Integer> cir) {
        // getLevel only proceeds when the light source is a Level. Otherwise the pending set is
        // left untouched until a later pass.
        if (chunkSource.getLevel() instanceof Level level) {
            var isSkyEngine = ((Object) this) instanceof SkyLightEngine;
            var lookup = FastVolumeLookup.of(level, MachinesVolumes.Illumination);
            var mutablePos = new BlockPos.MutableBlockPos();

            var nodeIt = blockNodesToCheck.iterator();
            while (nodeIt.hasNext()) {
                var packedPos = nodeIt.nextLong();
                mutablePos.set(packedPos);
                // Each queued vanilla node contributes every position ID the Illumination lookup
                // returns for it.
                lookup.getAllPositionIDs(mutablePos).forEach(xycraft$volumesToCheck::add);
            }
            // Removing these from the vanilla queue means each position is handled once, in the
            // loop below, rather than also by vanilla processing.
            blockNodesToCheck.removeAll(xycraft$volumesToCheck);

            var it1 = xycraft$volumesToCheck.longIterator();
            while (it1.hasNext()) {
                var blockPosId = it1.nextLong();
                var section = SectionPos.blockToSection(blockPosId);
                // Positions in sections without stored light are skipped. They are still dropped
                // by the clear at the end of the pass.
                if (!storage.storingLightForSection(section)) continue;

                BlockState blockstate = this.getState(mutablePos.set(blockPosId));
                int currentValue = storage.getStoredLevel(blockPosId);
                // The sky engine does no volume logic and just rechecks the node normally.
                if (isSkyEngine) {
                    checkNode(blockPosId);
                    continue;
                }
                int i = blockstate.getLightEmission(chunkSource.getLevel(), mutablePos);
                var v = lookup.find(blockPosId).findAny();
                // Outside any volume the block falls back to a normal recheck. This is how light
                // returns to vanilla values once a volume no longer covers it.
                if (v.isEmpty()) {
                    checkNode(blockPosId);
                    continue;
                }
                var blockEmission = i > 0 && storage.lightOnInSection(section) ? i : 0;
                int volumeValue = 15;
                // Stored levels are at most 15, so with volumeValue 15 a level such as 9 takes the
                // else branch, which pulls neighbor light in. A higher stored level would first be
                // zeroed and decreased in every direction.
                if (volumeValue < currentValue) {
                    storage.setStoredLevel(blockPosId, 0);
                    enqueueDecrease(blockPosId, LightEngine.QueueEntry.decreaseAllDirections(currentValue));
                } else {
                    this.enqueueDecrease(blockPosId, PULL_LIGHT_IN_ENTRY);
                }

                if (volumeValue > 0) {
                    // The position is queued to spread level 15 outward as if it emitted light.
                    // The shape flag controls whether the block's own occlusion limits the spread.
                    enqueueIncrease(blockPosId, LightEngine.QueueEntry.increaseLightFromEmission(volumeValue, xycraft$isEmptyShape(blockstate)));
                }
            }
            xycraft$volumesToCheck.clear();
            // Trimming back to 512 stops one large burst from leaving a large table allocated.
            xycraft$volumesToCheck.trim(512);
        }
    }

    @Unique
    private boolean xycraft$isEmptyShape(BlockState blockstate) {
        return !blockstate.canOcclude() || !blockstate.useShapeForLightOcclusion();
    }

    @Unique
    @SuppressWarnings("unused")
    private int xycraft$getLowestSourceY(int x, int z) {
        ChunkSkyLightSources chunkSkyLightSources = this.xycraft$getChunkSources(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z));
        return chunkSkyLightSources == null ? Integer.MAX_VALUE : chunkSkyLightSources.getLowestSourceY(SectionPos.sectionRelative(x), SectionPos.sectionRelative(z));
    }

    @Nullable
    @Unique
    private ChunkSkyLightSources xycraft$getChunkSources(int chunkX, int chunkZ) {
        LightChunk lightchunk = this.chunkSource.getChunkForLighting(chunkX, chunkZ);
        return lightchunk != null ? lightchunk.getSkyLightSources() : null;
    }
}
