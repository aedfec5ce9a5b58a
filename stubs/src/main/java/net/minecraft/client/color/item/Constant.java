// Stand-in for the host's constant item tint.
package net.minecraft.client.color.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public record Constant(int value) implements ItemTintSource {
    /**
     * Reads the colour only as a single int, whereas the host's codec also accepts it as a list of
     * RGB components.
     */
    public static final MapCodec<Constant> MAP_CODEC = Codec.INT.fieldOf("value").xmap(Constant::new, Constant::value);

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity) {
        return value;
    }

    @Override
    public MapCodec<Constant> type() {
        return MAP_CODEC;
    }
}
