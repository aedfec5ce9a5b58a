// Small replacement for the maker's contextmatters library: matches states of one block.
package tv.melsatra.contextmatters.rules;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record BlockRule(Block block) implements IRule {
    public static final IRule.Type<BlockRule> TYPE = IRule.Type.register("block",
            BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").xmap(BlockRule::new, BlockRule::block),
            ByteBufCodecs.registry(Registries.BLOCK).map(BlockRule::new, BlockRule::block));

    @Override
    public boolean test(BlockState state) { return state.is(block); }

    @Override
    public IRule.Type<?> type() { return TYPE; }
}
