// Stand-in for the host's MetadataSectionType: a named section of a .mcmeta file with its codec.
package net.minecraft.server.packs.metadata;

import com.mojang.serialization.Codec;

public record MetadataSectionType<T>(String name, Codec<T> codec) {
    public record WithValue<T>(MetadataSectionType<T> type, T value) {
    }
}
