/*
 * Defines a side-mounted part block that creates a VoidContainerBlockEntity and leaves the choice
 * of its ticker to ITickable. Its down-facing shape joins a base plate with a smaller raised cube,
 * and the block and its item share the same fixed tint.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.world.content.WorldContent;

public class VoidContainerBlock extends SidePartBlock implements IColored, EntityBlock, ITickable {
    public VoidContainerBlock () {
        super(WorldContent.KiviProperties());
    }

    @Override
    public @NotNull VoxelShape getDownShapeForBaking () {
        // The base plate spans 4 to 12 on x and z and rises 3.25; the cube runs from 4.8 to 11.2
        // on each axis, so a 1.55 gap separates it from the plate top.
        return Shapes.m_83110_(
                Block.m_49796_(4, 0, 4, 12, 3.25, 12),
                Block.m_49796_(4.8, 4.8, 4.8, 11.2, 11.2, 11.2)
        );
    }

    @Nullable
    @Override
    public BlockEntity m_142194_ (@NotNull BlockPos pos, @NotNull BlockState state) {
        return new VoidContainerBlockEntity(pos, state);
    }

    @Override
    public int getColorOfBlock (BlockState state, BlockAndTintGetter getter, BlockPos pos, int index) {
        // Tint indices 0 and 1 get the fixed color and any other index gets -1; the item switch
        // below matches it, so a held item looks like the placed block.
        return switch (index) {
            case 0, 1 -> 0x330072;
            default -> -1;
        };
    }

    @Override
    public int getColorOfItem (ItemStack stack, int index) {
        return switch (index) {
            case 0, 1 -> 0x330072;
            default -> -1;
        };
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_ (@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> blockEntityType) {
        // The ticker is whatever ITickable.getTicker returns for this level, state and type.
        return ITickable.getTicker(level, state, blockEntityType);
    }
}
