// Stand-in for the host's LevelRenderState (with NeoForge's render data): per-frame extracted level data.
package net.minecraft.client.renderer.state.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.util.context.ContextKey;
import org.jspecify.annotations.Nullable;

public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
    public boolean haveGlowingEntities;
    private final Map<ContextKey<?>, Object> renderData = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getRenderData(ContextKey<T> key) {
        return (T) renderData.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getRenderDataOrDefault(ContextKey<T> key, T defaultValue) {
        return (T) renderData.getOrDefault(key, defaultValue);
    }

    public <T> void setRenderData(ContextKey<T> key, @Nullable T value) {
        if (value == null) renderData.remove(key);
        else renderData.put(key, value);
    }
}
