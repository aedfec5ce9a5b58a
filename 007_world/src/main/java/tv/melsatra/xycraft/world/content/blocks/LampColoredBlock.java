/*
 * A dyeable lamp whose light level is kept in the LightValue state property and returned as its
 * light emission. LightValue is the value read with m_277086_ at its position, or 15 minus that
 * value for inverted lamps. Placement, neighbor updates through m_6861_ and calls to m_213897_
 * each recompute it, and the last two write only when the value changes. A dye swaps the lamp to
 * another color within its family, LampRgbGlowing or LampRgbGlowingInverted, keeping Spawnable and
 * LightValue, and the block tint darkens as LightValue drops.
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.EnumMap;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.world.content.WorldContent;

public class LampColoredBlock extends ColoredBlock {
    private final DyeColor _dyeColor;
    /**
     * Chooses the inverted family and makes every recomputation store 15 minus the redstone value.
     */
    private final boolean _inverted;

    public LampColoredBlock(DyeColor color, Properties properties, boolean isInverted) {
        super(new ColorSource.Dye(color), properties);
        _dyeColor = color;
        _inverted = isInverted;
        // The default LightValue is 15 for inverted lamps and 0 otherwise, which matches a
        // redstone value of 0.
        m_49959_(m_49966_().m_61124_(CoreStateProperties.LightValue, _inverted ? 15 : 0));
    }

    public static Supplier<Block> blockSupplier(DyeColor color) {
        // m_60924_ gets a predicate that returns false for every state.
        return () -> new LampColoredBlock(color, Properties.m_284310_().m_280658_(NoteBlockInstrument.XYLOPHONE).m_60918_(SoundType.f_154654_).m_155954_(Blocks.f_50058_.m_155943_()).m_60924_((state, level, pos) -> false), false);
    }

    public static Supplier<Block> blockSupplierInverted(DyeColor color) {
        // This differs from blockSupplier only in passing true for the inversion.
        return () -> new LampColoredBlock(color, Properties.m_284310_().m_280658_(NoteBlockInstrument.XYLOPHONE).m_60918_(SoundType.f_154654_).m_155954_(Blocks.f_50058_.m_155943_()).m_60924_((state, level, pos) -> false), true);
    }

    public static Supplier<Item> itemSupplier(DyeColor dyeColor, RegistryObject<Block> blockRegistryObject) {
        return () -> new XyBlockItem(blockRegistryObject.get(), new Item.Properties());
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // Emission is exactly the stored LightValue, so it reads 0 to 15 straight from the state.
        return state.m_61143_(CoreStateProperties.LightValue);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the m_61124_ calls on them in the
        // constructor and elsewhere fail.
        builder.m_61104_(CoreStateProperties.Spawnable);
        builder.m_61104_(CoreStateProperties.LightValue);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        if (player.m_7500_()) return super.getCloneItemStack(state, target, level, pos, player);
        // When m_7500_ is false, the result is always the WHITE lamp of this block's family,
        // whatever its color.
        return new ItemStack(getCurrentMap(state.getLightEmission(level, pos), state).get(DyeColor.WHITE).block(), 1);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hit) {
        InteractionResult interactionResult = ColoredBlock.tryToAllowSpawns(state, level, pos, player, interactionHand);
        if (interactionResult != InteractionResult.PASS) return interactionResult;

        ItemStack stack = player.m_21120_(interactionHand);

        DyeColor dyeColor = DyeColor.getColor(stack);
        // Only a dye that differs from this lamp's color acts. The new state takes the old
        // Spawnable and LightValue instead of the target's defaults, so the light level does not
        // jump to the target default of 0 or 15.
        if (dyeColor != null && dyeColor != _dyeColor) {
            EnumMap<DyeColor, BlockContent> currentMap = getCurrentMap(state.getLightEmission(level, pos), state);
            BlockContent blockType = currentMap.get(dyeColor);
            if (blockType.block() != this) {
                level.m_7731_(pos, blockType.block().m_49966_().m_61124_(CoreStateProperties.Spawnable, state.m_61143_(CoreStateProperties.Spawnable)).m_61124_(CoreStateProperties.LightValue, state.m_61143_(CoreStateProperties.LightValue)), 11);
                return InteractionResult.m_19078_(level.m_5776_());
            }
        }

        return super.m_6227_(state, level, pos, player, interactionHand, hit);
    }

    @Nullable
    @Override
    public BlockState m_5573_(@NotNull BlockPlaceContext context) {
        // requireNonNull throws a NullPointerException when the context has no player, whereas
        // AureyBlock skips the dye step in that case.
        ItemStack offhandStack = Objects.requireNonNull(context.m_43723_()).m_21206_();

        BlockState state = m_49966_();
        // This light value has no effect, because the lamp's getCurrentMap ignores it.
        int light = state.getLightEmission(context.m_43725_(), context.m_8083_());

        DyeColor color = DyeColor.getColor(offhandStack);
        if (color != null) {
            state = getCurrentMap(light, state).get(color).block().m_49966_();
        }

        var redstone = context.m_43725_().m_277086_(context.m_8083_());
        // For example, a redstone value of 4 stores 11 on an inverted lamp and 4 on a plain one.
        if (_inverted) redstone = 15 - redstone;

        // LightValue is set after any color swap, so a lamp placed with an off-hand dye still
        // follows the redstone value at its position.
        return state.m_61124_(CoreStateProperties.Spawnable, false).m_61124_(CoreStateProperties.LightValue, redstone);
    }

    // Lamps only vary by inversion, so light and state don't affect the chosen family.
    private EnumMap<DyeColor, BlockContent> getCurrentMap(int light, BlockState state) {
        return _inverted ? WorldContent.LampRgbGlowingInverted : WorldContent.LampRgbGlowing;
    }

    @Override
    public void m_6861_(@NotNull BlockState state, Level level, @NotNull BlockPos pos, @NotNull Block otherBlock, @NotNull BlockPos otherPos, boolean isMoving) {
        // Skipped when level.f_46443_ is true.
        if (!level.f_46443_) {
            Integer lightValue = state.m_61143_(CoreStateProperties.LightValue);
            var redstone = level.m_277086_(pos);
            if (_inverted) redstone = 15 - redstone;
            // The state is written with flag 2, and only when the stored value differs.
            if (lightValue != redstone) level.m_7731_(pos, state.m_61124_(CoreStateProperties.LightValue, redstone), 2);
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, @NotNull BlockPos pos, @NotNull RandomSource rand) {
        // Same recomputation as in m_6861_, without the f_46443_ check.
        Integer lightValue = state.m_61143_(CoreStateProperties.LightValue);
        var redstone = level.m_277086_(pos);
        if (_inverted) redstone = 15 - redstone;
        if (lightValue != redstone) level.m_7731_(pos, state.m_61124_(CoreStateProperties.LightValue, redstone), 2);
    }

    // Tint darkens with lower light level, never below 20% brightness.
    @Override
    public int getColorOfBlock(BlockState state, BlockAndTintGetter level, BlockPos pos, int index) {
        int color = _colorSource.getColor();
        // The factor is LightValue / 15, clamped to the range 0.2 to 1.0. For example, 6 gives
        // 0.4, 15 gives 1.0, and 0 gives 0 before the clamp raises it to 0.2.
        float l = Mth.m_14036_((float) state.m_61143_(CoreStateProperties.LightValue) / 15f, 0.2f, 1.0f);
        return ColorUtils.multiply(color, l);
    }

    @Override
    public int getColorOfItem(ItemStack stack, int index) {
        if (index != 0) return -1;

        // Items match by identity against the WHITE lamp of each family. The plain WHITE lamp
        // shows getColorTime(0) at 0.2 brightness and the inverted one at full brightness, in line
        // with their default light values of 0 and 15. Other lamp items fall back to their dye
        // color.
        if (stack.m_41720_() == WorldContent.LampRgbGlowing.get(DyeColor.WHITE).item()) {
            return ColorUtils.multiply(ColorUtils.getColorTime(0), 0.2f);
        } else if (stack.m_41720_() == WorldContent.LampRgbGlowingInverted.get(DyeColor.WHITE).item()) {
            return ColorUtils.getColorTime(0);
        }

        return _colorSource.getColor();
    }
}
