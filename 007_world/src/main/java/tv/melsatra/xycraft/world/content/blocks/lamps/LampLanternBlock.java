/*
 * Defines a colored lantern that may only be mounted on the UP or DOWN side, with supplier
 * factories that register one block and item per dye color. The StateDirection value drives both
 * the wrench handler and the shape: with DOWN the lantern sits on the floor of its space, gets no
 * mount in its shape and ignores the wrench. With UP it is raised by one pixel, hangs from a
 * chain, and its mount size follows the Xl flag that the wrench toggles.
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
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.world.content.WorldContent;
import tv.melsatra.xycraft.world.content.blocks.SidedLightSourceBlock;

public class LampLanternBlock extends SidedLightSourceBlock {
    public LampLanternBlock(ColorSource color, Properties properties) {
        super(color, properties);
    }

    public static Supplier<Block> blockSupplier(DyeColor color) {
        // Each run builds a new lantern block with properties copied from a vanilla block, so
        // registration should run it once per color.
        return () -> new LampLanternBlock(new ColorSource.Dye(color), Properties.m_60926_(Blocks.f_50681_));
    }

    public static Supplier<Item> itemSupplier(DyeColor dyeColor, RegistryObject<Block> blockRegistryObject) {
        // The registry entry is resolved only when the supplier runs, so the block must already be
        // registered.
        return () -> new XyBlockItem(blockRegistryObject.get(), new Item.Properties());
    }

    @Override
    @Nullable
    public InteractionResult onWrenchUsed(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hit) {
        // A DOWN lantern keeps its state and the wrench use ends with CONSUME_PARTIAL; the shape
        // method adds no mount for DOWN, so Xl would change nothing visible there.
        if (state.m_61143_(CoreStateProperties.StateDirection)  == Direction.DOWN) {
            return InteractionResult.CONSUME_PARTIAL;
        }
        else {
            // For the hanging case the boolean Xl flips, switching between the normal and the XL
            // mount.
            level.m_7731_(pos, state.m_61122_(SidedLightSourceBlock.StateProperties.Xl), 11);
            return InteractionResult.m_19078_(level.m_5776_());
        }
    }

    /**
     * Gives the plain mount for every state, with no rotation and no check of Xl.
     */
    public VoxelShape getDownShapeForBaking() {
        return MountShape;
    }

    @Override
    public EnumSet<Direction> getValidMountDirections() {
        // Only the two vertical sides are allowed; the shape code treats UP specially and gives
        // any other facing the standing layout.
        return EnumSet.of(Direction.UP, Direction.DOWN);
    }

    @NotNull
    @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        // Hanging lanterns sit one pixel higher and get a mount plus chain above them
        int offset = 0;
        // Starts empty so a standing lantern has nothing beyond its lantern body.
        VoxelShape shape = Shapes.m_83040_();
        if (state.m_61143_(CoreStateProperties.StateDirection) == Direction.UP) {
            offset = 1;
            // The 4-pixel column from y 7 up to 16 reaches the top of the space and links the
            // raised lantern to the mount above it.
            shape = Shapes.m_83110_(
                    ShapeUtils.rotate((Boolean) state.m_61143_(StateProperties.Xl) ? MountShapeXl : MountShape, Direction.UP),
                    m_49796_(6, 7, 6, 10, 16, 10)
            );
        }

        // With offset 0 the body spans y 0 to 7 and the narrower cap y 7 to 9; with offset 1 they
        // span 1 to 8 and 8 to 10, so the cap overlaps the chain column starting at 7.
        VoxelShape lanternBox = Shapes.m_83110_(
                m_49796_(5, 0 + offset, 5, 11, 7 + offset, 11),
                m_49796_(6, 7 + offset, 6, 10, 9 + offset, 10)
        );
        return Shapes.m_83110_(lanternBox, shape);
    }

    @Override
    protected EnumMap<DyeColor, BlockContent> getCurrentMap(int light, BlockState state) {
        // The light level and state are not read; all states share one per-color table.
        return WorldContent.LampLantern;
    }
}
