/*
 * Holds a level-render-stage event handler whose body does no work.
 */
package tv.melsatra.xycraft.machines.client.render;

import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

public class FluidPipeRenderer {
    public static void onRenderLevel(RenderLevelStageEvent event) {
    }
}
