/*
 * Maps each color of an enum to its block variant and falls back to the entry stored under
 * defaultColor whenever a key is null or absent; getDefault itself gives null if no block was put
 * for defaultColor.
 */
package tv.melsatra.xycraft.core.content;

import java.util.EnumMap;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.IColorSource;

public class BlockContentMap<T extends Enum<T> & IColorSource> extends EnumMap<T, BlockContent> {
    public final T defaultColor;
    public final boolean defaultOnly;

    public BlockContentMap(Class<T> keyType, T defaultColor, boolean defaultOnly) {
        super(keyType);

        this.defaultColor = defaultColor;
        this.defaultOnly = defaultOnly;
    }

    public BlockContent getDefault() {
        return get(defaultColor);
    }

    public BlockContent tryGet(@Nullable Object key) {
        if (key == null) return getDefault();

        BlockContent result = get(key);

        if (result == null) result = getDefault();

        return result;
    }
}
