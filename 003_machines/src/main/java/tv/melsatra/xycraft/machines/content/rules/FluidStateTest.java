/*
 * Holds one FluidState and tests block states against it. Its codec turns that state to and from
 * an object with a single "fluid_state" field, so the test can be written to data and read back.
 */
package tv.melsatra.xycraft.machines.content.rules;

import com.mojang.serialization.Codec;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTestType;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.utils.rules.FluidRuleGroup;
import tv.melsatra.xycraft.machines.content.MachineRuleTests;

/// The RuleTest that matches a block whose <code>FluidState</code> equals the given one.
public class FluidStateTest extends RuleTest implements FluidRuleGroup {
    /**
     * Built eagerly when the class loads, unlike the memoized codecs of the tag and type tests.
     * xmap wraps a decoded state in a new test and reads _fluidState back when encoding.
     */
    public static final Codec<FluidStateTest> Codec = FluidState.f_76146_.fieldOf("fluid_state")
            .xmap(FluidStateTest::new, test -> test._fluidState).codec();
    
    private final FluidState _fluidState;
    
    public FluidStateTest(FluidState fluidState) {
        this._fluidState = fluidState;
    }
    
    @Override
    public boolean m_213865_(BlockState state, @NotNull RandomSource randomSource) {
        // An identity comparison: the value from m_60819_ must be the very same instance as
        // _fluidState, not merely an equal one. The random source is not used.
        return state.m_60819_() == _fluidState;
    }
    
    @Override
    protected @NotNull RuleTestType<?> m_7319_() {
        return MachineRuleTests.FluidState.get();
    }
}
