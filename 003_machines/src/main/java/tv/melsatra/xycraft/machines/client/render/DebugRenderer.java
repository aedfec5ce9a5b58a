/*
 * Static handler for level render stage events whose body draws nothing.
 */
package tv.melsatra.xycraft.machines.client.render;

import net.minecraftforge.client.event.RenderLevelStageEvent;

public class DebugRenderer {
    public static void onDebugRenderLightField(RenderLevelStageEvent event) {
    }
}
