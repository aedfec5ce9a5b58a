/*
 * Lets a slot report a locked state, which FancySlot uses to refuse placing and pickup.
 */
package tv.melsatra.xycraft.core.ui.slots;

public interface LockableSlot {
    boolean isLocked();
}
