// Stand-in for NeoForge's RegisterBlockStateModels: registers custom block-state model definition types by id.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.model.block.CustomBlockModelDefinition;

public class RegisterBlockStateModels extends Event implements IModBusEvent {
    private final Map<Identifier, MapCodec<? extends CustomBlockModelDefinition>> definitions = new LinkedHashMap<>();

    public void registerDefinition(Identifier id, MapCodec<? extends CustomBlockModelDefinition> codec) {
        if (definitions.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Duplicate block model definition type: " + id);
        }
    }

}
