/*
 * Reports an item's stored energy as a fraction from 0 to 1, as a numeric property that
 * range-select item models use to pick a model by charge.
 */
package tv.melsatra.xycraft.machines.datagen.models.item;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;

public class XynergyLevelRangeProvider implements RangeSelectItemModelProperty {
    public static final Identifier ID = XyCraft.id("energy_level");
    /**
     * Having no settings, the property serializes as a unit codec.
     */
    public static final MapCodec<XynergyLevelRangeProvider> CODEC = MapCodec.unit(XynergyLevelRangeProvider::new);

    @Override
    public float get(ItemStack stack, @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        EnergyHandler handler = ItemAccess.forStack(stack).getCapability(HandlerUtil.getEnergyCapToken());
        if (handler == null) return 1.0f;

        int current = handler.getAmountAsInt();
        int capacity = handler.getCapacityAsInt();
        // Items without an energy handler, or with zero capacity, count as full; the zero check
        // also avoids dividing by zero.
        if (capacity == 0 || current == capacity) return 1.0f;
        if (current == 0) return 0.0f;
        // Partial charges never drop below 0.01, so only a truly empty item reads as 0; for
        // example 3 of 1000 gives 0.003, raised to 0.01.
        return Math.max(0.01f, ((float) current) / capacity);
    }

    @Override
    public MapCodec<? extends RangeSelectItemModelProperty> type() {
        return CODEC;
    }
}
