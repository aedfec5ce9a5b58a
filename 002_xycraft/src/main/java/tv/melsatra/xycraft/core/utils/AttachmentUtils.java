/*
 * Creates NeoForge attachment type builders whose data is serialized with a map codec. The first
 * overload uses a plain supplier. The second uses a holder-aware factory and passes the codec and
 * a setter to CodecUtils.holderWith, whose result becomes the serializer.
 */
package tv.melsatra.xycraft.core.utils;

import com.mojang.serialization.MapCodec;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import tv.melsatra.xycraft.api.utils.CodecUtils;

public final class AttachmentUtils {
    public static <T> AttachmentType.Builder<T> createBuilder(Supplier<T> factory, MapCodec<T> mapCodec) {
        return AttachmentType.<T>builder(factory).serialize(mapCodec);
    }

    public static <T> AttachmentType.Builder<T> createBuilder(Function<IAttachmentHolder, T> factory, MapCodec<T> mapCodec, BiConsumer<T, IAttachmentHolder> setter) {
        return AttachmentType.<T>builder(factory).serialize(CodecUtils.holderWith(mapCodec, setter));
    }

    private AttachmentUtils() {}
}
