/*
 * Holds shared texture Material constants for the cloud effect sprites, built from
 * XyCore.resourceOld paths.
 */
package tv.melsatra.xycraft.core.datagen;

import net.minecraft.client.resources.model.sprite.Material;

import tv.melsatra.xycraft.core.XyCore;

public interface CoreResources {
    Material CloudFX = new Material(XyCore.resourceOld("block/cloudfx"));
    Material CloudFXIntense = new Material(XyCore.resourceOld("block/cloudfx_intense"));
}
