/*
 * Registers a subcommand for one volume type, xycraft volumes resetcache <name>. Its callback runs
 * revalidate on the lookup for the caller's own level and reports the count back to the calling
 * player. revalidate filters the lookup with anchorValid and each volume's own state check, then
 * announces each removal.
 */
package tv.melsatra.xycraft.machines.content.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;

import java.util.function.Predicate;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.registry.DeferredVolume;
import tv.melsatra.volumetrics.registry.IVolume;
import tv.melsatra.xycraft.core.content.commands.ICommand;

/**
 * Name becomes the last literal of the command. The volume picks which lookup to check for a
 * given level; anchorValid tells whether the block at a volume's anchor still supports it.
 */
public record VolumeCacheResetCommand(String name, DeferredVolume<?> volume, Predicate<BlockState> anchorValid) implements ICommand {

    /**
     * Builds an instance for one volume and registers it from the event. Calling it for several
     * names adds sibling nodes under the same resetcache literal, since the dispatcher merges
     * literals of the same name.
     */
    public static ICommand register(RegisterCommandsEvent event, String name, DeferredVolume<?> volume, Predicate<BlockState> anchorValid) {
        return new VolumeCacheResetCommand(name, volume, anchorValid).register(event.getDispatcher(), event.getCommandSelection(), event.getBuildContext());
    }

    public ICommand register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context) {
        // The whole branch requires ICommand::gamemaster from the core command interface, not the
        // ICommand in this package.
        dispatcher.register(Commands.literal("xycraft")
                .requires(ICommand::gamemaster)
                .then(
                        Commands.literal("volumes")
                                .then(
                                        Commands.literal("resetcache")
                                                .then(
                                                        Commands.literal(name())
                                                                .executes((ctx) -> {
                                                                    Entity sourceEntity = ctx.getSource().getEntity();
                                                                    // Only a player source runs the revalidation. Any
                                                                    // other source, such as the console, does nothing
                                                                    // yet still gets SINGLE_SUCCESS.
                                                                    if (sourceEntity instanceof Player player) {
                                                                        ServerLevel level = ctx.getSource().getLevel();
                                                                        // Revalidates the lookup of the source's own level
                                                                        // only. The result is the number of volumes
                                                                        // removed.
                                                                        int count = revalidate(level, FastVolumeLookup.of(level, volume()), anchorValid());

                                                                        // A zero count means every volume passed both
                                                                        // checks.
                                                                        if (count > 0) {
                                                                            player.sendSystemMessage(Component.literal("Removed %d volumes".formatted(count)));
                                                                        } else {
                                                                            player.sendSystemMessage(Component.literal("All volumes validated."));
                                                                        }

                                                                    }
                                                                    return Command.SINGLE_SUCCESS;
                                                                })
                                                )
                                )
                )
        );
        return this;
    }

    /**
     * Removes every volume whose anchor block no longer supports it, tells the clients, and
     * returns how many were removed. Anchors in unloaded chunks are read as they are stored.
     */
    private static <T extends IVolume> int revalidate(ServerLevel level, FastVolumeLookup<T> lookup, Predicate<BlockState> anchorValid) {
        // Each volume's anchor state is read once and must pass both the supplied predicate and
        // the volume's own isStateValid; failing either one removes it.
        var removed = lookup.remove(v -> {
            var state = level.getBlockState(v.getPos());
            return !anchorValid.test(state) || !v.isStateValid(state);
        });
        // Broadcasts happen only after the whole removal, one per removed volume; an empty result
        // sends nothing and returns 0.
        for (var v : removed) lookup.broadcastRemoval(level, v);
        return removed.size();
    }
}
