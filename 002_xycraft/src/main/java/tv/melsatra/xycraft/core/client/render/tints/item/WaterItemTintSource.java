/*
 * Item tint that colors with the water fluid's tint source, with alpha forced to 0xFF. When both a
 * level and an entity are given, the color is sampled at the entity's block position. Otherwise
 * the position-free color of water's default fluid state is used. A missing tint source gives -1,
 * opaque white.
 */
package tv.melsatra.xycraft.core.client.render.tints.item;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.utils.ClientFluidUtils;

public record WaterItemTintSource() implements ItemTintSource {
    public static final Identifier Resource = XyCraft.id("water");
    public static final WaterItemTintSource Instance = new WaterItemTintSource();
    /**
     * Instance is declared first, so the unit codec captures a non-null value; swapping these two
     * lines would make Map hold null.
     */
    public static final MapCodec<WaterItemTintSource> Map = MapCodec.unit(Instance);

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity) {
        final var waterModel = ClientFluidUtils.getFluidModel(Fluids.WATER);
        final var tintSource = waterModel.fluidTintSource();
        if (tintSource == null) {
            return -1;
        }

        if (level != null && entity != null) {
            return 0xFF000000 | tintSource.colorInWorld(
                    Fluids.WATER.defaultFluidState(),
                    Fluids.WATER.defaultFluidState().createLegacyBlock(),
                    level,
                    entity.blockPosition()
            );
        }

        return 0xFF000000 | tintSource.color(Fluids.WATER.defaultFluidState());
    }

    @Override
    public MapCodec<? extends ItemTintSource> type() {
        return Map;
    }
}
