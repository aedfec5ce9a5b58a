/*
 * Carries one standalone model identifier through NeoForge's model lifecycle. register submits an
 * unbaked model, built from the id by the supplied factory, during ModelEvent.RegisterStandalone.
 * update reads the baked result back by the same key after ModelEvent.BakingCompleted. getModel
 * hands that result out and throws until update has stored a non-null model, so register must come
 * before baking and update before any getModel call.
 */
package tv.melsatra.xycraft.machines.client.render;

import java.util.Objects;
import java.util.function.Function;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.standalone.SimpleUnbakedStandaloneModel;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel;

import org.jspecify.annotations.Nullable;

public class BakeryModel<T>{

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

    public BakeryModel(Identifier id, Function<Identifier, UnbakedStandaloneModel<T>> toModel) {
        this.id = id;
        // The key's name is the id's string form, and the same key object is used by register and
        // update, so both refer to the same baked entry.
        this.key = new StandaloneModelKey<>(id::toString);
        this.toModel = toModel;
    }

    public void register(ModelEvent.RegisterStandalone event) {
        event.register(this.key, this.toModel.apply(this.id));
    }

    public void update(ModelEvent.BakingCompleted event) {
        this.model = event.getBakingResult().standaloneModels().get(this.key);
    }

    public T getModel() {
        return Objects.requireNonNull(this.model);
    }
}
