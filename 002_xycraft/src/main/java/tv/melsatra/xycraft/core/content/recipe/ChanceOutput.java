/*
 * Pairs an item stack with a percentage chance and gives it two codecs: a data codec that reads
 * the fields "result" and "chance", and a network stream codec. Both decode through the canonical
 * constructor, so loaded and received values are clamped as well.
 */
package tv.melsatra.xycraft.core.content.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public record ChanceOutput(ItemStack output, byte chance) {
    /**
     * Clamps chance to the range 1..100: a byte of 0 or -5 becomes 1, and 120 becomes 100.
     */
    public ChanceOutput { chance = chance < 1 ? 1 : chance > 100 ? 100 : chance; }

    public static final Codec<ChanceOutput> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        ItemStack.CODEC.fieldOf("result").forGetter(ChanceOutput::output),
        Codec.BYTE.fieldOf("chance").forGetter(ChanceOutput::chance)
    ).apply(inst, ChanceOutput::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ChanceOutput> STREAM_CODEC = StreamCodec.composite(
        ItemStack.OPTIONAL_STREAM_CODEC, ChanceOutput::output,
        ByteBufCodecs.BYTE, ChanceOutput::chance,
        ChanceOutput::new
    );
}
