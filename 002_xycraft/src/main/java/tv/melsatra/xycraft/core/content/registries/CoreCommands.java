/*
 * Registers the mod's system, stage and block-state debug commands, in that order, against the
 * RegisterCommandsEvent passed in by the caller.
 */
package tv.melsatra.xycraft.core.content.registries;

import net.neoforged.neoforge.event.RegisterCommandsEvent;

import tv.melsatra.xycraft.core.content.commands.BlockStateDebugCommand;
import tv.melsatra.xycraft.core.content.commands.StageCommand;
import tv.melsatra.xycraft.core.content.commands.SystemCommand;

public interface CoreCommands {
    static void registerCommands(final RegisterCommandsEvent event){
        SystemCommand.register(event);
        StageCommand.register(event);
        BlockStateDebugCommand.register(event);
    }
}
