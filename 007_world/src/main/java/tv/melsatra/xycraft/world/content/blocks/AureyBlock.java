/*
 * A dyeable block with four variant families, matte or fx and each glowing or not, kept as
 * per-color EnumMaps in WorldContent. Using the block moves it between families or colors. With a
 * main-hand stack that passes m_41619_, it toggles matte and fx, or leaves a glowing family and
 * drops an f_151056_ item when m_6144_ holds. Holding f_151056_ moves a non-glowing variant to a
 * glowing family. A dye moves to the same family's block of that color. Each move writes the
 * target block's m_152465_ result for the current state, and placement can take its color from an
 * off-hand dye.
 */
package tv.melsatra.xycraft.world.content.blocks;

import static tv.melsatra.xycraft.world.content.WorldContent.AureyBlockFx;
import static tv.melsatra.xycraft.world.content.WorldContent.AureyBlockFxGlowing;
import static tv.melsatra.xycraft.world.content.WorldContent.AureyBlockMatte;
import static tv.melsatra.xycraft.world.content.WorldContent.AureyBlockMatteGlowing;

import java.util.EnumMap;
import java.util.function.Supplier;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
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
import tv.melsatra.xycraft.world.content.WorldContent;

public class AureyBlock extends ColoredBlock {

    /**
     * The color this block was built for, used as the lookup key when moving to another family so
     * that the color is kept.
     */
    private final DyeColor _dyeColor;

    /**
     * The same color goes to ColoredBlock through ColorSource.Dye and is also kept in _dyeColor
     * for the map lookups.
     */
    public AureyBlock(DyeColor color, Properties properties) {
        super(new ColorSource.Dye(color), properties);
        _dyeColor = color;
    }

