/*
 * Shows an ore tap whose recipe has already been chosen, with only the player's inventory slots.
 * The opener sends an InitData holding the multiblock position and the selected recipe key. The
 * client constructor decodes it, and getRecipe resolves the key against the client-side recipe
 * sync table. A message from component 1 clears the tap's recipe on the server and opens the
 * recipe selection menu, and the server's stillValid closes this menu once the tap has no recipe.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.machines.XyMachinesClient;
import tv.melsatra.xycraft.machines.content.multiblock.producers.OreTapInstance;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

public class OreTapMenu extends BaseMenu
{
    /**
     * Key of the recipe chosen when the menu opened. It is final, so it keeps the sent value even
     * after the tap's recipe is cleared.
     */
    private final ResourceKey<?> selectedRecipe;

    private final BlockPos position;
    private final Level level;

    public record InitData(BlockPos position, ResourceKey<Recipe<?>> selectedRecipe) {}

    /**
     * Writes the position first and the recipe key second; the opener must encode with this same
     * codec for the client constructor to decode it.
     */
    public static StreamCodec<FriendlyByteBuf, InitData> INIT_DATA_STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, InitData::position,
            ResourceKey.streamCodec(Registries.RECIPE), InitData::selectedRecipe,
            InitData::new
    );

    public OreTapMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        InitData initData = INIT_DATA_STREAM_CODEC.decode(data);
        this(id, inventory, initData.position(), initData.selectedRecipe());
    }

    public OreTapMenu(int id, Inventory inventory, BlockPos position, ResourceKey<Recipe<?>> selectedRecipe)
    {
        super(MachinesMenus.OreTap, id, inventory, 220, 240);
        this.selectedRecipe = selectedRecipe;

        this.position = position;
        this.level = inventory.player.level();

        var playerRegion = createRegion();
        playerRegion.addPlayerSlots(30, 108, inventory);
    }

    /**
     * Reads from the sync table held by XyMachinesClient, keyed by the recipe key sent at open
     * time.
     */
    public RecipeHolder<OreTapRecipe> getRecipe() {return XyMachinesClient.ORE_TAP_SYNC.keyToRecipe.get(selectedRecipe);}

    @Override
    public void onMessage(int component, byte[] buf)
    {
        // Messages are acted on only in a server level. The position must still hold a multiblock
        // entity with attached type data whose instance is an OreTapInstance; otherwise the
        // message is dropped.
        if (level instanceof ServerLevel serverLevel) {
            var instance = serverLevel.getBlockEntity(position, CoreContent.Block.MultiBlock.entity())
                    .flatMap(it -> it.getExistingData(CoreAttachments.MULTI_BLOCK_TYPE))
                    .map(it -> it.getInstance(serverLevel));

            if (instance.isEmpty()) return;
            if (!(instance.get() instanceof OreTapInstance oreTap)) return;

            // Clearing the recipe sends the player back to recipe selection
            if (component == 1) {
                // The recipe is cleared before the selection menu opens, because
                // RecipeSelectionMenu stays valid only while its listener's hasRecipe is false.
                oreTap.setRecipe(serverLevel, null);
                playerInv.player.openMenu(oreTap.getRecipeSelectionMenuProvider(serverLevel));
            }
        }
    }

    @Override
    public boolean stillValid(Player player) {
        var valid = stillValid(
                ContainerLevelAccess.create(this.level, position),
                player, CoreContent.Block.MultiBlock.block()
        );
        // On the server, the position must also still resolve to an ore tap instance that has a
        // recipe, so clearing the recipe closes this menu. The client only checks the block.
        if (player instanceof ServerPlayer serverPlayer) {
            var instance = serverPlayer.level().getBlockEntity(position, CoreContent.Block.MultiBlock.entity())
                    .flatMap(it -> it.getExistingData(CoreAttachments.MULTI_BLOCK_TYPE))
                    .map(it -> it.getInstance(serverPlayer.level()));

            return instance.isPresent() && instance.get() instanceof OreTapInstance oreTap && valid && oreTap.hasRecipe();
        } else {
            return valid;
        }
    }
}
