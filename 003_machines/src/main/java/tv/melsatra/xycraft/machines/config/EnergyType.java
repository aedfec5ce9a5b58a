/*
 * Lists the energy systems that the machines config can select between.
 */
package tv.melsatra.xycraft.machines.config;

public enum EnergyType {
    Xynergy,
    ForgeEnergy
}
