/*
 * Contract for a command that adds its nodes to a dispatcher given the selection and build
 * context; BuildCommand returns itself after registering.
 */
package tv.melsatra.xycraft.machines.content.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public interface ICommand {
    ICommand register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context);
}
