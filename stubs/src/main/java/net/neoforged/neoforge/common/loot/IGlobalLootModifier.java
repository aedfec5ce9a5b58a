// Stand-in for NeoForge's IGlobalLootModifier: changes the drops of every loot table it applies to.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /** A list, as in the host; the conditions themselves are not modelled by the stand-in: always decodes to none. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = Codec.PASSTHROUGH.listOf().xmap(list -> new LootItemCondition[0], conditions -> java.util.List.of());

    /** A modifier with its codec's registered name under "type", as modifier files hold it. */
    Codec<IGlobalLootModifier> DIRECT_CODEC = net.neoforged.neoforge.registries.NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.byNameCodec()
            .dispatch(IGlobalLootModifier::codec, java.util.function.Function.identity());

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    MapCodec<? extends IGlobalLootModifier> codec();
}
