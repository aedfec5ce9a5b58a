/*
 * Defines a side-mounted pump block that creates a HydroPumpBlockEntity, hands ticking to
 * ITickable, and has a narrow column shape. It also supplies tint colors for both the placed block
 * and its item. Tint index 2 follows the client tint of the fluid Fluids.f_76193_, so that layer
 * matches the fluid where it is drawn. Other indices fall back to IColored for blocks and to fixed
 * colors for items.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.machines.content.MachinesContent;

@SuppressWarnings("deprecation")
public class HydroPumpBlock extends SidePartBlock implements IColored, EntityBlock, ITickable {
    public HydroPumpBlock() {
        super(MachinesContent.MachineProperties().m_60955_());
    }

    @Override
    public VoxelShape getDownShapeForBaking() {
        // An upright box from 4 to 12 on x and z and from 0 to 13 on y: an 8 by 8 column, 13 units
        // tall, standing on the bottom face.
        return Shapes.m_83124_(
            m_49796_(4, 0, 4, 12, 13, 12)
        );
    }

    @Override
    public int getColorOfBlock(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex) {
        // For a placed block, the fluid tint is read at the block's own level and position. Any
        // other index keeps the IColored default.
        return tintIndex == 2
            ? IClientFluidTypeExtensions.of(Fluids.f_76193_).getTintColor(Fluids.f_76193_.m_76145_(), level, pos)
            : IColored.super.getColorOfBlock(state, level, pos, tintIndex);
    }

    @Override
    public int getColorOfItem(ItemStack stack, int tintIndex) {
        // An item has no world position, so the tint is sampled at the client player's position in
        // the client level, and both must exist. Example: index 0 gives -1 (texture untinted),
        // index 1 or 3 gives CustomColors.Blue, and index 2 gives the fluid tint.
        return tintIndex == 2
            ? IClientFluidTypeExtensions.of(Fluids.f_76193_).getTintColor(Fluids.f_76193_.m_76145_(), Utils.getClientLevel(), Utils.getClientPlayer().m_20183_())
            : tintIndex != 0 ? CustomColors.Blue.getColor() : -1;
    }

    @Nullable
    @Override public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) { return new HydroPumpBlockEntity(pos, state); }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> entityType) { return ITickable.getTicker(level, state, entityType); }
}
