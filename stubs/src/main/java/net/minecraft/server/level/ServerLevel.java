// Stand-in for the host's ServerLevel: a server-side Level tied to its MinecraftServer.
package net.minecraft.server.level;

import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerTickRateManager;
import net.minecraft.world.clock.ClockState;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess) { this(server, dimension, registryAccess, 0L); }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess, long seed) {
        super(dimension, false, registryAccess);
        this.server = server;
        this.seed = seed;
        // Every clock of the world starts at tick 0.
        registryAccess.lookup(Registries.WORLD_CLOCK).ifPresent(clocks -> clocks.listElements()
                .forEach(clock -> clockManager().setState(clock, new ClockState(0L, false))));
    }

    @Override public long getSeed() { return seed; }

    public MinecraftServer getServer() { return server; }

    public @Nullable RecipeManager recipeAccess() { return server.getRecipeManager(); }

    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }

    public ServerTickRateManager tickRateManager() { return server.tickRateManager(); }

    /** Every loaded chunk ticks entities in the stand-in level. */
    public boolean isPositionTickingWithEntitiesLoaded(long chunkPos) { return true; }

    @Override public ServerLevel getLevel() { return this; }

    /** The level's own part of a game tick: time moves on, due block ticks run, then block entity tickers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick(BooleanSupplier hasTime) {
        // hasTime is ignored, and weather, entities and chunks are not ticked here, unlike
        // Minecraft's ServerLevel.tick.
        gameTime++;
        clockManager().tick();
        var due = scheduledTicks().stream().filter(t -> t.dueTime() <= gameTime).toList();
        scheduledTicks().removeAll(due);
        for (var tick : due) {
            var state = getBlockState(tick.pos());
            // A due tick whose type is not a Block, such as a fluid tick, is removed without
            // running, whereas Minecraft runs fluid ticks.
            if (tick.type() instanceof Block block && state.is(block))
                state.tick(this, tick.pos(), random);
        }
        // The ticker is looked up again on every tick here; Minecraft binds it when the block
        // entity is added.
        for (BlockEntity blockEntity : blockEntities()) {
            if (blockEntity.isRemoved() || !(blockEntity.getBlockState().getBlock() instanceof EntityBlock entityBlock))
                continue;
            BlockEntityTicker ticker = entityBlock.getTicker(this, blockEntity.getBlockState(), (BlockEntityType) blockEntity.getType());
            if (ticker != null)
                ticker.tick(this, blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity);
        }
    }
}
