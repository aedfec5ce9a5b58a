/*
 * Adds /xycraft debug blockstates. The command copies every entry of the block-state registry into
 * a list and hands it to a worker thread, which writes a count report to
 * debug_logs/block_states.json. The report groups states first by namespace and then by block. The
 * executor joins that thread, so the log line and chat feedback only follow once the writer has
 * returned; if the wait is interrupted they are skipped.
 */
package tv.melsatra.xycraft.core.content.commands;

import com.mojang.brigadier.CommandDispatcher;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.utils.StreamUtils;

public record BlockStateDebugCommand() implements ICommand
{
    /**
     * Entry point for the command-registration event: it builds an instance and registers its tree
     * with the event's dispatcher, selection and build context.
     */
    public static ICommand register(RegisterCommandsEvent event)
    {
        return new BlockStateDebugCommand()
                .register(event.getDispatcher(), event.getCommandSelection(), event.getBuildContext());
    }

    @Override
    public ICommand register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context)
    {
        // Brigadier merges this root literal with other commands registered under "xycraft", so
        // only the debug blockstates branch is added here; gamemaster limits it to game-master
        // permission.
        dispatcher.register(
                Commands.literal("xycraft")
                        .requires(ICommand::gamemaster)
                        .then(
                                Commands.literal("debug").then(
                                        Commands.literal("blockstates")
                                                .executes(ctx -> {
                                                    var source = ctx.getSource();
                                                    // Only player sources trigger the dump; from the
                                                    // console or a command block nothing is written and
                                                    // the command still returns 1.
                                                    if (source.getPlayer() != null)
                                                    {
                                                        final var blockStates = new ArrayList<BlockState>();
                                                        // The worker thread reads this list rather than the
                                                        // registry itself.
                                                        Block.BLOCK_STATE_REGISTRY.forEach(blockStates::add);
                                                        final var count = Block.BLOCK_STATE_REGISTRY.size();
                                                        final var thread  = writeStateThread(blockStates);
                                                        // Joining blocks the command until the worker
                                                        // finishes, so the feedback below follows a
                                                        // completed write attempt; an interrupt returns 0
                                                        // with a warning and no success message.
                                                        try { thread.join(); } catch (InterruptedException e)
                                                        {
                                                            Debug.warn("Blockstate Debug Mapper was interrupted. This could result in some odd results.");
                                                            return 0;
                                                        }
                                                        // Recomputes the writer's path for the log line;
                                                        // getOrCreateGameRelativePath creates the debug_logs
                                                        // directory when it is missing.
                                                        Debug.log("blockstates %d written to `%s`".formatted(count, FMLPaths.getOrCreateGameRelativePath(FMLPaths.GAMEDIR.get().resolve("debug_logs")).resolve("block_states.json")));
                                                        source.sendSuccess(() -> Component.translatable("xycraft.commands.debug.blockstates", count), true);
                                                    }
                                                    return 1;
                                                })
                                )
                        )
        );
        return this;
    }

    /**
     * One entry of a "states" array: a JSON object with a single key, e.g. name example:block and
     * count 16 print as {"example:block": 16}.
     */
    record StateCount(String name, int count)
    {
        @Override
        public String toString()
        {
            return "{\"" + name + "\": " + count + "}";
        }
    }

    /**
     * Starts and returns a thread named DebugStates that writes the report; the caller is
     * responsible for joining it. FileWriter truncates any earlier block_states.json.
     */
    private static Thread writeStateThread(ArrayList<BlockState> blockStates)
    {
        final Thread thread = new Thread(() -> {
            StreamUtils.execute(() -> {
                try (var writer = new FileWriter(FMLPaths.getOrCreateGameRelativePath(FMLPaths.GAMEDIR.get().resolve("debug_logs")).resolve("block_states.json").toFile()))
                {
                    // Groups states by registry namespace, then orders groups by descending state
                    // count, so a namespace with 5000 states precedes one with 300; ties come out
                    // of a hash map and have no defined order.
                    var sortedGroups = blockStates.parallelStream()
                            .collect(Collectors.groupingBy(state -> BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace()))
                            .entrySet().stream()
                            .sorted(Comparator.<Map.Entry<String, List<BlockState>>>comparingInt(o -> o.getValue().size())
                                    .reversed())
                            .toList();
                    writer.write("{\n");
                    writer.write("\t\"total\": " + blockStates.size() + ",\n");
                    // Comma guard: every namespace object after the first is preceded by ",\n", so
                    // the enclosing object gets no trailing comma.
                    boolean continuing = false;
                    for (var entry : sortedGroups)
                    {
                        if (continuing)
                        {
                            writer.write(",\n");
                        }
                        writer.write("\t\""+entry.getKey()+"\":{ \n");
                        writer.write("\t\t\"total_count\": "+entry.getValue().size()+",\n");
                        writer.write("\t\t\"states\": [\n");
                        // Within a namespace, states are regrouped by block and sorted by
                        // descending count; each block becomes a tab-indented StateCount string,
                        // passed to StreamUtils.concatenateString with ",\n" as separator.
                        final var values = StreamUtils.concatenateString(entry.getValue().stream()
                                .collect(Collectors.groupingBy(BlockBehaviour.BlockStateBase::getBlock))
                                .entrySet()
                                .stream()
                                        .sorted(Comparator.<Map.Entry<Block, List<BlockState>>>comparingInt(o -> o.getValue().size())
                                                .reversed())
                                .map(blockListEntry -> new StateCount(blockListEntry.getKey().builtInRegistryHolder().getRegisteredName(),
                                                blockListEntry.getValue().size()))
                                .map(StateCount::toString)
                                .map(s -> "\t\t\t" + s), ",\n");
                        writer.write(values);
                        // Closes the states array and the namespace object without a comma; the
                        // next iteration adds it when needed.
                        writer.write("\n\t\t]\n\t}");
                        continuing = true;
                    }
                    writer.write("\n}");
                } catch (IOException e)
                {
                    // IOExceptions are rewrapped as unchecked exceptions inside the worker thread;
                    // they are not passed to the command thread.
                    throw new RuntimeException(e);
                }
            });
        });
        thread.setName("DebugStates");
        thread.start();
        return thread;
    }
}
