// Stand-in for the host's NeoForgeExtraCodecs: extra codec helpers.
package net.neoforged.neoforge.common.util;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class NeoForgeExtraCodecs {
    private NeoForgeExtraCodecs() {
    }

    /** A set encoded as a list; decoding keeps the list order and drops duplicates. */
    public static <T> Codec<Set<T>> setOf(Codec<T> codec) {
        return codec.listOf().xmap(list -> Collections.unmodifiableSet(new LinkedHashSet<>(list)), ArrayList::new);
    }
}
