/*
 * Base for module configs. Subclasses pass a config type and file stem and supply their spec.
 * register then hands that spec to the active mod container under the xycraft config subfolder.
 */
package tv.melsatra.xycraft.core.config;

import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

import tv.melsatra.xycraft.core.content.registries.IRegister;

public abstract class XyConfig implements IRegister {
    private final ModConfig.Type _type;
    private final String _path;

    public XyConfig(ModConfig.Type type, String path) {
        _type = type;
        _path = path;
    }

    public abstract ModConfigSpec getSpec();

    @Override
    public void register(ModLoadingContext context) {
        // Configs live in their own subfolder of the config directory
        FMLPaths.getOrCreateGameRelativePath(FMLPaths.CONFIGDIR.get().resolve("xycraft"));
        // The file name is path-extension.toml inside xycraft; for example, path "core" with
        // CLIENT gives xycraft/core-client.toml.
        context.getActiveContainer().registerConfig(_type, getSpec(), "xycraft/%s-%s.toml".formatted(_path, _type.extension()));
    }
}
