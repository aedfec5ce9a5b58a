/*
 * Pylon block that keeps a per-level hover volume cache in step with where pylons are. On the
 * server it adds its position when the block is placed and removes it when the block is removed,
 * and the cache is loaded when a level loads. init must run first so the cache's level listener
 * and the load handler are registered. The block also provides a model shape and a fixed item
 * colour.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.capabilities.volumes.HoverVolumeCache;

public class HoverPylonBlock extends SidePartBlock implements IColored {
    public HoverPylonBlock() {
        super(MachinesContent.MachineProperties().m_60955_().m_246843_(FeatureFlags.f_244112_));
    }

    /**
     * The post spans x/z 6..10 and y 3..15. The fins span y 0..5 and are centred, because max
     * mirrors min: 16 - 4.25829 = 11.74171.
     */
    public VoxelShape getDownShapeForBaking() {
        var min = 4.25829;
        var max = 16 - min;
        var base = m_49796_(6, 3, 6, 10, 15, 10);
        var fins = m_49796_(min, 0, min, max, 5, max);

        return Shapes.m_83110_(base, fins);
    }

    // region Block Updates

    @Override
    public void m_6807_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        // Only server levels have a cache, so client-side calls do nothing.
        if (level instanceof ServerLevel serverLevel) {
            HoverVolumeCache.of(serverLevel).add(serverLevel, pos);
        }
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean moving) {
        super.m_6810_(state, level, pos, oldState, moving);
        if (level instanceof ServerLevel serverLevel) {
            HoverVolumeCache.of(serverLevel).remove(serverLevel, pos);
        }
    }

    // endregion Block Updates

    // region SMIs

    public static void init() {
        // Registers the cache's generic Level listener and the level-load handler below on the
        // Forge event bus.
        MinecraftForge.EVENT_BUS.addGenericListener(Level.class, HoverVolumeCache::register);
        MinecraftForge.EVENT_BUS.addListener(HoverPylonBlock::onLoad);
    }

    // endregion SMIs

    // region Event Handlers

    public static void onLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            HoverVolumeCache.of(serverLevel).load(serverLevel);
        }
    }

    // endregion Event Handlers

    @Override
    public int getColorOfItem(ItemStack stack, int index) {
        // Every item stack and tint index gets the same fixed ARGB colour.
        return 0xFF22AA66;
    }
}
