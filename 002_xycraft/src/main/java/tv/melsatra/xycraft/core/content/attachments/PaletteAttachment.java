/*
 * Stores a map from palette index to colour, saved with CODEC and carried to the respawned entity
 * through copyOnDeath. New attachments start with two entries from create, and getOrDefault fills
 * in missing indices as they are read.
 */
package tv.melsatra.xycraft.core.content.attachments;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.api.utils.CodecUtils;
import tv.melsatra.xycraft.api.utils.XyCraftColors;

public record PaletteAttachment(Int2IntOpenHashMap Colors) {
    public static final MapCodec<PaletteAttachment> CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
                    CodecUtils.tupleOf(Codec.INT, Codec.INT, Int2IntOpenHashMap::new).fieldOf("colors").forGetter(PaletteAttachment::Colors)
            )
            .apply(builder, PaletteAttachment::new)
    );

    public static final AttachmentType.Builder<PaletteAttachment> Builder = AttachmentType.builder(PaletteAttachment::create)
            .serialize(CODEC)
            .copyOnDeath();

    /**
     * Index 0 gets XyCraftColors.Blue and index 1 gets a fixed ARGB literal. Every other index is
     * absent until getOrDefault adds it.
     */
    public static PaletteAttachment create() {
        var list = new Int2IntOpenHashMap();
        list.put(0, XyCraftColors.Blue.getColor());
        list.put(1, 0xFFFF8822);
        return new PaletteAttachment(list);
    }

    /**
     * A read can write: a missing index is stored with backupValue. For example, getOrDefault(5,
     * a) stores a, and a later getOrDefault(5, b) returns a, not b.
     */
    public int getOrDefault(int index, int backupValue) {
        if (Colors.containsKey(index)) {
            return Colors.get(index);
        } else {
            Colors.put(index, backupValue);
            return backupValue;
        }
    }
}
