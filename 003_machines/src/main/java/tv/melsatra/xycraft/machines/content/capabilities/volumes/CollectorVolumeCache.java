/*
 * Per-level cache of volumes anchored on Collector blocks, with the volume size taken from the
 * Collector range setting. register attaches a new cache to each level as it is created, and
 * of(level) fetches it back. The nested record ties a position to the Collector block so the base
 * cache can recognise its anchors.
 */
package tv.melsatra.xycraft.machines.content.capabilities.volumes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.capabilities.volumes.AnchoredVolumeCache;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesContent;

@AutoRegisterCapability
public class CollectorVolumeCache extends AnchoredVolumeCache<CollectorVolumeCache.CollectorVolumeAnchor> {
    /**
     * Forge fills this handle in once the auto-registered capability type exists, so it must not
     * be used before registration.
     */
    public static final Capability<CollectorVolumeCache> CAPABILITY = CapabilityManager.get(new CapabilityToken<>(){});

    public CollectorVolumeCache(){
        super(CollectorVolumeAnchor.class);
    }

    public static CollectorVolumeCache of(Level level){
        // Throws IllegalStateException when the level was never given this cache by register.
        return level.getCapability(CollectorVolumeCache.CAPABILITY).orElseThrow(IllegalStateException::new);
    }

    public static void register(AttachCapabilitiesEvent<Level> event){
        // Each attach event builds a new instance, so every level has its own cache and no anchors
        // are shared between levels.
        event.addCapability(new ResourceLocation("xycraft_machines", "collector_volume_cache"), new CollectorVolumeCache());
    }

    @Override
    public CollectorVolumeAnchor createNewAnchor(BlockPos pos) {
        return new CollectorVolumeAnchor(pos);
    }

    @Override
    public int getRange() {
        // The config is read on every call rather than stored, so the current setting always
        // applies.
        return MachinesConfig.CollectorRange.get();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only CAPABILITY gets the inherited optional; every other capability gets an empty one.
        return CAPABILITY.orEmpty(cap, this.optional.cast());
    }

    public record CollectorVolumeAnchor(BlockPos pos) implements AnchoredVolumeCache.IVolumeAnchor<CollectorVolumeAnchor> {
        @Override
        public BlockPos getAnchorPos() {
            return pos();
        }

        @Override
        public Block getAnchorBlock() {
            // The anchor position is expected to hold this block.
            return MachinesContent.Collector.block();
        }
    }
}
