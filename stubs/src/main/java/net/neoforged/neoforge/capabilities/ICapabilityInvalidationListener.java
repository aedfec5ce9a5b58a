// Stand-in for the host's ICapabilityInvalidationListener: told when capabilities at a position change.
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityInvalidationListener {
    /** Returns false to be removed from the listener list. */
    boolean onInvalidate();
}
