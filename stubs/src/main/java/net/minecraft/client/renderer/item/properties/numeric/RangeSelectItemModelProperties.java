// Stand-in for the host's RangeSelectItemModelProperties: property types by id, and the dispatch codec.
package net.minecraft.client.renderer.item.properties.numeric;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.resources.Identifier;

public final class RangeSelectItemModelProperties {
    /**
     * Nothing is ever registered in this map, so no property type can be encoded or decoded,
     * unlike the host, which registers its properties.
     */
    private static final BiMap<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> TYPES = HashBiMap.create();

    public static final Codec<RangeSelectItemModelProperty> CODEC =
            Identifier.CODEC.dispatch("property", p -> TYPES.inverse().get(p.type()), TYPES::get);

    private RangeSelectItemModelProperties() {
    }
}
