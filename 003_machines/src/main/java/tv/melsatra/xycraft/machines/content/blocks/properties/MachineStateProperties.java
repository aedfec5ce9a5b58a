/*
 * Shared block-state properties for machines, declared as interface constants so every user reads
 * the same property instances. Each quoted string is the property's name. The enum properties take
 * their allowed values from the listed enum classes, which serialize through their
 * StringRepresentable names.
 */
package tv.melsatra.xycraft.machines.content.blocks.properties;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public interface MachineStateProperties {
    EnumProperty<MachineStatusColors> Status = EnumProperty.m_61587_("status", MachineStatusColors.class);
    EnumProperty<IOMode> IOMode = EnumProperty.m_61587_("io_mode", IOMode.class);
    BooleanProperty Connected = BooleanProperty.m_61465_("connected");
    EnumProperty<FluidMode> FluidMode = EnumProperty.m_61587_("fluid_mode", FluidMode.class);
    BooleanProperty Initialized = BooleanProperty.m_61465_("initialized");
    BooleanProperty FluidBalance = BooleanProperty.m_61465_("fluid_balance");
}
