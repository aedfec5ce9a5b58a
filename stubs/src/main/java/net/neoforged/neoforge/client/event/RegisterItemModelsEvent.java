// Stand-in for NeoForge's RegisterItemModelsEvent: registers item model types by id.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterItemModelsEvent extends Event implements IModBusEvent {
    private final Map<Identifier, MapCodec<? extends ItemModel.Unbaked>> models = new LinkedHashMap<>();

    public void register(Identifier id, MapCodec<? extends ItemModel.Unbaked> codec) {
        if (models.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Duplicate item model type: " + id);
        }
    }

    public Map<Identifier, MapCodec<? extends ItemModel.Unbaked>> getModels() {
        return models;
    }
}
