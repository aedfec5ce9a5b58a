// Stand-in for NeoForge's SimpleUnbakedStandaloneModel: a standalone model loaded from one model file.
package net.neoforged.neoforge.client.model.standalone;

import java.util.function.BiFunction;

import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvedModel;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.resources.Identifier;

public class SimpleUnbakedStandaloneModel<T> implements UnbakedStandaloneModel<T> {
    private final Identifier location;
    private final BiFunction<ResolvedModel, ModelBaker, T> bakery;

    public SimpleUnbakedStandaloneModel(Identifier location, BiFunction<ResolvedModel, ModelBaker, T> bakery) {
        this.location = location;
        this.bakery = bakery;
    }

    public static SimpleUnbakedStandaloneModel<QuadCollection> quadCollection(Identifier location) {
        return new SimpleUnbakedStandaloneModel<>(location,
                (model, baker) -> model.bakeTopGeometry(model.getTopTextureSlots(), baker, BlockModelRotation.IDENTITY));
    }

    public static SimpleUnbakedStandaloneModel<BlockStateModel> blockStateModel(Identifier location) {
        return blockStateModel(location, BlockModelRotation.IDENTITY);
    }

    public static SimpleUnbakedStandaloneModel<BlockStateModel> blockStateModel(Identifier location, ModelState state) {
        return new SimpleUnbakedStandaloneModel<>(location,
                (model, baker) -> new SingleVariant(SimpleModelWrapper.bake(baker, location, state)));
    }

    @Override
    public void resolveDependencies(Resolver resolver) {
        resolver.markDependency(location);
    }

    @Override
    public T bake(ModelBaker baker) {
        return bakery.apply(baker.getModel(location), baker);
    }
}
