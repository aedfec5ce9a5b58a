/*
 * Drives loot table data generation: getTables returns one entry pairing a WorldBlockLoot factory
 * with the LootContextParamSets.f_81421_ parameter set, and validate passes each generated table
 * through LootTables.m_79202_ with the given validation context.
 */
package tv.melsatra.xycraft.world.data;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.LootTables;
import net.minecraft.world.level.storage.loot.ValidationContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

import org.jetbrains.annotations.NotNull;

public class WorldLootProvider extends LootTableProvider {
    /**
     * The list is immutable and built once per provider; because it holds a constructor reference
     * rather than an instance, each call to the supplier creates a new WorldBlockLoot.
     */
    private final List<Pair<Supplier<Consumer<BiConsumer<ResourceLocation, LootTable.Builder>>>, LootContextParamSet>> lootTable = ImmutableList.of(
            Pair.of(WorldBlockLoot::new, LootContextParamSets.f_81421_)
    );

    public WorldLootProvider(DataGenerator pGenerator) {
        super(pGenerator);
    }

    @Override
    protected @NotNull List<Pair<Supplier<Consumer<BiConsumer<ResourceLocation, LootTable.Builder>>>, LootContextParamSet>> getTables() {
        return lootTable;
    }

    /**
     * Each generated table is checked with its id through LootTables.m_79202_; an empty map
     * performs no checks.
     */
    @Override
    protected void validate(Map<ResourceLocation, LootTable> map, @NotNull ValidationContext validation) {
        map.forEach((id, table) -> LootTables.m_79202_(validation, id, table));
    }
}
