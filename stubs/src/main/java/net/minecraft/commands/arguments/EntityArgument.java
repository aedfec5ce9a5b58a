// Stand-in for the host's EntityArgument: a target selector argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.translatable("argument.entity.notfound.player"));
    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument entities() { return new EntityArgument(false, false); }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // This stub reads only '@' and a single following character, so bracketed options such as
        // "[type=foo]" are not consumed, unlike the host's full selector parser.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            return new EntitySelector("@" + reader.read());
        }
        return new EntitySelector(reader.readUnquotedString());
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return players;
    }

    @Override public Collection<String> getExamples() { return List.of("Player", "0123", "@e", "@e[type=foo]"); }
}
