// Stand-in for the host's ContextKeySet: which context keys are required and which are allowed.
package net.minecraft.util.context;

import com.google.common.collect.Sets;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContextKeySet {
    private final Set<ContextKey<?>> required;
    private final Set<ContextKey<?>> allowed;

    ContextKeySet(Set<ContextKey<?>> required, Set<ContextKey<?>> allowed) {
        this.required = Set.copyOf(required);
        this.allowed = Set.copyOf(Sets.union(required, allowed));
    }

    public static Builder builder() { return new Builder(); }

    @Override public String toString() { return "[" + required + " / " + allowed + "]"; }

    public static class Builder {
        private final Set<ContextKey<?>> required = new LinkedHashSet<>();
        private final Set<ContextKey<?>> optional = new LinkedHashSet<>();

        public Builder required(ContextKey<?> key) {
            if (optional.contains(key)) throw new IllegalArgumentException("Parameter " + key + " is already optional");
            required.add(key);
            return this;
        }

        public Builder optional(ContextKey<?> key) {
            if (required.contains(key)) throw new IllegalArgumentException("Parameter " + key + " is already required");
            optional.add(key);
            return this;
        }

        public ContextKeySet build() { return new ContextKeySet(required, optional); }
    }
}
