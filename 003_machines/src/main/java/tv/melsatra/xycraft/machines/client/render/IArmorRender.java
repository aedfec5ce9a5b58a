package tv.melsatra.xycraft.machines.client.render;

/**
 * Declares no members.
 */
public interface IArmorRender {
}
