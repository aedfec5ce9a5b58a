/*
 * Lets JEI treat a BlockState as an ingredient. BlockTest defines the ingredient type with the
 * Block as its base, and the helper methods supply names, ids and copies for that type. Unique ids
 * and copies both go through the block-state id map from GameData, so a copy is whatever state
 * that map holds under the same numeric id.
 */
package tv.melsatra.xycraft.machines.compat.jei;

import java.util.Objects;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.IIngredientTypeWithSubtypes;
import mezz.jei.api.ingredients.subtypes.UidContext;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.GameData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlockStateHelper implements IIngredientHelper<BlockState> {
    /**
     * Ingredient type returned by getIngredientType; getBase groups states under the Block that
     * m_60734_ returns.
     */
    public static final IIngredientTypeWithSubtypes<Block, BlockState> BlockTest = new IIngredientTypeWithSubtypes<>() {
        @NotNull
        @Override
        public Class<? extends BlockState> getIngredientClass() {
            return BlockState.class;
        }

        @NotNull
        @Override
        public Class<? extends Block> getIngredientBaseClass() {
            return Block.class;
        }

        @Override
        public @NotNull Block getBase(BlockState ingredient) {
            return ingredient.m_60734_();
        }
    };

    @Override
    public @NotNull IIngredientType<BlockState> getIngredientType() {
        return BlockTest;
    }

    @Override
    public @NotNull String getDisplayName(BlockState ingredient) {
        return ingredient.m_60734_().m_49954_().getString();
    }

    @Override
    public @NotNull String getUniqueId(@NotNull BlockState ingredient, @NotNull UidContext context) {
        // The unique id is the state's number in the block-state id map written as a decimal
        // string, so the context argument has no effect on it.
        return "" + GameData.getBlockStateIDMap().m_7447_(ingredient);
    }

    @Override
    public @NotNull ResourceLocation getResourceLocation(BlockState ingredient) {
        // requireNonNull turns a block with no registry key into a NullPointerException instead of
        // a null return.
        return Objects.requireNonNull(ForgeRegistries.BLOCKS.getKey(ingredient.m_60734_()));
    }

    @Override
    public @NotNull BlockState copyIngredient(@NotNull BlockState ingredient) {
        // Copies by looking up the state's id and mapping that id back to a state; a null result
        // from the map throws rather than being returned.
        return Objects.requireNonNull(GameData.getBlockStateIDMap().m_7942_(GameData.getBlockStateIDMap().m_7447_(ingredient)));
    }

    @Override
    public @NotNull String getErrorInfo(@Nullable BlockState ingredient) {
        return ingredient == null ? "ingredient is null." : ingredient.toString();
    }
}
