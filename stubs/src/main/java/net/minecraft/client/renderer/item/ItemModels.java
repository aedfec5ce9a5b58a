// Stand-in for the host's ItemModels: item model types by id, and the "type"-dispatched codec.
package net.minecraft.client.renderer.item;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.resources.Identifier;

public final class ItemModels {
    private static final BiMap<Identifier, MapCodec<? extends ItemModel.Unbaked>> TYPES = HashBiMap.create();

    public static final Codec<ItemModel.Unbaked> CODEC = Identifier.CODEC.dispatch("type", unbaked -> TYPES.inverse().get(unbaked.type()), TYPES::get);

    private ItemModels() {
    }
}
