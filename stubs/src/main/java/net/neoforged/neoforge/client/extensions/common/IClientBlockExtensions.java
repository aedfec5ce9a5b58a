// Stand-in for NeoForge's IClientBlockExtensions: client-side hooks of a block (particles etc.).
package net.neoforged.neoforge.client.extensions.common;

public interface IClientBlockExtensions {
    IClientBlockExtensions DEFAULT = new IClientBlockExtensions() {};
}
