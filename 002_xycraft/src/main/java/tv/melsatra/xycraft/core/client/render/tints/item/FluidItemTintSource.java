/*
 * Item tint that colors a stack by the first fluid it holds, using that fluid's client tint
 * source. Empty stacks and fluids without a tint source stay white. Otherwise alpha is forced to
 * 0xFF, and the color is sampled at the local player's block position when a level is loaded.
 */
package tv.melsatra.xycraft.core.client.render.tints.item;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.utils.ClientFluidUtils;
import tv.melsatra.xycraft.core.utils.handlers.LocalFluidUtil;

public record FluidItemTintSource(MapCodec<? extends ItemTintSource> type) implements ItemTintSource {
    public FluidItemTintSource() {
        this(MAP_CODEC);
    }

    public static final Identifier TYPE_ID = XyCraft.id("fluid");
    public static final MapCodec<FluidItemTintSource> MAP_CODEC = MapCodec.unit(() -> FluidItemTintSource.INSTANCE);
    /**
     * INSTANCE is declared after MAP_CODEC so that the no-argument constructor reads an
     * initialized codec. The codec's supplier defers reading INSTANCE until it is invoked.
     */
    public static final FluidItemTintSource INSTANCE = new FluidItemTintSource();

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity) {
        final var fluidToColor = LocalFluidUtil.getFirstResource(stack);
        if (fluidToColor.isEmpty()) {
            // -1 has every bit set, the same value as 0xFFFFFFFF, opaque white.
            return -1;
        }

        final var player = Minecraft.getInstance().player;
        final var fluidModel = ClientFluidUtils.getFluidModel(fluidToColor.getFluid());

        final var tintSource = fluidModel.fluidTintSource();
        if (tintSource == null) {
            return 0xFFFFFFFF;
        }

        if (level != null && player != null) {
            var fluidState = fluidToColor.value().defaultFluidState();
            // OR-ing with 0xFF000000 sets full alpha and keeps RGB, so 0x00123456 becomes
            // 0xFF123456.
            return 0xFF000000 | tintSource.colorInWorld(
                    fluidState,
                    fluidState.createLegacyBlock(),
                    level,
                    player.blockPosition()
            );
        } else {
            // Without a level or player, the tint comes from a 1000-unit stack of the fluid.
            return 0xFF000000 | tintSource.colorAsStack(fluidToColor.toStack(1000));
        }
    }
}
