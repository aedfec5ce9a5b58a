// Stand-in for the host's EntitySelector: a parsed @s/@a/@p or player-name selector.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public record EntitySelector(String selector) {
    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = new ArrayList<>();
        for (ServerLevel level : source.getServer().getAllLevels()) {
            for (Player p : level.players()) if (p instanceof ServerPlayer sp) all.add(sp);
        }
        // Unlike the host, @r and bracketed selector options are not parsed here, so they fall
        // through to the exact name match.
        return switch (selector) {
            case "@s" -> source.getPlayer() != null ? List.of(source.getPlayer()) : List.of();
            case "@a", "@e" -> all;
            case "@p" -> all.stream().min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).map(List::of).orElse(List.of());
            default -> all.stream().filter(p -> p.getName().getString().equals(selector)).toList();
        };
    }
}
