package tv.melsatra.xycraft.machines.content.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import java.util.function.Function;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;

import tv.melsatra.xycraft.core.content.capabilities.volumes.AnchoredVolumeCache;
import tv.melsatra.xycraft.machines.content.MachinesCommands;

/**
 * Name becomes the last literal of the command. The callback picks which volume cache to check for
 * a given level.
 */
public record VolumeCacheResetCommand(String name, Function<ServerLevel, AnchoredVolumeCache<?>> volumeCallback) implements ICommand {

    public static ICommand register(RegisterCommandsEvent event, String name, Function<ServerLevel, AnchoredVolumeCache<?>> volumeCallback) {
        // Each instance adds its own leaf under the shared xycraft volumes resetcache path, so
        // several caches can be registered side by side.
        return new VolumeCacheResetCommand(name, volumeCallback).register(event.getDispatcher(), event.getCommandSelection(), event.getBuildContext());
    }

    public ICommand register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context) {
        dispatcher.register(Commands.m_82127_("xycraft")
                .requires(MachinesCommands::op)
                .then(
                        Commands.m_82127_("volumes")
                                .then(
                                        Commands.m_82127_("resetcache")
                                                .then(
                                                        Commands.m_82127_(name())
                                                                .executes((ctx) -> {
                                                                    Entity sourceEntity = ctx.getSource().m_81373_();
                                                                    // Only a player source gets any effect. Console or
                                                                    // block sources skip the reset entirely yet still
                                                                    // return success.
                                                                    if (sourceEntity instanceof Player player) {
                                                                        ServerLevel level = ctx.getSource().m_81372_();
                                                                        // Revalidates the cache of the source's own level
                                                                        // only. The result is taken as the number of volumes
                                                                        // removed.
                                                                        int count = volumeCallback().apply(level).revalidate(level);

                                                                        if (count > 0) {
                                                                            player.m_213846_(Component.m_237113_("Removed %d volumes".formatted(count)));
                                                                        } else {
                                                                            player.m_213846_(Component.m_237113_("All volumes validated."));
                                                                        }

                                                                    }
                                                                    // Success is returned whether or not anything was
                                                                    // removed or run.
                                                                    return Command.SINGLE_SUCCESS;
                                                                })
                                                )
                                )
                )
        );
        return this;
    }
}
