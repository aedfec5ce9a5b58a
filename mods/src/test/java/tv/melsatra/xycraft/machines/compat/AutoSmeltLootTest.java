/*
 * Decodes the auto_smelt global loot modifier once from a JSON object with an empty condition
 * list, then runs it over hand-built block drop lists with a chosen tool. start fills the shared
 * level and modifier fields before any test runs. drops builds a block loot context around the
 * tool and hands the list to the modifier. gauntletWithVulcanization adds the AutoSmelt module to
 * a fresh gauntlet, so the tests can compare drops with and without it.
 */
package tv.melsatra.xycraft.machines.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Started;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.MachinesModules;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/**
 * 2.9 loot: the xycraft_machines:auto_smelt global loot modifier, decoded through its registered codec as the host
 * reads a modifier file, and applied to block drops. The modifier file and the global list come from the machines'
 * data generation (DataGenTest).
 */
class AutoSmeltLootTest {
    static ServerLevel level;
    static IGlobalLootModifier modifier;
    static Item RAW, INGOT;

    @BeforeAll
    static void start() {
        level = Started.launcher().server.overworld();
        // the world mod's shipped smelting recipe turns raw aluminum (#c:raw_materials/aluminum) into ingots
        RAW = WorldContent.Item.RawAluminum.item();
        INGOT = WorldContent.Item.AluminumIngot.item();
        var codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(Identifier.parse("xycraft_machines:auto_smelt"));
        // The empty conditions array leaves the modifier with no loot condition to check, and
        // getOrThrow makes a bad decode fail in start rather than inside a later test.
        modifier = codec.codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"conditions\": []}")).getOrThrow();
    }

    private static List<ItemStack> drops(ItemStack tool, ItemStack... loot) {
        // Only the TOOL parameter is set, so the tool is the one input that differs between calls.
        var params = new LootParams.Builder(level).withParameter(LootContextParams.TOOL, tool).create(LootContextParamSets.BLOCK);
        // The varargs drops are copied into a mutable ObjectArrayList, the list type apply takes,
        // and the level's random seeds the context.
        return modifier.apply(new ObjectArrayList<>(loot), new LootContext(params, level.getRandom()));
    }

    private static ItemStack gauntletWithVulcanization() {
        var gauntlet = MachinesContent.Item.Gauntlet.item().getDefaultInstance();
        // Each call builds a new stack, so no test sees module state left by another.
        MachinesModules.AutoSmelt.get().onAdded(gauntlet);
        return gauntlet;
    }

    @Test
    void dropsOfAToolWithTheVulcanizationModuleComeOutSmelted() {
        var out = drops(gauntletWithVulcanization(), new ItemStack(RAW, 3));
        // Three raw aluminum in gives a single stack of three ingots, so the count carries over
        // one for one.
        assertEquals(1, out.size());
        assertTrue(out.getFirst().is(INGOT));
        assertEquals(3, out.getFirst().getCount());
    }

    @Test
    void withoutTheModuleOrWithoutARecipeDropsStayAsTheyAre() {
        var gauntlet = gauntletWithVulcanization();
        // onRemoved on the same stack undoes the onAdded from the helper, giving a gauntlet that
        // had the module and lost it.
        MachinesModules.AutoSmelt.get().onRemoved(gauntlet);
        var kept = drops(gauntlet, new ItemStack(RAW, 2));
        assertTrue(kept.getFirst().is(RAW));
        assertEquals(2, kept.getFirst().getCount());

        // Only drops with a smelting recipe change; the rest keep their place and count.
        var mixed = drops(gauntletWithVulcanization(), new ItemStack(Items.DIRT, 5), new ItemStack(RAW));
        assertTrue(mixed.get(0).is(Items.DIRT));
        assertEquals(5, mixed.get(0).getCount());
        assertTrue(mixed.get(1).is(INGOT));
    }
}
