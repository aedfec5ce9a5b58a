/*
 * Supplies a block model definition, decoded from a loading_model identifier, that gives every
 * state of a block an equal unbaked root. That root holds the multiblock models
 * MultiblockModelManager reports when instantiate runs, and declares them and the loading model as
 * dependencies. At bake time it turns them all into parts for a MultiblockComponentDispatchModel,
 * which picks one of those parts per position at render time.
 */
package tv.melsatra.xycraft.core.client.render.model;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.neoforge.client.model.block.CustomBlockModelDefinition;

import tv.melsatra.xycraft.core.client.render.model.multiblock.MultiblockModelKey;
import tv.melsatra.xycraft.core.client.render.model.multiblock.loader.MultiblockModelLoader;
import tv.melsatra.xycraft.core.client.render.model.multiblock.loader.MultiblockModelManager;

public class MultiblockComponentBlockModelDefinition implements CustomBlockModelDefinition {
    public static final MapCodec<MultiblockComponentBlockModelDefinition> MAP_CODEC = RecordCodecBuilder.mapCodec(
            i -> i.group(
                    Identifier.CODEC.fieldOf("loading_model").forGetter(t -> t.loadingModel)
            ).apply(i, MultiblockComponentBlockModelDefinition::new)
    );
    private final Identifier loadingModel;

    public MultiblockComponentBlockModelDefinition(Identifier loadingModel) {
        this.loadingModel = loadingModel;
    }

    @Override
    public Map<BlockState, BlockStateModel.UnbakedRoot> instantiate(StateDefinition<Block, BlockState> states, Supplier<String> namespaceSupplier) {
        // An identity map is enough because each BlockState of a block is a single shared
        // instance.
        var result = new IdentityHashMap<BlockState, BlockStateModel.UnbakedRoot>();
        // Fetched once, so every state's root refers to the same LoadedModels object.
        var models = MultiblockModelManager.getLoadedModels();
        for (var state : states.getPossibleStates()) {
            result.put(state, new UnbakedRoot(loadingModel, models));
        }
        return result;
    }

    public MapCodec<? extends CustomBlockModelDefinition> codec() {
        return MAP_CODEC;
    }

    private record UnbakedRoot(Identifier loadingModel, MultiblockModelLoader.LoadedModels loadedModels) implements BlockStateModel.UnbakedRoot {
        @Override
        public BlockStateModel bake(BlockState blockState, ModelBaker modelBakery) {
            // Every loaded multiblock model is baked on each bake call, keyed by its
            // MultiblockModelKey. The loading model is baked with identity rotation, and the
            // baker's missing part is passed in for keys with no baked model.
            var bakedModels = new Object2ObjectOpenHashMap<MultiblockModelKey, BlockStateModelPart>();
            for (var entry : loadedModels.models().entrySet()) {
                bakedModels.put(entry.getKey(), entry.getValue().bake(modelBakery));
            }
            return new MultiblockComponentDispatchModel(
                    bakedModels,
                    SimpleModelWrapper.bake(modelBakery, loadingModel, BlockModelRotation.IDENTITY),
                    modelBakery.missingBlockModelPart()
            );
        }

        /**
         * Returns the record itself. Because records compare by field, the roots that one
         * instantiate call creates for different states are equal.
         */
        public Object visualEqualityGroup(BlockState pState) {
            return this;
        }

        @Override
        public void resolveDependencies(Resolver resolver) {
            // Both the loading model and every multiblock model are declared here so that they are
            // resolved before bake runs.
            resolver.markDependency(loadingModel);
            for (var model : loadedModels.models().values()) {
                model.resolveDependencies(resolver);
            }
        }
    }
}
