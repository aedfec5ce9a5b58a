// Stand-in for the host's Advancement: parent, criteria and requirements (never granted here).
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, Map<String, Criterion<?>> criteria) {
    public static class Builder {
        private Optional<Identifier> parent = Optional.empty();
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

        public static Builder advancement() { return new Builder(); }

        public static Builder recipeAdvancement() { return new Builder(); }

        public Builder parent(Identifier parent) {
            this.parent = Optional.of(parent);
            return this;
        }

        public Builder parent(AdvancementHolder parent) { return parent(parent.id()); }

        public Advancement build() { return new Advancement(parent, Map.copyOf(criteria)); }

        public AdvancementHolder build(Identifier id) { return new AdvancementHolder(id, build()); }
    }
}