    // Picks the variant family (matte/fx, glowing or not) the given state belongs to.
    private EnumMap<DyeColor, BlockContent> getCurrentMap(int light, BlockState state) {
        // The default is the matte family, glowing when light is above zero, and the fx checks
        // below override it. For example, light 15 with a state from AureyBlockFxGlowing gives
        // AureyBlockFxGlowing, while light 0 with a matte state stays AureyBlockMatte.
        EnumMap<DyeColor, BlockContent> currentMap = light > 0 ? AureyBlockMatteGlowing : AureyBlockMatte;

        // The glowing fx family is only tested when light is positive. Each test streams a
        // family's blocks and matches every one against the state with m_60713_.
        if (light > 0 && AureyBlockFxGlowing.values().stream().map(BlockContent::block).anyMatch(state::m_60713_)) {
            currentMap = AureyBlockFxGlowing;
        } else if (AureyBlockFx.values().stream().map(BlockContent::block).anyMatch(state::m_60713_)) {
            currentMap = AureyBlockFx;
        }

        return currentMap;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // When player.m_7500_() is true, the inherited result is used. Otherwise the result is
        // always the PINK block of the matte family, glowing or not according to the state's light
        // emission, whatever this block's own color or family.
        if (player.m_7500_()) return super.getCloneItemStack(state, target, level, pos, player);

        EnumMap<DyeColor, BlockContent> currentMap = state.getLightEmission(level, pos) > 0 ? AureyBlockMatteGlowing : AureyBlockMatte;
        return new ItemStack(currentMap.get(DyeColor.PINK).block(), 1);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hit) {
        // The spawn handling in ColoredBlock runs first, and any result other than PASS ends the
        // interaction there.
        InteractionResult interactionResult = ColoredBlock.tryToAllowSpawns(state, level, pos, player, interactionHand);
        if (interactionResult != InteractionResult.PASS) return interactionResult;

        ItemStack stack = player.m_21120_(interactionHand);

        // Only the main hand can toggle. The moves are matte to fx, matte glowing to fx glowing
        // (or to matte when m_6144_ holds), and fx glowing to matte glowing (or to fx when m_6144_
        // holds). A state in none of these, such as plain fx, keeps the default map, which is
        // matte.
        if (stack.m_41619_() && interactionHand == InteractionHand.MAIN_HAND) {
            boolean wasLight = false;
            EnumMap<DyeColor, BlockContent> map = AureyBlockMatte;

            if (AureyBlockMatte.values().stream().map(BlockContent::block).anyMatch(state::m_60713_)) {
                map = AureyBlockFx;
            } else if (AureyBlockMatteGlowing.values().stream().map(BlockContent::block).anyMatch(state::m_60713_)) {
                wasLight = true;
                map = player.m_6144_() ? AureyBlockMatte : AureyBlockFxGlowing;
            } else if (AureyBlockFxGlowing.values().stream().map(BlockContent::block).anyMatch(state::m_60713_)) {
                wasLight = true;
                map = player.m_6144_() ? AureyBlockFx : AureyBlockMatteGlowing;
            }

            // Leaving a glowing family calls m_152435_ at pos with hit.m_82434_() and a fresh
            // f_151056_ stack, skipped when m_7500_, and then writes the non-glowing block of the
            // same color.
            if (wasLight && player.m_6144_()) {
                if (!player.m_7500_()) Block.m_152435_(level, pos, hit.m_82434_(), new ItemStack(Items.f_151056_));
                level.m_46597_(pos, map.get(_dyeColor).block().m_152465_(state));
                return InteractionResult.m_19078_(level.f_46443_);
            } else if (!player.m_6144_()) {
                level.m_46597_(pos, map.get(_dyeColor).block().m_152465_(state));
                return InteractionResult.m_19078_(level.f_46443_);
            }
        }

        // This branch needs an f_151056_ item and a state that belongs to neither glowing family.
        // An fx state becomes fx glowing, and anything else becomes matte glowing.
        if (stack.m_41720_() == Items.f_151056_
            && AureyBlockMatteGlowing.values().stream().map(BlockContent::block).noneMatch(state::m_60713_)
            && AureyBlockFxGlowing.values().stream().map(BlockContent::block).noneMatch(state::m_60713_)) {
            EnumMap<DyeColor, BlockContent> currentMap = AureyBlockFx.values().stream().map(BlockContent::block).anyMatch(state::m_60713_) ? AureyBlockFxGlowing : AureyBlockMatteGlowing;

            if (player instanceof ServerPlayer serverPlayer) {
                // The criteria trigger fires only when the player is a ServerPlayer.
                CriteriaTriggers.f_10562_.m_285767_(serverPlayer, pos, stack);
            }

            // One item is taken from the stack, or zero when player.m_7500_() is true.
            stack.m_41774_(player.m_7500_() ? 0 : 1);
            level.m_46597_(pos, currentMap.get(_dyeColor).block().m_152465_(state));
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // A dye selects its color within the current family. If that block is this one, nothing is
        // written here and the call falls through to super.
        DyeColor dyeColor = DyeColor.getColor(stack);
        if (dyeColor != null) {
            EnumMap<DyeColor, BlockContent> currentMap = getCurrentMap(state.getLightEmission(level, pos), state);
            BlockContent blockType = currentMap.get(dyeColor);
            if (blockType.block() != this) {
                // This write uses m_7731_ with flag 11, where the other branches use m_46597_.
                level.m_7731_(pos, currentMap.get(dyeColor).block().m_152465_(state), 11);
                return InteractionResult.m_19078_(level.f_46443_);
            }
        }

        return super.m_6227_(state, level, pos, player, interactionHand, hit);
    }

    @Nullable
    @Override
    public BlockState m_5573_(@NotNull BlockPlaceContext context) {
        // Placement starts from this block's default state. When a player is present and the off
        // hand holds a dye, that color's default state in the getCurrentMap family replaces it,
        // with light taken from this block's default state.
        BlockState state = m_49966_();
        Player player = context.m_43723_();

        if (player != null) {
            ItemStack offhandStack = player.m_21206_();
            int light = state.getLightEmission(context.m_43725_(), context.m_8083_());

            DyeColor color = DyeColor.getColor(offhandStack);
            if (color != null) {
                state = getCurrentMap(light, state).get(color).block().m_49966_();
            }
        }

        // Every placed state has Spawnable forced to false, including one taken from another
        // color's block.
        return state.m_61124_(CoreStateProperties.Spawnable, false);
    }

    public static Supplier<Block> blockSupplier(DyeColor color) {
        // The properties are copied with Properties.m_60926_ from the block of
        // WorldContent.AluminumStorage.
        return () -> new AureyBlock(color, Properties.m_60926_(WorldContent.AluminumStorage.block()));
    }

    public static Supplier<Block> blockSupplierGlow(DyeColor color) {
        // Same as blockSupplier, but it also gives m_60953_ a function that returns 15 for every
        // state.
        return () -> new AureyBlock(color, Properties.m_60926_(WorldContent.AluminumStorage.block()).m_60953_(c -> 15));
    }

    public static Supplier<Item> itemSupplier(DyeColor dyeColor, RegistryObject<Block> blockRegistryObject) {
        // Both item suppliers wrap the registered block in an XyBlockItem with default
        // Item.Properties. The block is fetched from the RegistryObject only when the supplier
        // runs.
        return () -> new XyBlockItem(blockRegistryObject.get(), new Item.Properties());
    }

    public static Supplier<Item> itemSupplierHidden(DyeColor dyeColor, RegistryObject<Block> blockRegistryObject) {
        return () -> new XyBlockItem(blockRegistryObject.get(), new Item.Properties());
    }
}
