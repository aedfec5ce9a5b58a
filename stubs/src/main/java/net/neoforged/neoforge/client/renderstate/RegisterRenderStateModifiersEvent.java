// Stand-in for NeoForge's RegisterRenderStateModifiersEvent: hooks that add data to entity render states.
package net.neoforged.neoforge.client.renderstate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderStateModifiersEvent extends Event implements IModBusEvent {
    public record EntityModifier(Class<?> rendererClass, BiConsumer<?, ?> modifier) {
    }

    private final List<EntityModifier> entityModifiers = new ArrayList<>();

    public <E extends Entity, S extends EntityRenderState> void registerEntityModifier(
            Class<? extends EntityRenderer<? extends E, ? extends S>> baseRenderer, BiConsumer<E, S> modifier) {
        entityModifiers.add(new EntityModifier(baseRenderer, modifier));
    }

    public List<EntityModifier> getEntityModifiers() {
        return entityModifiers;
    }
}
