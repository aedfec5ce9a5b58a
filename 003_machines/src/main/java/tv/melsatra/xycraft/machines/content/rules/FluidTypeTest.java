/*
 * Tests a block state by the Forge FluidType of its fluid state, so every fluid state sharing that
 * type matches. The codec is built lazily from the Forge fluid type registry and stores the type
 * under a "fluid_type" field. water() and lava() wrap the types that ForgeMod provides.
 */
package tv.melsatra.xycraft.machines.content.rules;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTestType;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.utils.rules.FluidRuleGroup;
import tv.melsatra.xycraft.machines.content.MachineRuleTests;

/// The RuleTest to check against a <code>FluidType</code>
public class FluidTypeTest extends RuleTest implements FluidRuleGroup {
    /**
     * The registry is looked up on the first get() of this supplier rather than when the class
     * loads. The built codec is then reused for every later call. xmap builds a test from a
     * decoded type and reads _fluidType back when encoding.
     */
    public static final Supplier<Codec<FluidTypeTest>> Codec = Suppliers.memoize(
            () -> ForgeRegistries.FLUID_TYPES.get().getCodec()
                    .fieldOf("fluid_type")
                    .xmap(FluidTypeTest::new, test -> test._fluidType)
                    .codec());
    
    private final FluidType _fluidType;
    
    public FluidTypeTest(FluidType fluidType) {
        this._fluidType = fluidType;
    }
    
    /**
     * ForgeMod.WATER_TYPE.get() is resolved on each call, not at class load, and each call returns
     * a new test.
     */
    public static FluidTypeTest water() {
        return new FluidTypeTest(ForgeMod.WATER_TYPE.get());
    }
    
    public static FluidTypeTest lava() {
        return new FluidTypeTest(ForgeMod.LAVA_TYPE.get());
    }
    
    @Override
    public boolean m_213865_(BlockState state, @NotNull RandomSource randomSource) {
        // Identity check of the fluid state's type against the stored one. The random source is
        // unused.
        return state.m_60819_().getFluidType() == _fluidType;
    }
    
    @Override
    protected @NotNull RuleTestType<?> m_7319_() {
        return MachineRuleTests.FluidType.get();
    }
}
