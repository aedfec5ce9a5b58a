/*
 * Defines the machine states a block can show through a block-state property named "status", each
 * with a serialized name and an int color. is and from both read that property from a given state.
 */
package tv.melsatra.xycraft.core.content.blocks.properties;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.apache.commons.lang3.StringUtils;

public enum MachineStatus implements StringRepresentable {
    Success("running", -1605342),
    Idle("idle", -3364318),
    Invalid("invalid", -14540254),
    Redstone("redstone", -6741470);

    public static final EnumProperty<MachineStatus> PROPERTY = EnumProperty.create("status", MachineStatus.class);

    private final String name;
    public final int Color;

    MachineStatus(String name, int color) {
        this.name = name;
        this.Color = color;
    }

    public boolean is(BlockState state) {
        return this == state.getValue(PROPERTY);
    }

    public static MachineStatus from(BlockState state) {
        return state.getValue(PROPERTY);
    }

    @Override
    public String toString() {
        // Display text comes from the serialized name, not the constant name. For example, Success
        // prints as "Running" because "running" is capitalized.
        return StringUtils.capitalize(getSerializedName());
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
