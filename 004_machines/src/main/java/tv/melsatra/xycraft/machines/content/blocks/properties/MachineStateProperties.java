/*
 * Gathers the block state properties that machine blocks share, so each block refers to one
 * property instance by constant name instead of creating its own. Property names such as "io_mode"
 * and "fluid_mode" become the keys in saved block states and blockstate files.
 */
package tv.melsatra.xycraft.machines.content.blocks.properties;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;

public interface MachineStateProperties {
    /**
     * Reuses the core module's status property, so machine blocks and core code work with the same
     * property object.
     */
    EnumProperty<MachineStatus> Status = MachineStatus.PROPERTY;
    EnumProperty<IOMode> IOMode = EnumProperty.create("io_mode", IOMode.class);
    BooleanProperty Connected = BooleanProperty.create("connected");
    EnumProperty<FluidMode> FluidMode = EnumProperty.create("fluid_mode", FluidMode.class);
    BooleanProperty Initialized = BooleanProperty.create("initialized");
    BooleanProperty FluidBalance = BooleanProperty.create("fluid_balance");
}
