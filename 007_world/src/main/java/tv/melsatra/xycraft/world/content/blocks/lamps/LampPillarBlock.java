/*
 * Defines a colored lamp made of a thin rod and a mount, where the rod can lie along any of the
 * three axes regardless of the side it is mounted on. It adds an Axis property to the inherited
 * state, defaulting to Y, and both the wrench handler and the shape method build the same rod box
 * turned to that axis. The wrench checks where the hit landed: on the rod it cycles the axis,
 * anywhere else it toggles the Xl mount size.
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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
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

public class LampPillarBlock extends SidedLightSourceBlock {
    public LampPillarBlock(ColorSource color, Properties properties) {
        super(color, properties);
        // Builds on the default state the superclass already set, so those values stay and only
        // the axis is added; Axis exists here because the state definition is built while the
        // Block constructor runs.
        this.m_49959_(this.m_49966_().m_61124_(CoreStateProperties.Axis, Direction.Axis.Y));
    }

    public static Supplier<Block> blockSupplier(DyeColor color) {
        // Each run yields a new block with properties copied from a vanilla block, so it is run
        // once per color.
        return () -> new LampPillarBlock(new ColorSource.Dye(color), Properties.m_60926_(Blocks.f_50681_));
    }

    public static Supplier<Item> itemSupplier(DyeColor dyeColor, RegistryObject<Block> blockRegistryObject) {
        // The block is resolved only when the supplier runs, which has to happen after block
        // registration.
        return () -> new XyBlockItem(blockRegistryObject.get(), new Item.Properties());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super first keeps the inherited properties such as Xl and StateDirection in the
        // state; without it, reading them would fail.
        super.m_7926_(builder);
        builder.m_61104_(CoreStateProperties.Axis);
    }

    @NotNull
    @Override
    public InteractionResult onWrenchUsed(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hit) {
        // This rod must match the one in the shape method, or the wrench target and the rod's
        // shape disagree; 7 to 9 by 4 to 12 is a 2x8x2 pixel rod standing along Y.
        VoxelShape pillar = m_49796_(7, 4, 7, 9, 12, 9);

        // The switch covers all three Axis values, so it needs no default; X and Z reuse the
        // vertical rod turned toward WEST and NORTH.
        VoxelShape orientedPillar = switch(state.m_61143_(CoreStateProperties.Axis)) {
            case X -> ShapeUtils.rotate(pillar, Direction.WEST);
            case Y -> pillar;
            case Z -> ShapeUtils.rotate(pillar, Direction.NORTH);
        };

        // The hit location is in world coordinates, so the box is moved by the block position; for
        // a block at (10, 64, -3) on axis Y it spans x 10.4375 to 10.5625, y 64.25 to 64.75 and z
        // -2.5625 to -2.4375.
        VoxelShape pillarSelectionBox = orientedPillar.m_83216_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());

        // Wrenching the pillar itself cycles its axis; anywhere else toggles the XL mount
        if (pillarSelectionBox.m_83215_().m_82400_(0.01).m_82390_(hit.m_82450_())) {
            // Reached when the hit lies inside the rod bounds grown by 0.01, a margin that lets
            // hits exactly on the rod's faces count; the axis then moves to the next Axis value.
            level.m_7731_(pos, state.m_61122_(CoreStateProperties.Axis), 11);
            return InteractionResult.m_19078_(level.m_5776_());
        }

        // Any other hit, including one on the mount, flips Xl and leaves the axis unchanged.
        level.m_7731_(pos, state.m_61122_(SidedLightSourceBlock.StateProperties.Xl), 11);
        return InteractionResult.m_19078_(level.m_5776_());
    }

    public VoxelShape getDownShapeForBaking() {
        // Returns the plain unrotated mount for every state, ignoring both Xl and Axis.
        return MountShape;
    }

    @Override
    public EnumSet<Direction> getValidMountDirections() {
        // All six sides are valid mounts, independent of the rod axis.
        return EnumSet.allOf(Direction.class);
    }

    @NotNull
    @Override
    public VoxelShape m_5940_(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        VoxelShape pillar = m_49796_(7, 4, 7, 9, 12, 9);

        VoxelShape orientedPillar = switch(state.m_61143_(CoreStateProperties.Axis)) {
            case X -> ShapeUtils.rotate(pillar, Direction.WEST);
            case Y -> pillar;
            case Z -> ShapeUtils.rotate(pillar, Direction.NORTH);
        };

        // The rod follows Axis while the mount follows StateDirection, so a rod may run parallel
        // to the mount face, for example along X on a floor mount.
        return Shapes.m_83110_(
                orientedPillar,
                ShapeUtils.rotate((Boolean) state.m_61143_(StateProperties.Xl) ? MountShapeXl : MountShape, state.m_61143_(CoreStateProperties.StateDirection))
        );
    }

    @Override
    protected EnumMap<DyeColor, BlockContent> getCurrentMap(int light, BlockState state) {
        // Light level and state are not consulted, so every state shares one per-color table.
        return WorldContent.LampPillar;
    }
}
