// Stand-in for the host's TagEntry: one line of a tag file (an element or #tag, required or optional).
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagEntry(Identifier id, boolean tag, boolean required) {
    public static TagEntry element(Identifier id) { return new TagEntry(id, false, true); }
    public static TagEntry optionalElement(Identifier id) { return new TagEntry(id, false, false); }
    public static TagEntry tag(Identifier id) { return new TagEntry(id, true, true); }
    public static TagEntry optionalTag(Identifier id) { return new TagEntry(id, true, false); }

    public boolean isRequired() { return required; }

    @Override public String toString() { return (tag ? "#" : "") + id + (required ? "" : "?"); }
}
