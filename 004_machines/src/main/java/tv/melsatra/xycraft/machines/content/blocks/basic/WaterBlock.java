/*
 * A blue colored block that acts as an endless water source and as a hydration emitter. Placing it
 * and each random tick register a hydration volume, keyed by the packed block position, in the
 * level's volume lookup. Removing the block drops every volume with that key. When the server
 * config allows it, the block fills fluid containers and glass bottles with water. When it is
 * placed, and whenever a neighbor changes, lava directly above it is turned into obsidian or
 * stone.
 */
package tv.melsatra.xycraft.machines.content.blocks.basic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidInteractionRegistry;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.fluid.FluidUtil;

import org.jspecify.annotations.Nullable;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.handlers.InfiniteResourceHandler;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.HydrationVolume;

public class WaterBlock extends ColoredBlock implements ITooltipProvider.BlockDefault {

    /**
     * Infinite water handler, built on first use by getSource and reused for every later container
     * interaction with this block object.
     */
    @SuppressWarnings("UnstableApiUsage")
    private @Nullable ResourceHandler<FluidResource> source;

    public WaterBlock(BlockBehaviour.Properties properties) {
        // Random ticks are switched on here so that randomTick runs and repeats the hydration
        // registration.
        super(XyCraftColors.Blue, properties.randomTicks());
    }

    @Override
    public void randomTick(
            BlockState blockState,
            ServerLevel level,
            BlockPos pos,
            RandomSource randSource
    ) {
        // Repeats the onPlace registration: a volume with this position's id and bounds from
        // HydrationVolume.getRange(). The broadcast is sent only when add returns true.
        super.randomTick(blockState, level, pos, randSource);
        var vs = FastVolumeLookup.of(level, MachinesVolumes.Hydration);
        var posId = pos.asLong();
        var volume = new HydrationVolume(posId);
        var bounds = Cuboid.of(posId, HydrationVolume.getRange());
        if (vs.add(volume, bounds)) vs.broadcastAdd(level, pos, volume, bounds);
    }

    @SuppressWarnings("UnstableApiUsage")
    private ResourceHandler<FluidResource> getSource() {
        // Lazy creation: the handler is built the first time a player uses an item on the block,
        // not when the block is constructed.
        if (source == null) source = new InfiniteResourceHandler(FluidResource.of(Fluids.WATER));
        return source;
    }

    protected InteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit
    ) {

        // With the config off, nothing below runs and the interaction goes straight to the parent
        // behaviour.
        if (XyMachines.ServerConfig.WaterBlockFillsContainer.get()) {
            // Generic fluid containers are tried first. The glass bottle branch is reached only
            // when this call reports that nothing was handled.
            if (FluidUtil.interactWithFluidHandler(player, hand, pos, getSource())) {
                return InteractionUtils.sidedSuccess(level.isClientSide());
            }

            if (stack.is(Items.GLASS_BOTTLE)) {
                // Only the server changes the inventory, plays the sound and emits the event. The
                // client still returns the same sided success result.
                if (!level.isClientSide()) {
                    // The item is read before createFilledResult shrinks the stack, so the stat is
                    // counted against the glass bottle even when the last bottle is used up.
                    Item item = stack.getItem();
                    player.setItemInHand(hand, ItemUtils.createFilledResult(stack, player, PotionContents.createItemStack(Items.POTION, Potions.WATER)));
                    player.awardStat(Stats.ITEM_USED.get(item));
                    level.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
                    level.gameEvent(null, GameEvent.FLUID_PICKUP, pos);
                }

                return InteractionUtils.sidedSuccess(level.isClientSide());
            }
        }

        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    //region Hydrate land around us
    @Override
    public void onPlace(
            BlockState blockState,
            Level level,
            BlockPos pos,
            BlockState newState,
            boolean moving) {
        // Same registration as randomTick, so a freshly placed block hydrates its surroundings
        // right away instead of waiting for a random tick.
        var vs = FastVolumeLookup.of(level, MachinesVolumes.Hydration);
        var posId = pos.asLong();
        var volume = new HydrationVolume(posId);
        var bounds = Cuboid.of(posId, HydrationVolume.getRange());
        if (vs.add(volume, bounds)) vs.broadcastAdd(level, pos, volume, bounds);
        // Only the block directly above is checked for lava.
        hardcodeTempFix(level, pos, pos.relative(Direction.UP));
    }

    @Override
    protected void affectNeighborsAfterRemoval(
            BlockState state,
            ServerLevel level,
            BlockPos pos,
            boolean moving) {
        // The parent runs first, then every hydration volume whose id equals this packed position
        // is removed. A removal broadcast is sent for each one.
        super.affectNeighborsAfterRemoval(state, level, pos, moving);
        var vs = FastVolumeLookup.of(level, MachinesVolumes.Hydration);
        var posId = pos.asLong();
        var removed = vs.remove((h) -> h.id() == posId);
        for (var hv : removed) vs.broadcastRemoval(level, hv);
    }
    //endregion

    protected void neighborChanged(
            BlockState state,
            Level level,
            BlockPos pos,
            Block block,
            @Nullable Orientation orientation,
            boolean moving
    ) {
        super.neighborChanged(state, level, pos, block, orientation, moving);
        // Any neighbor update re-runs the lava check, but always on the block above, whichever
        // neighbor changed.
        hardcodeTempFix(level, pos, pos.relative(Direction.UP));
    }

    /**
     * Turns lava at neighborPos into obsidian if it is a source block, or stone if it is flowing,
     * then fires a level event there. Nothing happens if the registry reports an interaction at
     * pos.
     */
    private static void hardcodeTempFix(Level level, BlockPos pos, BlockPos neighborPos) {
        if (FluidInteractionRegistry.canInteract(level, pos)) return;
        var fluidBlock = level.getBlockState(neighborPos);
        var fluidState = fluidBlock.getFluidState();
        // Fluids other than lava, including an empty fluid state, leave the neighbor untouched.
        if (!fluidState.is(FluidTags.LAVA)) return;
        Block b = fluidState.isSource() ? Blocks.OBSIDIAN : Blocks.STONE;
        level.setBlockAndUpdate(neighborPos, b.defaultBlockState());
        level.levelEvent(1501, neighborPos, 0);
    }

}
