/*
 * Adds the system command and then the stage command, handing the same commands event to each
 * command's register method.
 */
package tv.melsatra.xycraft.core.content.registries;

import net.neoforged.neoforge.event.RegisterCommandsEvent;

import tv.melsatra.xycraft.core.content.commands.StageCommand;
import tv.melsatra.xycraft.core.content.commands.SystemCommand;

public class CoreCommands {
  public static void registerCommands(RegisterCommandsEvent event){
    SystemCommand.register(event);
    StageCommand.register(event);
  }
}
