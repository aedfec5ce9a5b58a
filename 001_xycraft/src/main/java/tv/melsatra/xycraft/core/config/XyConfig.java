/*
 * Base for the mod's config holders. Each subclass passes its side and short name, builds its spec
 * in its own constructor, and returns that spec from getSpec. register then files the spec with
 * the active mod container, inside a shared xycraft config folder.
 */
package tv.melsatra.xycraft.core.config;

import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

import tv.melsatra.xycraft.core.utils.IRegister;

public abstract class XyConfig implements IRegister {
    private final ModConfig.Type _type;
    private final String _path;

    public XyConfig (final ModConfig.Type type, final String path) {
        _type = type;
        _path = path;
    }

    public abstract ModConfigSpec getSpec ();

    @Override
    public void register (final ModLoadingContext context) {
        // Creates config/xycraft first, so the relative file name below points into a folder that
        // exists.
        FMLPaths.getOrCreateGameRelativePath(FMLPaths.CONFIGDIR.get().resolve("xycraft"));
        // The file name joins the path and the type's extension, so SERVER with "core" gives
        // xycraft/core-server.toml.
        context
                .getActiveContainer()
                .registerConfig(_type, getSpec(), "xycraft/%s-%s.toml".formatted(_path, _type.extension()));
    }
}
