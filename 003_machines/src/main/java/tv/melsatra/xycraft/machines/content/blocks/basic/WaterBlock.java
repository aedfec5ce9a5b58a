/*
 * Makes a block that fills fluid containers from a fluid source that belongs to the block, and
 * that records its position in the level's HydrationVolumeCache. The interaction method runs only
 * when the WaterBlockFillsContainer config is on and player.m_7500_() is false. It first tries
 * FluidUtil against the source, then a separate Items.f_42590_ swap, and otherwise falls back to
 * the superclass. m_6807_ and m_6810_ add and remove the position in the cache on server levels,
 * and onLoad rebuilds the cache when a server level loads. Neighbour changes, and the m_6807_
 * path, pass through hardcodeTempFix.
 */
package tv.melsatra.xycraft.machines.content.blocks.basic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fluids.FluidInteractionRegistry;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.capabilities.volumes.HydrationVolumeCache;
import tv.melsatra.xycraft.core.utils.container.InfiniteFluidSourceCache;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.world.content.WorldContent;

public class WaterBlock extends ColoredBlock
{
    /**
     * One handler per block instance, shared by every interaction with any WaterBlock of this
     * instance.
     */
    private final IFluidHandler source = new InfiniteFluidSourceCache(Fluids.f_76193_);

    public WaterBlock()
    {
        super(CustomColors.Blue, WorldContent.KiviProperties());
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hit)
    {
        // If either check fails, control goes straight to the superclass call at the end.
        if (MachinesConfig.WaterBlockFillsContainer.get() && !player.m_7500_())
        {
            // A true result means FluidUtil already moved fluid between the held item and source,
            // so the bottle branch below is skipped.
            if (FluidUtil.interactWithFluidHandler(player, interactionHand, source))
            {
                // The result is chosen by level.m_5776_(), the same flag that gates the item swap
                // at 438.
                return InteractionResult.m_19078_(level.m_5776_());
            }

            ItemStack stack = player.m_21120_(interactionHand);

            // This branch returns at 447 on both sides, but the stack is only replaced when
            // m_5776_() is false.
            if (stack.m_150930_(Items.f_42590_))
            {
                if (!level.m_5776_())
                {
                    // The item is read before the swap, so the stat at 442 names the original item
                    // whatever ItemUtils.m_41813_ returns.
                    Item item = stack.m_41720_();
                    player.m_21008_(interactionHand, ItemUtils.m_41813_(stack, player, PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_)));
                    player.m_36246_(Stats.f_12982_.m_12902_(item));
                    level.m_5594_((Player)null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 1.0F, 1.0F);
                    level.m_142346_(null, GameEvent.f_157816_, pos);
                }

                return InteractionResult.m_19078_(level.m_5776_());
            }
        }

        return super.m_6227_(state, level, pos, player, interactionHand, hit);
    }

    @Override
    public void m_6807_(@NotNull BlockState blockState, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState newState, boolean isMoving)
    {
        if (level instanceof ServerLevel serverLevel)
        {
            // The cache is only kept for ServerLevel, so client levels never touch it.
            HydrationVolumeCache.of(serverLevel).add(serverLevel, pos);
        }
        // No superclass call is made here. After the cache update, the block above is checked the
        // same way as any changed neighbour.
        hardcodeTempFix(level, pos, pos.m_121945_(Direction.UP));
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean moving)
    {
        super.m_6810_(state, level, pos, oldState, moving);
        if (level instanceof ServerLevel serverLevel)
        {
            HydrationVolumeCache.of(serverLevel).remove(serverLevel, pos);
        }
    }

    public static void init()
    {
        // init must run once during setup, or the cache is never attached to levels and onLoad
        // never fires.
        MinecraftForge.EVENT_BUS.addGenericListener(Level.class, HydrationVolumeCache::register);

        MinecraftForge.EVENT_BUS.addListener(WaterBlock::onLoad);
    }

    public static void onLoad(LevelEvent.Load event)
    {
        if (event.getLevel() instanceof ServerLevel level)
        {
            // Loading rebuilds the cache for this level before blocks are added or removed through
            // it.
            HydrationVolumeCache.of(level).load(level);
        }
    }

    @Override
    public void m_6861_(@NotNull BlockState blockState, @NotNull Level level, @NotNull BlockPos pos, @NotNull Block block, @NotNull BlockPos neighborPos, boolean isMoving)
    {
        // Only the neighbour that changed is tested, not every side.
        hardcodeTempFix(level, pos, neighborPos);
    }

    // Solidifies lava at the neighbouring position when no registered fluid interaction applies here.
    private static void hardcodeTempFix(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockPos neighborPos)
    {
        // When the registry reports an interaction at pos, this method does nothing and leaves it
        // to that interaction.
        if (!FluidInteractionRegistry.canInteract(level, pos))
        {
            BlockState fluidBlock = level.m_8055_(neighborPos);
            FluidState fluidState = fluidBlock.m_60819_();
            if (fluidState.m_205070_(FluidTags.f_13132_))
            {
                // m_76170_() on the neighbour's fluid state picks which of the two blocks replaces
                // it.
                Block b = fluidState.m_76170_() ? Blocks.f_50080_ : Blocks.f_50069_;
                level.m_46597_(neighborPos, b.m_49966_());
                // Level event 1501 is sent at the replaced position, after the block has been set.
                level.m_46796_(1501, neighborPos, 0);
            }
        }
    }

}
