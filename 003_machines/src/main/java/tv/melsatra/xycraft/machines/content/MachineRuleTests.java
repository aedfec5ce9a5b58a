/*
 * Registers two families of codec-backed rule types for the machines module. The map register adds
 * fluid state, fluid type and fluid tag tests to the game's rule test type registry. The ruleMap
 * register creates a new custom registry, xycraft_machines:rule, through makeRegistry, and fills
 * it with the core module's block, block tag, block state, fluid type and fluid tag rules. Each
 * entry is a supplier whose type only hands back its class's codec. Registry.register must attach
 * both registers to the mod event bus.
 */
package tv.melsatra.xycraft.machines.content;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTestType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

import tv.melsatra.xycraft.core.utils.IRegister;
import tv.melsatra.xycraft.core.utils.rules.BlockRule;
import tv.melsatra.xycraft.core.utils.rules.BlockStateRule;
import tv.melsatra.xycraft.core.utils.rules.BlockTagRule;
import tv.melsatra.xycraft.core.utils.rules.FluidTagRule;
import tv.melsatra.xycraft.core.utils.rules.FluidTypeRule;
import tv.melsatra.xycraft.core.utils.rules.RuleType;
import tv.melsatra.xycraft.machines.content.rules.FluidStateTest;
import tv.melsatra.xycraft.machines.content.rules.FluidTagTest;
import tv.melsatra.xycraft.machines.content.rules.FluidTypeTest;

@SuppressWarnings("unused")
public interface MachineRuleTests {
    Registry Instance = new Registry();

    DeferredRegister<RuleTestType<?>> map = DeferredRegister.create(Registries.f_256947_, "xycraft_machines");

    /**
     * This entry returns the Codec field directly, while the ones that follow call get on their
     * Codec object each time the codec is requested.
     */
    RegistryObject<RuleTestType<FluidStateTest>> FluidState = map.register("fluid_state_test", () -> () -> FluidStateTest.Codec);
    RegistryObject<RuleTestType<FluidTypeTest>> FluidType = map.register("fluid_type_test", () -> FluidTypeTest.Codec::get);
    RegistryObject<RuleTestType<FluidTagTest>> FluidTag = map.register("fluid_tag_test", () -> FluidTagTest.Codec::get);

    DeferredRegister<RuleType<?>> ruleMap = DeferredRegister.create(new ResourceLocation("xycraft_machines", "rule"), "xycraft_machines");
    /**
     * makeRegistry must be called before ruleMap is attached to the bus; the returned supplier
     * yields the custom registry only once registries have been created.
     */
    Supplier<IForgeRegistry<RuleType<?>>> ruleMapRegistry = ruleMap.makeRegistry(RegistryBuilder::new);

    RegistryObject<RuleType<BlockRule>> RuleBlock = ruleMap.register("block_rule", () -> BlockRule.Codec::get);
    RegistryObject<RuleType<BlockTagRule>> RuleBlockTag = ruleMap.register("block_tag_rule", () -> BlockTagRule.Codec::get);
    RegistryObject<RuleType<BlockStateRule>> RuleBlockState = ruleMap.register("block_state_rule", () -> BlockStateRule.Codec::get);
    RegistryObject<RuleType<FluidTypeRule>> RuleFluidType = ruleMap.register("fluid_type_rule", () -> FluidTypeRule.Codec::get);
    RegistryObject<RuleType<FluidTagRule>> RuleFluidTag = ruleMap.register("fluid_tag_rule", () -> FluidTagRule.Codec::get);


    static class Registry implements IRegister {
        @Override
        public void register(IEventBus bus) {
            map.register(bus);
            ruleMap.register(bus);
        }
    }
}
