/*
 * Defines a colored lamp whose entire shape is its mount, turned by the facing in its state, with
 * a block supplier and an item supplier for each dye color. A wrench use flips the Xl flag, and
 * the shape method reads that flag to choose MountShapeXl over MountShape, so the lamp's size
 * changes with the state. Every direction is accepted as a mount side.
 */
package tv.melsatra.xycraft.world.content.blocks.lamps;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.world.content.WorldContent;
import tv.melsatra.xycraft.world.content.blocks.SidedLightSourceBlock;

public class LampFlushBlock extends SidedLightSourceBlock {
    public LampFlushBlock(ColorSource color, Properties properties) {
        super(color, properties);
    }

    public static Supplier<Block> blockSupplier(DyeColor color) {
        // Every run of the returned supplier creates a new block with properties copied from a
        // vanilla block, so it is meant to be run once per color.
        return () -> new LampFlushBlock(new ColorSource.Dye(color), Properties.m_60926_(Blocks.f_50681_));
    }

    public static Supplier<Item> itemSupplier(DyeColor dyeColor, RegistryObject<Block> blockRegistryObject) {
        // The block is fetched from its registry entry only when the supplier runs, so the block
        // has to be registered first.
        return () -> new XyBlockItem(blockRegistryObject.get(), new Item.Properties());
    }

    @NotNull
    @Override
    public InteractionResult onWrenchUsed(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hit) {
        // Flips the boolean Xl property and keeps the facing and all other values.
        level.m_7731_(pos, state.m_61122_(SidedLightSourceBlock.StateProperties.Xl), 11);
        // Success on the client and consume on the server, depending on which side handles the
        // use.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    /**
     * The same unrotated standard mount for every state, whatever Xl holds.
     */
    public VoxelShape getDownShapeForBaking() {
        return MountShape;
    }

    @Override
    public EnumSet<Direction> getValidMountDirections() {
        return EnumSet.allOf(Direction.class);
    }

    @NotNull
    @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // No extra body is added here, so the lamp occupies exactly the chosen mount box turned
        // toward StateDirection.
        return ShapeUtils.rotate((Boolean) state.m_61143_(StateProperties.Xl) ? MountShapeXl : MountShape, state.m_61143_(CoreStateProperties.StateDirection));
    }

    @Override
    protected EnumMap<DyeColor, BlockContent> getCurrentMap(int light, BlockState state) {
        // The light level and state are ignored, and every state maps to the same per-color table.
        return WorldContent.LampFlush;
    }
}
