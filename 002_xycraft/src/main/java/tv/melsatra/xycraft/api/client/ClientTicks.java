/*
 * Reads the client level renderer's tick counter, either raw, plus a given partial tick, or plus
 * the delta tracker's game-time partial tick.
 */
package tv.melsatra.xycraft.api.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;

public final class ClientTicks {
    public static int of() {
        return Minecraft.getInstance().levelRenderer.getTicks();
    }

    public static float with(float partialTick) {
        // With 100 ticks and partialTick 0.25 this returns 100.25.
        return of() + partialTick;
    }

    public static float smooth() {
        final DeltaTracker delta = Minecraft.getInstance().getDeltaTracker();
        return of() + delta.getGameTimeDeltaPartialTick(false);
    }

    private ClientTicks() {}
}
