/*
 * Gives client-side animation time as the level renderer's tick count, optionally plus a supplied
 * partial tick or the delta tracker's current one.
 */
package tv.melsatra.xycraft.api.utils;

import net.minecraft.client.Minecraft;

public final class TicksClient {
    public static int of() {
        return Minecraft.getInstance().levelRenderer.getTicks();
    }

    public static float with(float partialTick) {
        return of() + partialTick;
    }

    public static float smooth() {
        var delta = Minecraft.getInstance().getDeltaTracker();
        return of() + delta.getGameTimeDeltaPartialTick(false);
    }

    private TicksClient() { }
}
