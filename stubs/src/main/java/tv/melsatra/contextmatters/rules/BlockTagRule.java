// Small replacement for the maker's contextmatters library: matches states of blocks in a tag.
package tv.melsatra.contextmatters.rules;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record BlockTagRule(TagKey<Block> tag) implements IRule {
    public static final IRule.Type<BlockTagRule> TYPE = IRule.Type.register("block_tag",
            TagKey.codec(Registries.BLOCK).fieldOf("tag").xmap(BlockTagRule::new, BlockTagRule::tag),
            TagKey.streamCodec(Registries.BLOCK).map(BlockTagRule::new, BlockTagRule::tag));

    @Override
    public boolean test(BlockState state) { return state.is(tag); }

    @Override
    public IRule.Type<?> type() { return TYPE; }
}
