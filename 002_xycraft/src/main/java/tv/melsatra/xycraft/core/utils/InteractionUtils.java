/*
 * Returns SUCCESS on the client and SUCCESS_SERVER on the server. The Level overload reads the
 * side from isClientSide.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;

public final class InteractionUtils {
    public static InteractionResult sidedSuccess(boolean isClient) {
        return isClient ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    public static InteractionResult sidedSuccess(Level level) {
        return sidedSuccess(level.isClientSide());
    }

    private InteractionUtils() {}
}
