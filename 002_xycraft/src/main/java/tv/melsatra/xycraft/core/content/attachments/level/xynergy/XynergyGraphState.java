package tv.melsatra.xycraft.core.content.attachments.level.xynergy;

/**
 * Whether a graph's power totals are current (Stable) or must be recomputed on the next run of
 * the Xynergy system (Rebuild).
 */
public enum XynergyGraphState {
    Stable,
    Rebuild
}
