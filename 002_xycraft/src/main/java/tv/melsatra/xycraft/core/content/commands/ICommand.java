/*
 * Common contract for the command records: register builds a Brigadier tree on the given
 * dispatcher and returns the command itself, and the static predicates serve requires checks.
 */
package tv.melsatra.xycraft.core.content.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public interface ICommand
{
    ICommand register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context);

    static boolean gamemaster(CommandSourceStack stack)
    {
        return stack.hasPermission(Commands.LEVEL_GAMEMASTERS);
    }

    static boolean any(CommandSourceStack stack)
    {
        return true;
    }
}
