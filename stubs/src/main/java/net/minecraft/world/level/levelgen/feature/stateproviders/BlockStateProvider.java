// Stand-in for the host's BlockStateProvider: picks a block state for a position.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    /** Host format: {type: "simple_state_provider"|"weighted_state_provider", ...}. */
    public static final Codec<BlockStateProvider> CODEC = Codec.STRING.dispatch("type", BlockStateProvider::typeName, BlockStateProvider::codecFor);

    public static SimpleStateProvider simple(BlockState state) { return new SimpleStateProvider(state); }

    public static SimpleStateProvider simple(Block block) { return simple(block.defaultBlockState()); }

    public abstract BlockState getState(LevelReader level, RandomSource random, BlockPos pos);

    /** The host keys this with a registered BlockStateProviderType; here the type name. */
    protected abstract String typeName();

    private static MapCodec<? extends BlockStateProvider> codecFor(String type) {
        return switch (type) {
            case "minecraft:simple_state_provider", "simple_state_provider" -> SimpleStateProvider.CODEC;
            case "minecraft:weighted_state_provider", "weighted_state_provider" -> WeightedStateProvider.CODEC;
            // An unknown type throws here, while the game's registry-based codec reports a
            // decoding error instead.
            default -> throw new IllegalArgumentException("Unknown block state provider type " + type);
        };
    }
}
