/*
 * Shared identifiers in the core namespace for cloud effect entries and a temporary entry.
 */
package tv.melsatra.xycraft.core.datagen;

import net.minecraft.resources.Identifier;

import tv.melsatra.xycraft.core.XyCore;

public interface CoreIds {
    Identifier CloudFX       = XyCore.id("cloudfx");
    Identifier CloudFXIntense       = XyCore.id("cloudfx_intense");
    Identifier Temp	      = XyCore.id("temp");
}
