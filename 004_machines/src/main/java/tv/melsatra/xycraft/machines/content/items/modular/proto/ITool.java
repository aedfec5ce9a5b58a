package tv.melsatra.xycraft.machines.content.items.modular.proto;

/**
 * Marks a modular item as a tool. Tool modules (IToolModule) only install into items carrying this
 * marker, such as the module-driven gauntlets and the flare rod.
 */
public interface ITool {
}
