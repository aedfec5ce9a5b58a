/*
 * Base for menus that let a player pick one of a set of recipes for the multiblock at a position.
 * Opening sends InitData with the position and the valid recipe keys, and subclasses decode it in
 * their client constructors. A pick arrives as a message holding a recipe key and is passed to the
 * listener along with the sending player. The menu stays valid only while the block is a
 * multiblock and the listener has no recipe, so it closes once a recipe is set.
 */
package tv.melsatra.xycraft.machines.gui;

import it.unimi.dsi.fastutil.objects.ReferenceArrayList;

import java.util.Collection;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.ui.BaseMenu;

public abstract class RecipeSelectionMenu extends BaseMenu
{
    /**
     * Drives both halves of the menu: onMessage forwards picks to it, and stillValid asks whether
     * a recipe is already set.
     */
    protected final RecipeSelectionListener listener;
    protected final BlockPos position;
    protected final Level level;

    private final Collection<ResourceKey<Recipe<?>>> validRecipes;

    public record InitData(BlockPos position, Collection<ResourceKey<Recipe<?>>> recipes) {}

    /**
     * The recipe keys are written as a length-prefixed collection and decoded into a
     * ReferenceArrayList, so recipes() on the client keeps the order they were sent in.
     */
    public static StreamCodec<RegistryFriendlyByteBuf, InitData> INIT_DATA_STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, InitData::position,
            ByteBufCodecs.collection(ReferenceArrayList::new, ResourceKey.streamCodec(Registries.RECIPE)), InitData::recipes,
            InitData::new
    );

    public RecipeSelectionMenu(Supplier<? extends MenuType<?>> type, int id, Inventory inventory, RecipeSelectionListener listener, BlockPos position, Collection<ResourceKey<Recipe<?>>> validRecipes)
    {
        super(type, id, inventory, 220, 240);
        this.listener = listener;
        this.position = position;
        this.level = inventory.player.level();
        this.validRecipes = validRecipes;
    }

    @Override
    public boolean stillValid(Player player)
    {
        var valid = stillValid(
                ContainerLevelAccess.create(this.level, position),
                player, CoreContent.Block.MultiBlock.block()
        );

        return valid && !listener.hasRecipe();
    }

    public Collection<ResourceKey<Recipe<?>>> recipes() { return validRecipes; }

    @Override
    public void onMessage(int component, FriendlyByteBuf buf)
    {
        // The buffer must start with a recipe key written with the recipe registry's key codec.
        // The component id is not used.
        ResourceKey<Recipe<?>> received = ResourceKey.streamCodec(Registries.RECIPE).decode(buf);
        listener.selectRecipe(playerInv.player, received);
    }

    /**
     * EMPTY never reports a recipe and does nothing with picks, so a menu using it stays open as
     * long as the block check passes.
     */
    public interface RecipeSelectionListener {
        RecipeSelectionListener EMPTY = new RecipeSelectionListener() {
            public boolean hasRecipe() {return false;}
            public void selectRecipe(Player player, ResourceKey<Recipe<?>> recipe) {}
        };

        boolean hasRecipe();
        void selectRecipe(Player player, ResourceKey<Recipe<?>> recipe);
    }
}
