// Stand-in for the host's KnownPack: a pack identified by namespace, id and version.
package net.minecraft.server.packs.repository;

public record KnownPack(String namespace, String id, String version) {
    public static final String VANILLA_NAMESPACE = "minecraft";

    public static KnownPack vanilla(String id) { return new KnownPack(VANILLA_NAMESPACE, id, "1.21.11"); }

}
