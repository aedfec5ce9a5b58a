/*
 * Registers /xycraft stage unlock all <targets> and /xycraft stage lock all <targets>. For each
 * targeted player, they call markAs on a LevelTraveledStage for every loaded server level, with
 * true to unlock or false to lock. Both branches resolve players from the selector, loop over all
 * levels, then send feedback naming each player.
 */
package tv.melsatra.xycraft.core.content.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import tv.melsatra.xycraft.core.content.stages.LevelTraveledStage;

public record StageCommand() implements ICommand
{
    /**
     * Event-facing entry point that builds an instance and registers its tree with the event's
     * dispatcher.
     */
    public static ICommand register(RegisterCommandsEvent event)
    {
        return new StageCommand()
                .register(event.getDispatcher(), event.getCommandSelection(), event.getBuildContext());
    }

    @Override
    public ICommand register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context)
    {
        // This root literal merges with the other xycraft commands; the permission level is the
        // same one ICommand.gamemaster checks.
        dispatcher.register(
                Commands.literal("xycraft")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(
                                Commands.literal("stage")
                                        .then(Commands.literal("unlock")
                                                .then(Commands.literal("all")
                                                        .then(Commands.argument("targets", EntityArgument.entities())
                                                                .executes(ctx -> {
                                                                    var source = ctx.getSource();
                                                                    var value = EntityArgument.getPlayers(ctx, "targets");
                                                                    value.forEach(serverPlayer -> {
                                                                        // One stage per dimension: with three loaded levels,
                                                                        // each target receives three markAs(true) calls,
                                                                        // each keyed by one level's dimension.
                                                                        source.getServer().getAllLevels().forEach(level -> new LevelTraveledStage(level.dimension()).markAs(serverPlayer, true));
                                                                        // A player without a display name is still unlocked
                                                                        // but gets no feedback line.
                                                                        if (serverPlayer.getDisplayName() == null) return;
                                                                        source.sendSuccess(() -> Component.translatable("xycraft.commands.stage.unlock_all", serverPlayer.getDisplayName().getString()), true);
                                                                    });
                                                                    // Returns 1 regardless of how many players were
                                                                    // affected.
                                                                    return 1;
                                                                })
                                                        )))
                                        .then(Commands.literal("lock")
                                                .then(Commands.literal("all")
                                                        .then(Commands.argument("targets", EntityArgument.entities())
                                                                .executes(ctx -> {
                                                                    var source = ctx.getSource();
                                                                    var value = EntityArgument.getPlayers(ctx, "targets");
                                                                    value.forEach(serverPlayer -> {
                                                                        // Mirror of the unlock branch: markAs(false) for the
                                                                        // dimension of every loaded level.
                                                                        source.getServer().getAllLevels().forEach(level -> new LevelTraveledStage(level.dimension()).markAs(serverPlayer, false));
                                                                        if (serverPlayer.getDisplayName() == null) return;
                                                                        source.sendSuccess(() -> Component.translatable("xycraft.commands.stage.lock_all", serverPlayer.getDisplayName().getString()), true);
                                                                    });
                                                                    // Like unlock, the result is 1 whatever the number
                                                                    // of targets.
                                                                    return 1;
                                                                }))
                                                )
                                        )
                        )
        );
        return this;
    }
}
