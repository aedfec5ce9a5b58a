/*
 * Builds control commands for tick systems under /xycraft systems <name>. The enabled and
 * frequency literals report the current setting and, when given an argument, change it on the data
 * fetched for the source's level. Systems come from two places: the TICK_SYSTEMS registry, named
 * by the path of each key, and CoreSystems.MapRegistry, named by each entry's toString. Each entry
 * registers its own xycraft tree, which Brigadier merges into one. Commands exist only for entries
 * present when register runs.
 */
package tv.melsatra.xycraft.core.content.commands;

import com.google.common.base.CaseFormat;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.TimeArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.core.content.registries.CoreSystems;

public record SystemCommand() implements ICommand
{
    /**
     * Event-facing entry point that builds an instance and registers both sets of system commands.
     */
    public static ICommand register(RegisterCommandsEvent event)
    {
        return new SystemCommand()
                .register(event.getDispatcher(), event.getCommandSelection(), event.getBuildContext());
    }

    @Override
    public ICommand register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context)
    {
        // One dispatcher registration per registered tick system; the lambdas capture that system
        // and its key, so each executor acts only on its own system.
        XyCraftAPI.Registries.TICK_SYSTEMS.stream().forEach(system -> {
            var key = XyCraftAPI.Registries.TICK_SYSTEMS.getKey(system);
            // Only the path becomes the literal, so keys from different namespaces with the same
            // path land on one node, and the later registration's executors replace the earlier
            // ones; feedback still shows the full key.
            var id = key.getPath();
            dispatcher.register(
                    Commands.literal("xycraft")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .then(
                                    Commands.literal("systems")
                                            .then(Commands.literal(id)
                                                    .then(Commands.literal("enabled").executes(ctx -> {
                                                        var source = ctx.getSource();
                                                        // The query fetches this level's data and changes
                                                        // nothing.
                                                        var data = system.getSystemInfoData(source.getLevel());
                                                        var isEnabled = data.enabled();
                                                        source.sendSuccess(() -> Component.translatable("xycraft.commands.system.enabled", key.toString(), isEnabled ? "enabled" : "disabled").withColor(0xAAAAAAAA), true);
                                                        return 1;
                                                    })
                                                            .then(Commands.argument("enabled", BoolArgumentType.bool())
                                                                    .suggests((commandStack, builder) -> SharedSuggestionProvider.suggest(new String[]{"false", "true"}, builder))
                                                                    .executes(commandStack -> {
                                                                        var value = BoolArgumentType.getBool(commandStack, "enabled");
                                                                        var data = system.getSystemInfoData(commandStack.getSource().getLevel());
                                                                        // Writes to the data object returned for this level;
                                                                        // the result is 1 after enabling and 0 after
                                                                        // disabling, so a caller capturing the result sees
                                                                        // the new state.
                                                                        data.setEnabled(value);
                                                                        commandStack.getSource().sendSuccess(() -> Component.translatable("xycraft.commands.system.enabled", key.toString(), value ? "enabled" : "disabled").withColor(0xAAAAAAAA), true);
                                                                        return data.enabled() ? 1 : 0;
                                                                    })
                                                            )
                                                    )
                                                    .then(Commands.literal("frequency")
                                                            .executes(ctx -> {
                                                                // Reports the stored frequency unchanged; the result
                                                                // is always 1.
                                                                var data = system.getSystemInfoData(ctx.getSource().getLevel());
                                                                var freq = data.frequency();
                                                                ctx.getSource().sendSuccess(() -> Component.translatable("xycraft.commands.system.frequency", key.toString(), freq).withColor(0xAAAAAAAA), true);
                                                                return 1;
                                                            })
                                                            .then(Commands.argument("frequency", TimeArgument.time(1))
                                                                    .suggests((commandStack, builder) -> SharedSuggestionProvider.suggest(new String[]{"1s", "5t", "%dt".formatted(system.getSystemInfoData(commandStack.getSource().getLevel()).frequency())}, builder))
                                                                    .executes(commandStack -> {
                                                                        // Clamps the tick count into 1..10000: 1d parses to
                                                                        // 24000 and is stored as 10000, while 1s stays 20.
                                                                        var value = Mth.clamp(IntegerArgumentType.getInteger(commandStack, "frequency"), 1, 10000);
                                                                        var data = system.getSystemInfoData(commandStack.getSource().getLevel());
                                                                        data.setFrequency(value);
                                                                        commandStack.getSource().sendSuccess(() -> Component.translatable("xycraft.commands.system.frequency", key.toString(), value).withColor(0xAAAAAAAA), true);
                                                                        // Returns the stored frequency, narrowed to int, as
                                                                        // the command result.
                                                                        return (int) data.frequency();
                                                                    })
                                                            )
                                                    )
                                            )
                            ));
        });

        // Second pass, for the map systems from CoreSystems.MapRegistry: the tree has the same
        // shape, but names come from toString and settings from getData.
        CoreSystems.MapRegistry.stream().forEach(system -> {
            dispatcher.register(
                    Commands.literal("xycraft")
                            .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                            .then(
                                    Commands.literal("systems")
                                            .then(Commands.literal(system.toString())
                                                    .then(Commands.literal("enabled").executes(ctx -> {
                                                        var source = ctx.getSource();
                                                        // Read-only query of this level's map-system data;
                                                        // the result is always 1.
                                                        var data = system.getData(source.getLevel());
                                                        var isEnabled = data.enabled();
                                                        source.sendSuccess(() -> Component.translatable("xycraft.commands.system.enabled", CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, system.toString()), isEnabled ? "enabled" : "disabled").withColor(0xAAAAAAAA), true);
                                                        return 1;
                                                    })
                                                            .then(Commands.argument("enabled", BoolArgumentType.bool())
                                                                    .suggests((commandStack, builder) -> SharedSuggestionProvider.suggest(new String[]{"false", "true"}, builder))
                                                                    .executes(commandStack -> {
                                                                        var value = BoolArgumentType.getBool(commandStack, "enabled");
                                                                        var data = system.getData(commandStack.getSource().getLevel());
                                                                        // Same contract as the tick-system branch: 1 after
                                                                        // enabling, 0 after disabling.
                                                                        data.setEnabled(value);
                                                                        commandStack.getSource().sendSuccess(() -> Component.translatable("xycraft.commands.system.enabled", CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, system.toString()), value ? "enabled" : "disabled").withColor(0xAAAAAAAA), true);
                                                                        return data.enabled() ? 1 : 0;
                                                                    })
                                                            )
                                                    )
                                                    .then(Commands.literal("frequency")
                                                            .executes(ctx -> {
                                                                // Reports the stored frequency without changing it.
                                                                var data = system.getData(ctx.getSource().getLevel());
                                                                var freq = data.frequency();
                                                                ctx.getSource().sendSuccess(() -> Component.translatable("xycraft.commands.system.frequency", CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, system.toString()), freq).withColor(0xAAAAAAAA), true);
                                                                return 1;
                                                            })
                                                            .then(Commands.argument("frequency", TimeArgument.time(1))
                                                                    .suggests((commandStack, builder) -> SharedSuggestionProvider.suggest(new String[]{"1s", "5t", "%dt".formatted(system.getData(commandStack.getSource().getLevel()).frequency())}, builder))
                                                                    .executes(commandStack -> {
                                                                        // Same 1..10000 tick clamp as for tick systems, so
                                                                        // 2d (48000 ticks) is stored as 10000.
                                                                        var value = Mth.clamp(IntegerArgumentType.getInteger(commandStack, "frequency"), 1, 10000);
                                                                        var data = system.getData(commandStack.getSource().getLevel());
                                                                        data.setFrequency(value);
                                                                        commandStack.getSource().sendSuccess(() -> Component.translatable("xycraft.commands.system.frequency", CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, system.toString()), value).withColor(0xAAAAAAAA), true);
                                                                        // Returns the stored frequency, narrowed to int.
                                                                        return (int) data.frequency();
                                                                    })
                                                            )
                                                    )
                                            )
                            ));
        });
        return this;
    }
}
