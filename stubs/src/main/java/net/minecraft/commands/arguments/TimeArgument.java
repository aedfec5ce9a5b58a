// Stand-in for the host's TimeArgument: a duration in ticks, with optional t/s/d unit.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;
import net.minecraft.network.chat.Component;

/**
 * With no listSuggestions override, ArgumentType's default offers no suggestions; the host's
 * argument suggests the units t, s and d after a typed number.
 */
public class TimeArgument implements ArgumentType<Integer> {
    private static final SimpleCommandExceptionType ERROR_INVALID_UNIT = new SimpleCommandExceptionType(Component.translatable("argument.time.invalid_unit"));
    private static final DynamicCommandExceptionType ERROR_TICK_COUNT_TOO_LOW = new DynamicCommandExceptionType(min -> Component.translatable("argument.time.tick_count_too_low", min));
    private final int minimum;

    private TimeArgument(int minimum) { this.minimum = minimum; }

    public static TimeArgument time(int minimum) { return new TimeArgument(minimum); }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        float value = reader.readFloat();
        String unit = reader.readUnquotedString();
        int factor = switch (unit) {
            case "", "t" -> 1;
            case "s" -> 20;
            case "d" -> 24000;
            default -> throw ERROR_INVALID_UNIT.createWithContext(reader);
        };
        int ticks = Math.round(value * factor);
        if (ticks < minimum) throw ERROR_TICK_COUNT_TOO_LOW.createWithContext(reader, minimum);
        return ticks;
    }

    @Override public Collection<String> getExamples() { return List.of("0d", "0s", "0t", "0"); }
}
