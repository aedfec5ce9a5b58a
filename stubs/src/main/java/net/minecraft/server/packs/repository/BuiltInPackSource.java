// Stand-in for the host's BuiltInPackSource: the built-in packs' known-pack info.
package net.minecraft.server.packs.repository;

public abstract class BuiltInPackSource {
    public static final String VANILLA_ID = "vanilla";
    public static final KnownPack CORE_PACK_INFO = KnownPack.vanilla("core");
}
