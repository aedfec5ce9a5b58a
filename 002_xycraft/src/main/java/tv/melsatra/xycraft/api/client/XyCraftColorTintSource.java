/*
 * Supplies an item tint from one XyCraftColors entry, optionally dimmed, and ignores the stack,
 * level and entity it is given. MAP_CODEC reads it from item model data and, through type(), is
 * also the codec used to write it back.
 */
package tv.melsatra.xycraft.api.client;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.utils.XyCraftColors;

public record XyCraftColorTintSource(XyCraftColors color, boolean dim) implements ItemTintSource {

    /**
     * Shorthand for the undimmed tint of a color.
     */
    public XyCraftColorTintSource(final XyCraftColors color) {
        this(color, false);
    }

    public static final Identifier ID = XyCraftAPI.resource("xycraft_color");

    /**
     * Both fields are optional, so an empty object decodes to Blue with dim false.
     */
    @SuppressWarnings("UnusedVariable")
    public static final MapCodec<XyCraftColorTintSource> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            XyCraftColors.CODEC.optionalFieldOf("color", XyCraftColors.Blue).forGetter(XyCraftColorTintSource::color),
            Codec.BOOL.optionalFieldOf("dim", false).forGetter(XyCraftColorTintSource::dim)
    ).apply(instance, XyCraftColorTintSource::new));

    @Override
    public int calculate(final ItemStack stack, final @Nullable ClientLevel level, final @Nullable LivingEntity entity) {
        // Passes 0.3 as the brightness when dim, and 1.0 otherwise, to ARGB.setBrightness.
        return ARGB.setBrightness(color.getColor(), dim ? 0.3f : 1.0f);
    }

    @Override
    public MapCodec<? extends ItemTintSource> type() {
        return MAP_CODEC;
    }
}
