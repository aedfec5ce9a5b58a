/*
 * Lists the two energy handling choices read from the server config.
 */
package tv.melsatra.xycraft.core.config;

public enum EnergyParadigm {
    Neo,
    Xynergy
}
