/*
 * Holds the per-frame fluid pipe render data, keyed by packed block positions or section keys,
 * that extraction fills and submission reads. The constructor is private, so KEY and the shared
 * INSTANCE are the only ways to reach it. The section render-type sets are pooled: reset clears
 * them into SectionRenderTypesCache, and extraction pops from there before making new ones.
 */
package tv.melsatra.xycraft.machines.client.render.pipe;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2FloatMap;
import it.unimi.dsi.fastutil.longs.Long2FloatOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ReferenceMap;
import it.unimi.dsi.fastutil.longs.Long2ReferenceOpenHashMap;
import it.unimi.dsi.fastutil.objects.ReferenceSet;

import java.util.ArrayDeque;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.context.ContextKey;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.machines.XyMachines;

public class FluidPipeRenderState {
    private FluidPipeRenderState() {}

    public static final ContextKey<FluidPipeRenderState> KEY = new ContextKey<>(XyMachines.id("fluid_pipes"));
    public static final FluidPipeRenderState INSTANCE = new FluidPipeRenderState();

    /**
     * Maps a section key to the render types used by pipes in it; values are typed nullable, and
     * reset skips nulls.
     */
    public final Long2ReferenceMap<@Nullable ReferenceSet<RenderType>> SectionRenderTypes = new Long2ReferenceOpenHashMap<>();
    /**
     * Pool of cleared sets waiting to be reused by the next extraction.
     */
    public final ArrayDeque<ReferenceSet<RenderType>> SectionRenderTypesCache = new ArrayDeque<>();
    public final Long2ReferenceMap<RenderType> PositionToRenderType = new Long2ReferenceOpenHashMap<>();
    public final Long2ReferenceMap<TextureAtlasSprite> PositionToSprite = new Long2ReferenceOpenHashMap<>();
    public final Long2FloatMap PositionToContentsScale = new Long2FloatOpenHashMap();
    public final Long2IntMap PositionToLightCoords = new Long2IntOpenHashMap();
    public final Long2IntMap PositionToTintColor = new Long2IntOpenHashMap();
    /**
     * Per position, a mask of the CONNECTION_* bits naming the faces toward which fluid is shown.
     */
    public final Long2ByteMap PositionToConnections = new Long2ByteOpenHashMap();

    /**
     * The sets must be moved to the pool before SectionRenderTypes.clear(), or they would be
     * dropped instead of reused.
     */
    public void reset() {
        // Cleared sets are kept for reuse by the next extraction
        for (var renderTypes : SectionRenderTypes.values()) {
            if (renderTypes == null) continue;

            renderTypes.clear();
            SectionRenderTypesCache.add(renderTypes);
        }

        SectionRenderTypes.clear();
        PositionToRenderType.clear();
        PositionToSprite.clear();
        PositionToContentsScale.clear();
        PositionToLightCoords.clear();
        PositionToTintColor.clear();
        PositionToConnections.clear();
    }
}
