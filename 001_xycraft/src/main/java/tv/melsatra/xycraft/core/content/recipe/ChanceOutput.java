/*
 * Pairs an output item stack with a percent chance, and offers a binary serializer for network use
 * and a codec with "result" and "chance" fields.
 */
package tv.melsatra.xycraft.core.content.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.core.utils.serialization.BinarySerializer;
import tv.melsatra.xycraft.core.utils.serialization.Serializer;

public record ChanceOutput(ItemStack output, byte chance)
{
    public ChanceOutput
    {
        // The chance is clamped to 1..100: 0 or -5 become 1, and 120 becomes 100. Both decoders
        // build through this constructor, so decoded values are clamped too.
        chance = chance < 1 ? (byte)1 : chance > 100 ? (byte)100 : chance;
    }

    public static final BinarySerializer<ChanceOutput> SerDes = BinarySerializer.ofType(
            ChanceOutput::new
            ,ChanceOutput::output
            , Serializer.ITEM_STACK
            ,ChanceOutput::chance
            , Serializer.BYTE
    );

    public static final Codec<ChanceOutput> CODEC = RecordCodecBuilder.create(builder -> builder.group(
            ItemStack.CODEC.fieldOf("result").forGetter(ChanceOutput::output)
            , Codec.BYTE.fieldOf("chance").forGetter(ChanceOutput::chance)
    ).apply(builder, ChanceOutput::new));
}
