// Stand-in for NeoForge's ModelEvent: only what the project calls.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.ModelManager;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel;

public abstract class ModelEvent extends Event {
    public static class RegisterStandalone extends ModelEvent implements IModBusEvent {
        private final Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> models = new LinkedHashMap<>();

        public <T> void register(StandaloneModelKey<T> key, UnbakedStandaloneModel<T> model) {
            if (models.putIfAbsent(key, model) != null) {
                throw new IllegalArgumentException("Duplicate standalone model: " + key.getName());
            }
        }

        public Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> getModels() {
            return models;
        }
    }

    public static class BakingCompleted extends ModelEvent implements IModBusEvent {
        /** What the host's ModelBakery.BakingResult offers the project (that type is not in the stubs). */
        public record BakingResult(StandaloneModels standaloneModels, MissingModels missingModels) {
        }

        /** The baked standalone models by key. */
        public record StandaloneModels(Map<StandaloneModelKey<?>, ?> models) {
            @SuppressWarnings("unchecked")
            public <T> T get(StandaloneModelKey<T> key) {
                return (T) models.get(key);
            }
        }

        /** The fallback models used where a model is missing. */
        public record MissingModels(BlockStateModel block) {
        }

        private final ModelManager modelManager;
        private final BakingResult bakingResult;

        public BakingCompleted(ModelManager modelManager, BakingResult bakingResult) {
            this.modelManager = modelManager;
            this.bakingResult = bakingResult;
        }

        public ModelManager getModelManager() {
            return modelManager;
        }

        public BakingResult getBakingResult() {
            return bakingResult;
        }
    }
}
