// Stand-in for NeoForge's CustomBlockModelDefinition: a blockstate file format that maps states to unbaked models.
package net.neoforged.neoforge.client.model.block;

import java.util.Map;
import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public interface CustomBlockModelDefinition {
    Map<BlockState, BlockStateModel.UnbakedRoot> instantiate(StateDefinition<Block, BlockState> states, Supplier<String> sourceSupplier);

    MapCodec<? extends CustomBlockModelDefinition> codec();
}
