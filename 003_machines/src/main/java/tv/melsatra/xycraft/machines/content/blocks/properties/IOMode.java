/*
 * Three IO kinds whose StringRepresentable name is the constant name lowercased, so Item gives
 * "item". toString capitalizes that name back, giving "Item".
 */
package tv.melsatra.xycraft.machines.content.blocks.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public enum IOMode implements StringRepresentable {
    Item,
    Fluid,
    Power;

    @Override
    public String toString() {
        return StringUtils.capitalize(m_7912_());
    }

    @NotNull
    @Override
    public String m_7912_() {
        // Locale.ROOT keeps the lowercasing the same whatever the default locale of the machine
        // running it.
        return name().toLowerCase(Locale.ROOT);
    }
}
