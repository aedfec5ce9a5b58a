/*
 * Four machine statuses, each carrying a fixed int in the public Color field. Each serializes by
 * lowercasing its constant name, so Success gives "success", and toString capitalizes that name
 * again.
 */
package tv.melsatra.xycraft.machines.content.blocks.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public enum MachineStatusColors implements StringRepresentable {
    Success(-1605342),
    Idle(-3364318),
    Error(-14540254),
    Off(-6741470);

    public final int Color;

    MachineStatusColors(int color) {
        Color = color;
    }

    @Override
    public String toString() {
        return StringUtils.capitalize(m_7912_());
    }

    @NotNull
    @Override
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
