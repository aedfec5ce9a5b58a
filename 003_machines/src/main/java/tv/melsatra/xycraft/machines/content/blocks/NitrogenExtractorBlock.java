/*
 * Defines the NitrogenExtractor block, a side-mounted part that creates a
 * NitrogenExtractorBlockEntity and hands ticking to ITickable. It has a thin post as its baking
 * shape and a wider rotated shape returned from m_5940_. Only its item gets a custom tint, cyan on
 * index 1. Placed blocks keep the IColored default coloring.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.machines.content.MachinesContent;

@SuppressWarnings("deprecation")
public class NitrogenExtractorBlock extends SidePartBlock implements IColored, EntityBlock, ITickable {
    public NitrogenExtractorBlock() {
        super(MachinesContent.MachineProperties().m_246843_(FeatureFlags.f_244112_));
    }

    @Override
    public VoxelShape getDownShapeForBaking() {
        // A thin 2 by 2 post from 7 to 9 on x and z, rising from 4 to 12 on y, so it is eight
        // units tall.
        return m_49796_(7, 4, 7, 9, 12, 9);
    }

    @NotNull @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // Combines a base box 8 units wide and 9 tall with a wider 12 by 12 box from height 5 to
        // 9. ShapeUtils.rotate then turns it to the state's StateDirection, so the shape follows
        // the way the part was placed. Both boxes are rebuilt on every call.
        var shape = Shapes.m_83110_(
            m_49796_(4, 0, 4, 12, 9, 12),
            m_49796_(2, 5, 2, 14, 9, 14)
        );
        return ShapeUtils.rotate(shape, state.m_61143_(CoreStateProperties.StateDirection));
    }

    @Nullable
    @Override public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) { return new NitrogenExtractorBlockEntity(pos, state); }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> entityType) { return ITickable.getTicker(level, state, entityType); }

    @Override
    public int getColorOfItem(ItemStack itemStack, int tintIndex) {
        // Only tint index 1 is colored, using the cyan dye color from ColorUtils. Every other
        // index returns -1 and stays untinted.
        return tintIndex == 1 ? ColorUtils.getColorFromDye(DyeColor.CYAN) : -1;
    }

}
