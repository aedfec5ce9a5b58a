/*
 * A global loot modifier that the loot system hands each generated drop list. When the breaking
 * tool carries the AutoSmelt component, each drop with a smelting recipe is replaced by that
 * recipe's output. The output is scaled by the drop's count and split into stacks no larger than
 * the result's max size. CODEC, built only from the shared conditions, lets data files declare it,
 * and codec() returns that same object.
 */
package tv.melsatra.xycraft.machines.content.loot;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import tv.melsatra.xycraft.machines.content.registries.MachinesDataComponents;

/**
 * Smelts the drops of a block broken with a tool that carries the AutoSmelt component (set while
 * the vulcanization module is installed). Drops without a smelting recipe are kept as they are.
 */
public class AutoSmeltLootModifier extends LootModifier {
    public static final MapCodec<AutoSmeltLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst).apply(inst, AutoSmeltLootModifier::new));

    public AutoSmeltLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        var tool = context.getOptionalParameter(LootContextParams.TOOL);
        // With no tool in the loot context, or a tool without the component, the very same list
        // object goes back unchanged.
        if (tool == null || !tool.has(MachinesDataComponents.AutoSmelt)) return generatedLoot;

        var level = context.getLevel();
        var recipes = level.recipeAccess();
        // Without recipe access no lookup can run, so every drop passes through as it was.
        if (recipes == null) return generatedLoot;

        var result = new ObjectArrayList<ItemStack>(generatedLoot.size());
        for (var stack : generatedLoot) {
            var input = new SingleRecipeInput(stack);
            // A recipe whose assembled result is empty counts as no recipe, so the original drop
            // is kept.
            var smelted = recipes.getRecipeFor(RecipeType.SMELTING, input, level)
                    .map(holder -> holder.value().assemble(input))
                    .filter(out -> !out.isEmpty())
                    .orElse(null);
            if (smelted == null) {
                result.add(stack);
                continue;
            }
            // One smelt per dropped item, so a stack of three ores gives three results' worth.
            int total = smelted.getCount() * stack.getCount();
            int max = smelted.getMaxStackSize();
            // Example: 2 results per smelt times 64 drops gives 128 with a max of 64. The loop
            // adds one stack of 64 and stops at 64, because the test is strictly greater, so the
            // last stack also holds 64.
            while (total > max) {
                result.add(smelted.copyWithCount(max));
                total -= max;
            }
            // The remainder reuses the assembled stack itself as the final entry.
            smelted.setCount(total);
            result.add(smelted);
        }
        return result;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
