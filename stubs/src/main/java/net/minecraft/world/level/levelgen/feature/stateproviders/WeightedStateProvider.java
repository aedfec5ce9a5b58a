// Stand-in for the host's WeightedStateProvider: a weighted random pick of states.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class WeightedStateProvider extends BlockStateProvider {
    /** Host entry format: {data: <state>, weight: n}. */
    private static final Codec<Weighted<BlockState>> ENTRY_CODEC = RecordCodecBuilder.create(i -> i.group(
            BlockState.CODEC.fieldOf("data").forGetter(Weighted::value),
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("weight").forGetter(Weighted::weight)
    ).apply(i, Weighted::new));
    /**
     * An empty entries list decodes here without error, and getState then throws; the game's codec
     * rejects an empty list.
     */
    public static final MapCodec<WeightedStateProvider> CODEC = ENTRY_CODEC.listOf()
            .xmap(WeightedList::of, WeightedList::unwrap).fieldOf("entries").xmap(WeightedStateProvider::new, p -> p.weightedList);
    private final WeightedList<BlockState> weightedList;

    public WeightedStateProvider(WeightedList<BlockState> weightedList) { this.weightedList = weightedList; }

    @Override
    public BlockState getState(LevelReader level, RandomSource random, BlockPos pos) { return weightedList.getRandomOrThrow(random); }

    @Override
    protected String typeName() { return "minecraft:weighted_state_provider"; }
}
