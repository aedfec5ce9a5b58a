/*
 * Item tint that shows a favored color, taken from the entity passed in, else from the local
 * player, else XyCraftColors.Blue. The codec registered under Resource reads an optional
 * non-negative index that defaults to 0, so an entry without it still decodes.
 */
package tv.melsatra.xycraft.core.client.render.tints.item;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;

public record FavorColorItemTintSource(int index) implements ItemTintSource {
    public static final Identifier Resource = XyCraft.id("favor_color");
    public static final MapCodec<FavorColorItemTintSource> Map = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("index", 0).forGetter(FavorColorItemTintSource::index)
    ).apply(instance, FavorColorItemTintSource::new));

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity) {
        if (entity != null) {
            return FavoredColor.of(entity);
        } else {
            // With no entity, the local player's color is used; Minecraft's player field is null
            // while no world is loaded.
            final var player = Minecraft.getInstance().player;
            if (player != null) {
                return FavoredColor.of(player);
            }
        }

        // Reached only when both the entity and the local player are null.
        return XyCraftColors.Blue.getColor();
    }

    @Override
    public MapCodec<? extends ItemTintSource> type() {
        return Map;
    }
}
