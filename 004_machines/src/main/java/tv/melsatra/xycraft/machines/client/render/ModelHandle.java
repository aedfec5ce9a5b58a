/*
 * Empty class used as the type of MachinesModelBakery's static handle fields.
 */
package tv.melsatra.xycraft.machines.client.render;

public class ModelHandle {
    
}
