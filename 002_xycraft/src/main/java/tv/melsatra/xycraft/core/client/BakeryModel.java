/*
 * Holds one standalone model through the model-loading cycle: the identifier names it, the key is
 * built from the identifier's string form, and toModel turns the identifier into the unbaked model
 * to register. Calls must follow the event order: register during ModelEvent.RegisterStandalone,
 * then update after ModelEvent.BakingCompleted, and only then getModel, which throws until update
 * has stored a non-null baked model.
 */
package tv.melsatra.xycraft.core.client;

import java.util.Objects;
import java.util.function.Function;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel;

import org.jspecify.annotations.Nullable;

public class BakeryModel<T> {
    public final Identifier id;
    private @Nullable T model;
    private final StandaloneModelKey<T> key;
    private final Function<Identifier, UnbakedStandaloneModel<T>> toModel;

    public static BakeryModel<QuadCollection> collection(Identifier id) {
        return new BakeryModel<>(id, SimpleUnbakedStandaloneModel::quadCollection);
    }

    public static BakeryModel<BlockStateModel> block(Identifier id) {
        return new BakeryModel<>(id, SimpleUnbakedStandaloneModel::blockStateModel);
    }

    public static BakeryModel<BlockStateModel> block(Identifier id, ModelState modelState) {
        // The given model state is captured in the lambda and applied when register runs, not at
        // construction.
        return new BakeryModel<>(id, id1 -> SimpleUnbakedStandaloneModel.blockStateModel(id1, modelState));
    }

    public BakeryModel(Identifier id, Function<Identifier, UnbakedStandaloneModel<T>> toModel) {
        this.id = id;
        // The same key object is used by register and update, so update looks up exactly the model
        // that register submitted.
        this.key = new StandaloneModelKey<>(id::toString);
        this.toModel = toModel;
    }

    public void register(ModelEvent.RegisterStandalone event) {
        event.register(this.key, this.toModel.apply(this.id));
    }

    public void update(ModelEvent.BakingCompleted event) {
        // The cast is unchecked; if the baking result holds nothing under this key, model becomes
        // null again and getModel will throw.
        this.model = (T) event.getBakingResult().standaloneModels().get(this.key);
    }

    public T getModel() {
        // Throws NullPointerException when called before update or when baking produced no model
        // for the key.
        return Objects.requireNonNull(this.model);
    }
}
