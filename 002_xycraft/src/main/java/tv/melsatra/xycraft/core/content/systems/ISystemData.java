package tv.melsatra.xycraft.core.content.systems;

/**
 * Per-level settings of a level system: how often it runs and whether it runs at all. The setters
 * are used by the system command.
 */
public interface ISystemData {
    long frequency();

    boolean enabled();

    void setEnabled(boolean value);

    void setFrequency(long value);
}
