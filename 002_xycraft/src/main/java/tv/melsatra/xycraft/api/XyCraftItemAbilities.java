/*
 * Declares named item abilities that items can report to mark support for wrenching, binding and
 * rotating.
 */
package tv.melsatra.xycraft.api;

import net.neoforged.neoforge.common.ItemAbility;

public final class XyCraftItemAbilities {
    public static final ItemAbility Wrench = ItemAbility.get("wrench");
    public static final ItemAbility XynergyBinder = ItemAbility.get("xynergy_bind");
    public static final ItemAbility Rotate = ItemAbility.get("rotate");
}
