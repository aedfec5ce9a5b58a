// Stand-in for the host's ContextKey: a named, typed key.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public class ContextKey<T> {
    private final Identifier name;

    public ContextKey(Identifier name) { this.name = name; }

    @Override public String toString() { return "<" + getClass().getSimpleName() + " " + name + ">"; }
}
