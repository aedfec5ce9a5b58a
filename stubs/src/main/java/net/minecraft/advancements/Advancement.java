// Stand-in for the host's Advancement: parent, criteria and requirements (never granted here).
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, Map<String, Criterion<?>> criteria) {
    public static class Builder {
        public static Builder advancement() { return new Builder(); }

        public static Builder recipeAdvancement() { return new Builder(); }
    }
}
