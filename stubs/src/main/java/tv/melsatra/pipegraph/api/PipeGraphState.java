// Small replacement for the maker's pipegraph library: lifecycle state of a pipe graph.
package tv.melsatra.pipegraph.api;

public enum PipeGraphState {
    /** Created or changed; caches and buffers must be rebuilt before it moves anything. */
    DIRTY,
    /** Built and able to move content. */
    READY,
    /** Merged into another graph or removed; no longer used. */
    REMOVED
}
