/*
 * Texture materials for cloud effects and a temporary model, each pointing to a sprite under
 * block/ in the core namespace.
 */
package tv.melsatra.xycraft.core.datagen;

import net.minecraft.client.resources.model.sprite.Material;

import tv.melsatra.xycraft.core.XyCore;

public interface CoreMaterials {
    Material CloudFX       = new Material(XyCore.id("block/cloudfx"));
    Material CloudFXIntense       = new Material(XyCore.id("block/cloudfx_intense"));
    Material TEMP       = new Material(XyCore.id("block/temp_model"));
}
