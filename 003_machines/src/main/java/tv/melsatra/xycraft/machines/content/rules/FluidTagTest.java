/*
 * Tests a block state by whether its fluid state belongs to one fluid tag, so any fluid in that
 * tag passes rather than one exact state. The codec stores the tag under a "tag" field, and
 * collect gives it the tag back when encoding. The two factories build tests on fixed FluidTags
 * entries.
 */
package tv.melsatra.xycraft.machines.content.rules;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTestType;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.utils.rules.FluidRuleGroup;
import tv.melsatra.xycraft.machines.content.MachineRuleTests;

/// The RuleTest that can check for a <code>TagKey</code> type Fluid tag
public class FluidTagTest extends RuleTest implements FluidRuleGroup {
    /**
     * Suppliers.memoize defers building this codec until the first get() and returns the same
     * instance on every later call. The tag codec itself is made from the registry key
     * Registries.f_256808_.
     */
    public static final Supplier<Codec<FluidTagTest>> Codec = Suppliers.memoize(
            () -> TagKey.m_203877_(Registries.f_256808_)
                    .fieldOf("tag")
                    .xmap(FluidTagTest::new, FluidTagTest::collect)
                    .codec());
    
    private final TagKey<Fluid> _fluidTag;
    
    public FluidTagTest(TagKey<Fluid> fluidTag) {
        this._fluidTag = fluidTag;
    }
    
    /**
     * Builds a test on FluidTags.f_13131_ and makes a new instance on each call; lava() does the
     * same with FluidTags.f_13132_.
     */
    public static FluidTagTest water() {
        return new FluidTagTest(FluidTags.f_13131_);
    }
    
    public static FluidTagTest lava() {
        return new FluidTagTest(FluidTags.f_13132_);
    }
    
    /**
     * The encoding half of the codec's xmap, and the inverse of the constructor.
     */
    private static TagKey<Fluid> collect(FluidTagTest test) {
        return test._fluidTag;
    }
    
    @Override
    public boolean m_213865_(BlockState state, @NotNull RandomSource randomSource) {
        // Membership is delegated to m_205070_ on the state's fluid state with the stored tag. The
        // random source is unused.
        return state.m_60819_().m_205070_(_fluidTag);
    }
    
    @Override
    protected @NotNull RuleTestType<?> m_7319_() {
        return MachineRuleTests.FluidTag.get();
    }
}
