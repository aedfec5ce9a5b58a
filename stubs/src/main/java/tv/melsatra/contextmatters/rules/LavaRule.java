// Small replacement for the maker's contextmatters library: matches lava (the fluid, or blocks tagged as lava).
package tv.melsatra.contextmatters.rules;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.state.BlockState;
import tv.melsatra.contextmatters.api.ContextMattersTags;

public enum LavaRule implements IRule, FluidRuleGroup {
    Instance;

    public static final IRule.Type<LavaRule> TYPE = IRule.Type.register("lava", MapCodec.unit(Instance), StreamCodec.unit(Instance));

    @Override
    public boolean test(BlockState state) {
        return state.getFluidState().is(FluidTags.LAVA) || state.is(ContextMattersTags.Blocks.LAVA_TAG);
    }

    @Override
    public IRule.Type<?> type() { return TYPE; }
}
