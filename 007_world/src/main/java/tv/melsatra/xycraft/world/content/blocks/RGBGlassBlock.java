/*
 * A dye-tinted glass block in two families, WorldContent.GlassViewerRgb and
 * WorldContent.GlassViewerRgbGlowing; the glowing supplier adds light level 15. Each state carries
 * a Spawnable flag that is false on placement and copied across every block swap. Using the block
 * first goes through ColoredBlock.tryToAllowSpawns. Then a sneaking empty main hand removes the
 * glow from a glowing block and drops Items.f_151056_, while using Items.f_151056_ on a plain
 * block makes it glow. A dye recolors the block within its own family. Family membership is tested
 * each time by streaming every block in the glowing map. Beacons get this block's color split into
 * red, green and blue fractions.
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.CoreTags;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IColored;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.world.content.WorldContent;

public class RGBGlassBlock extends GlassBlock implements IColored {
    private final int _color;
    private final DyeColor _dyeColor;
    private final float[] _beaconColors;

    public RGBGlassBlock(DyeColor color, BlockBehaviour.Properties properties) {
        super(properties);
        this._color = ColorUtils.getColorFromDye(color);
        this._dyeColor = color;
        // Each channel is divided by 255; for example, 0xFF8000 gives R 1.0, G 128/255, about
        // 0.502, and B 0.0.
        this._beaconColors = new float[]{
                ((this._color >> 16) & 0xFF) / 255f,    //R
                ((this._color >> 8) & 0xFF) / 255f,    //G
                (this._color & 0xFF) / 255f //B
        };
        // Spawnable starts false, so mob spawning must be turned on per block.
        this.m_49959_(this.m_49966_()
                .m_61124_(CoreStateProperties.Spawnable, false)
        );
    }

    /**
     * Properties are copied from WorldContent.GlassViewer when the supplier runs, so that block
     * must already exist.
     */
    public static Supplier<Block> supplier(DyeColor color) {
        return () -> new RGBGlassBlock(
                color,
                Properties.m_60926_(WorldContent.GlassViewer.block())
        );
    }

    /**
     * Same properties as supplier, plus light level 15 for every state.
     */
    public static Supplier<Block> supplierGlow(DyeColor color) {
        return () -> new RGBGlassBlock(
                color,
                Properties.m_60926_(WorldContent.GlassViewer.block())
                        .m_60953_(state -> 15)
        );
    }

    public static Supplier<Item> itemSupplier(DyeColor dyeColor, RegistryObject<Block> blockRegistryObject) {
        return () -> new XyBlockItem(blockRegistryObject.get(), new Item.Properties());
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Outside the m_7500_ case the pick is always the WHITE block of whichever family this
        // state belongs to.
        if (player.m_7500_()) return super.getCloneItemStack(state, target, level, pos, player);

        if (WorldContent.GlassViewerRgbGlowing
                .values()
                .stream()
                .map(BlockContent::block)
                .anyMatch(state::m_60713_)
        ) return new ItemStack(WorldContent.GlassViewerRgbGlowing.get(DyeColor.WHITE).block(), 1);
        return new ItemStack(WorldContent.GlassViewerRgb.get(DyeColor.WHITE).block(), 1);
    }

    @Override
    public float @Nullable [] getBeaconColorMultiplier(BlockState state, LevelReader level, BlockPos pos, BlockPos beaconPos) {
        // The same array, built in the constructor, is returned for every state and position.
        return _beaconColors;
    }

    @Override
    public boolean m_6104_(@NotNull BlockState state, BlockState other, @NotNull Direction direction) {
        // Faces next to blocks in the CoreTags TAGGG tag are handled here before the parent is
        // asked.
        return other.m_204336_(CoreTags.Blocks.TAGGG) || super.m_6104_(state, other, direction);
    }

    @SuppressWarnings("deprecation")
    @Override
    @NotNull
    public InteractionResult m_6227_(
            @NotNull BlockState state,
            @NotNull Level level,
            @NotNull BlockPos pos,
            @NotNull Player player,
            @NotNull InteractionHand interactionHand,
            @NotNull BlockHitResult hit) {
        // Any result other than PASS from the spawn toggle ends the interaction, so it takes
        // precedence over the glow and dye handling.
        var interactionResult = ColoredBlock.tryToAllowSpawns(state, level, pos, player, interactionHand);
        if (interactionResult != InteractionResult.PASS) return interactionResult;

        var stack = player.m_21120_(interactionHand);
        // All four must hold: main hand, m_41619_ stack, m_6144_, and a block from the glowing
        // family.
        if (interactionHand == InteractionHand.MAIN_HAND
                && stack.m_41619_()
                && player.m_6144_()
                && WorldContent.GlassViewerRgbGlowing
                .values()
                .stream()
                .map(BlockContent::block)
                .anyMatch(state::m_60713_)) {
            if (!player.m_7500_()) {
                // Items.f_151056_ drops at the hit face only when player.m_7500_() is false.
                Block.m_152435_(level, pos, hit.m_82434_(), new ItemStack(Items.f_151056_));
            }
            // Becomes the plain block of the same dye, keeping Spawnable; this path uses m_46597_
            // rather than the flag-11 call used for dyes.
            level.m_46597_(
                    pos,
                    WorldContent.GlassViewerRgb.get(this._dyeColor).block().m_49966_().m_61124_(CoreStateProperties.Spawnable, state.m_61143_(CoreStateProperties.Spawnable))
            );
            return InteractionResult.m_19078_(level.f_46443_);
        } else if (stack.m_41720_() == Items.f_151056_
                && WorldContent.GlassViewerRgbGlowing
                .values()
                .stream()
                .map(BlockContent::block)
                .noneMatch(state::m_60713_)) {
            // The criteria trigger fires only for a ServerPlayer, so client-side calls skip it.
            if (player instanceof ServerPlayer) {
                CriteriaTriggers.f_10562_.m_285767_((ServerPlayer) player, pos, stack);
            }
            // Shrinks by 0 when player.m_7500_() is true, so the stack is unchanged, and by 1
            // otherwise.
            stack.m_41774_(player.m_7500_() ? 0 : 1);
            level.m_46597_(
                    pos,
                    WorldContent.GlassViewerRgbGlowing.get(this._dyeColor).block().m_49966_().m_61124_(CoreStateProperties.Spawnable, state.m_61143_(CoreStateProperties.Spawnable))
            );
            return InteractionResult.m_19078_(level.f_46443_);
        }

        var color = DyeColor.getColor(stack);
        if (color != null) {
            // The family is kept, so a glowing block stays glowing and a plain one stays plain.
            var rgbViewer = WorldContent.GlassViewerRgbGlowing.values().stream().map(BlockContent::block).anyMatch(state::m_60713_)
                    ? WorldContent.GlassViewerRgbGlowing.get(color)
                    : WorldContent.GlassViewerRgb.get(color);
            // Dyeing with the block's own color falls through to the parent.
            if (rgbViewer.block() != this) {
                level.m_7731_(
                        pos,
                        rgbViewer.block().m_49966_().m_61124_(CoreStateProperties.Spawnable, state.m_61143_(CoreStateProperties.Spawnable)),
                        11
                );
                return InteractionResult.m_19078_(level.f_46443_);
            }
        }
        return super.m_6227_(state, level, pos, player, interactionHand, hit);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Spawnable is the only property registered here.
        builder.m_61104_(CoreStateProperties.Spawnable);
    }

    @Nullable
    @Override
    public BlockState m_5573_(@NotNull BlockPlaceContext context) {
        // Throws NullPointerException when the placement context has no player.
        var offhandStack = Objects.requireNonNull(context.m_43723_()).m_21206_();
        var color = DyeColor.getColor(offhandStack);

        var state = this.m_49966_();
        if (color != null) {
            // Picks the dyed block from the same family as this block; for example, placing
            // glowing red with blue dye in the offhand places glowing blue.
            if (WorldContent.GlassViewerRgbGlowing.values().stream().map(BlockContent::block).anyMatch(state::m_60713_)) {
                state = WorldContent.GlassViewerRgbGlowing.get(color).block().m_49966_();
            } else {
                state = WorldContent.GlassViewerRgb.get(color).block().m_49966_();
            }
        }
        // Spawnable is false on every placement, whether or not a dye was used.
        return state.m_61124_(CoreStateProperties.Spawnable, false);
    }

    @Override
    public boolean isValidSpawn(
            BlockState state,
            BlockGetter level,
            BlockPos pos,
            SpawnPlacements.Type type,
            EntityType<?> entityType
    ) {
        // EntityType.f_20532_ may always spawn; any other type depends on the Spawnable flag.
        return entityType == EntityType.f_20532_
                || state.m_61143_(CoreStateProperties.Spawnable);
    }

    @Override
    public int getColorOfBlock(BlockState state, BlockAndTintGetter level, BlockPos pos, int index) {
        // -1 for any tint index other than 0.
        return index != 0 ? -1 : this._color;
    }

    @Override
    public int getColorOfItem(ItemStack stack, int index) {
        if (index != 0) return -1;
        // The white items cycle through the hue spectrum
        if (stack.m_41720_() == WorldContent.GlassViewerRgb.get(DyeColor.WHITE).item() || stack.m_41720_() == WorldContent.GlassViewerRgbGlowing.get(DyeColor.WHITE).item()) {
            // The hue runs from 0.0 up to 0.9999 and wraps every 10000 ms; for example, a clock
            // ending in 2500 ms gives hue 0.25 at full saturation and brightness.
            return ColorUtils.HSBtoRGB((System.currentTimeMillis() % 10000L) / 10000.0f, 1f, 1f);
        }
        return this._color;
    }
}
