// Stand-in for NeoForge's RegisterRangeSelectItemModelPropertyEvent: registers numeric item model properties by id.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRangeSelectItemModelPropertyEvent extends Event implements IModBusEvent {
    private final Map<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> properties = new LinkedHashMap<>();

    public void register(Identifier id, MapCodec<? extends RangeSelectItemModelProperty> codec) {
        if (properties.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Duplicate range select property: " + id);
        }
    }

    public Map<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> getProperties() {
        return properties;
    }
}
