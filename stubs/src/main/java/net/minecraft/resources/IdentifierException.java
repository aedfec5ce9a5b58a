// Stand-in for the host's IdentifierException: thrown for malformed identifiers.
package net.minecraft.resources;

public class IdentifierException extends RuntimeException {
    public IdentifierException(String message) { super(message); }
}
