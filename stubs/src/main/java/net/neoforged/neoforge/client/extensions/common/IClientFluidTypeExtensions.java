// Stand-in for NeoForge's IClientFluidTypeExtensions: client-side hooks of a fluid type; the project uses the defaults.
package net.neoforged.neoforge.client.extensions.common;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {};
}
