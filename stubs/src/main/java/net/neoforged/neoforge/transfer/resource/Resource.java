// Stand-in for the host's Resource: an immutable, amount-less kind of thing a handler stores.
package net.neoforged.neoforge.transfer.resource;

public interface Resource {
    boolean isEmpty();
}
