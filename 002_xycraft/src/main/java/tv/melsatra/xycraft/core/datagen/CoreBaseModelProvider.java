/*
 * Model provider fixed to the core content map. It only passes the output and mod id through,
 * together with CoreContent.Map.
 */
package tv.melsatra.xycraft.core.datagen;

import net.minecraft.data.PackOutput;

import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseModelProvider;

public class CoreBaseModelProvider extends BaseModelProvider {
    public CoreBaseModelProvider(PackOutput output, String modId) {
        super(output, modId, CoreContent.Map);
    }
}
