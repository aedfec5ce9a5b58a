/*
 * Kinds of input and output a mode can name, each with a lowercase serialized name.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.util.StringRepresentable;

import org.apache.commons.lang3.StringUtils;

public enum IOMode implements StringRepresentable {
    Empty("empty"),
    Item("item"),
    Fluid("fluid"),
    Chemical("chemical"),
    Power("power");
    private final String name;
    /**
     * The codec reads and writes the serialized names, e.g. "fluid" for Fluid.
     */
    public static final StringRepresentable.StringRepresentableCodec<IOMode> Codec = StringRepresentable.fromEnum(IOMode::values);

    IOMode(String name) {
        this.name = name;
    }

    /**
     * The display form capitalizes the serialized name, so "chemical" prints as Chemical.
     */
    public String toString() {
        return StringUtils.capitalize(getSerializedName());
    }

    public String getSerializedName() {
        return name;
    }
}
