package tv.melsatra.xycraft.machines.content.registries;

import net.neoforged.neoforge.event.RegisterCommandsEvent;

import tv.melsatra.xycraft.machines.content.commands.BuildCommand;
import tv.melsatra.xycraft.machines.content.commands.VolumeCacheResetCommand;

public class MachinesCommands {

    public static void registerCommands(RegisterCommandsEvent event) {
        BuildCommand.register(event);

        // Each volume kind gets its own leaf; a volume counts as valid only while its anchor
        // block is still the block that made it.
        VolumeCacheResetCommand.register(event, "light", MachinesVolumes.LightField, state -> state.is(MachinesContent.Block.LightField.block()));
        VolumeCacheResetCommand.register(event, "hover", MachinesVolumes.Hover, state -> state.is(MachinesContent.Block.HoverPylon.block()));
    }
}
