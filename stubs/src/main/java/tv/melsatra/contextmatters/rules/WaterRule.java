// Small replacement for the maker's contextmatters library: matches water (the fluid, or blocks tagged as water).
package tv.melsatra.contextmatters.rules;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.state.BlockState;
import tv.melsatra.contextmatters.api.ContextMattersTags;

public enum WaterRule implements IRule, FluidRuleGroup {
    Instance;

    public static final IRule.Type<WaterRule> TYPE = IRule.Type.register("water", MapCodec.unit(Instance), StreamCodec.unit(Instance));

    @Override
    public boolean test(BlockState state) {
        return state.getFluidState().is(FluidTags.WATER) || state.is(ContextMattersTags.Blocks.WATER_TAG);
    }

    @Override
    public IRule.Type<?> type() { return TYPE; }
}
