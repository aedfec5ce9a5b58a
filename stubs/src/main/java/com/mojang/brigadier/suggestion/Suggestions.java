// Stand-in for brigadier's Suggestions: the completions offered for one span of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.range = range;
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) return EMPTY;
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (Suggestion suggestion : suggestions) {
            start = Math.min(suggestion.getRange().getStart(), start);
            end = Math.max(suggestion.getRange().getEnd(), end);
        }
        StringRange range = new StringRange(start, end);
        List<Suggestion> sorted = new ArrayList<>();
        // Brigadier removes duplicates after widening, so suggestions that widen to equal text
        // stay here as two.
        for (Suggestion suggestion : new LinkedHashSet<>(suggestions)) {
            String text = range.get(command);
            String prefix = command.substring(range.getStart(), suggestion.getRange().getStart());
            String suffix = command.substring(suggestion.getRange().getEnd(), range.getEnd());
            sorted.add(text.isEmpty() && prefix.isEmpty() && suffix.isEmpty() ? suggestion
                    : new Suggestion(range, prefix + suggestion.getText() + suffix, suggestion.getTooltip()));
        }
        // Brigadier sorts ignoring case; this case-sensitive sort puts "Z" before "b".
        sorted.sort(null);
        return new Suggestions(range, sorted);
    }

    @Override
    public String toString() {
        return "Suggestions{range=" + range + ", suggestions=" + suggestions + "}";
    }
}
