package tv.melsatra.xycraft.machines.content.xynergy;

/**
 * The phase of the xynergy network's upkeep; the tick system does the work of the current phase
 * and then moves to the next, wrapping around.
 */
public enum XynergyNetworkState {
    /**
     * Node values are checked against the world again.
     */
    Revalidate,
    /**
     * Nothing is done this pass.
     */
    Idle,
    /**
     * Values marked dirty are cleaned up.
     */
    Clean;

    private static final XynergyNetworkState[] VALUES = values();

    public XynergyNetworkState next() {
        return VALUES[(ordinal() + 1) % VALUES.length];
    }
}
