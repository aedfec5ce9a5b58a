/*
 * Keeps the state of one ore tap machine: a single output item slot, a single output fluid tank
 * and the key of the chosen recipe, all saved through CODEC. A player picks a recipe in a
 * selection menu that lists every OreTap-type recipe. selectRecipe resolves the chosen key,
 * setRecipe stores it and invalidates capabilities on all member blocks, and then the machine menu
 * opens. getCapability re-resolves the key through validateRecipe on each query and exposes the
 * item or the fluid handler, both extract only, according to the recipe's output mode. testRecipe
 * checks the recipe against the block below the position stored in id.
 */
package tv.melsatra.xycraft.machines.content.multiblock.producers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.content.systems.MultiBlockIOType;
import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.FluidResourceContainerBuilder;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.utils.recipes.RecipeUtils;
import tv.melsatra.xycraft.core.utils.resources.FluidUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;
import tv.melsatra.xycraft.machines.content.multiblock.machine.OreTapMultiBlockType;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;
import tv.melsatra.xycraft.machines.gui.OreTapMenu;
import tv.melsatra.xycraft.machines.gui.OreTapRecipeSelectionMenu;
import tv.melsatra.xycraft.machines.gui.RecipeSelectionMenu;

public class OreTapInstance extends IMultiBlockType.MachineInstance implements RecipeSelectionMenu.RecipeSelectionListener {
    /**
     * Fields are decoded in this order and passed positionally to the private constructor, so the
     * group order must match its parameter list. The resolved recipe is not written, only its key,
     * and the key is left out when no recipe is chosen.
     */
    public static final MapCodec<OreTapInstance> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.LONG.fieldOf("id").forGetter(IMultiBlockType.MachineInstance::id),
                    NeoForgeExtraCodecs.setOf(Codec.LONG).fieldOf("member_positions").xmap(LongArraySet::new, Function.identity()).forGetter(IMultiBlockType.MachineInstance::memberPositions),
                    CommonCodecs.itemContainerOf("items", data -> data.items),
                    CommonCodecs.fluidContainerOf("fluids", data -> data.fluids),
                    Codec.INT.fieldOf("capacity").forGetter(data -> data.capacity),
                    ResourceKey.codec(Registries.RECIPE).optionalFieldOf("selected_recipe").forGetter(data -> Optional.ofNullable(data.selectedRecipeKey))
            ).apply(instance, OreTapInstance::new)
    );

    /**
     * The saved choice, where null means no recipe. hasRecipe and getOreTapMenu rely on this key,
     * not on selectedRecipe.
     */
    public @Nullable ResourceKey<Recipe<?>> selectedRecipeKey;
    /**
     * Cache of the recipe the key resolves to. It is not saved; validateRecipe or setRecipe fill
     * it, and validateRecipe clears it when the key finds no recipe.
     */
    public transient @Nullable OreTapRecipe selectedRecipe;

    public final IResourceContainer<ItemResource> items;
    public final IResourceContainer<FluidResource> fluids;

    public final ResourceHandler<ItemResource> itemHandler;
    public final ResourceHandler<FluidResource> fluidHandler;

    /**
     * Kept so that CODEC can write back the capacity the fluid container was built with.
     */
    private final int capacity;

    /**
     * Builds a new instance for the given packed position: one empty item slot, one empty fluid
     * slot, fluid capacity FluidUtils.inMilliBuckets(4), no members and no recipe.
     */
    public static OreTapInstance create(long posID) {
        return new OreTapInstance(posID, new LongArraySet(), Quantified.EmptyItem.copyToList(1), Quantified.EmptyFluid.copyToList(1), FluidUtils.inMilliBuckets(4), Optional.empty());
    }

    private OreTapInstance(long id, LongArraySet memberPositions, List<Quantified<ItemResource>> items, List<Quantified<FluidResource>> fluids, int capacity, Optional<ResourceKey<Recipe<?>>> recipeId) {
        super(id, memberPositions);
        this.items = ItemResourceContainerBuilder.from(items)
                .onChange(this::onChanged)
                .build();
        this.fluids = FluidResourceContainerBuilder.from(fluids)
                .capacity(capacity)
                .onChange(this::onChanged)
                .build();

        this.capacity = capacity;
        // Both handlers are extract only, so neighbours that get them through getCapability can
        // take products out but cannot insert anything.
        this.itemHandler = this.items.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
        this.fluidHandler = this.fluids.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);

        this.selectedRecipeKey = recipeId.orElse(null);
    }

    public void onChanged() {

    }

    /**
     * Resolves selectedRecipeKey against the level's current OreTap recipes and refreshes the
     * cached selectedRecipe. Returns false when there is no key. Also returns false when the key
     * finds no OreTap recipe, and in that case it clears the cache first.
     */
    public boolean validateRecipe(ServerLevel level) {
        if (selectedRecipeKey == null) return false;
        var recipeHolder = RecipeUtils.getRecipeByKeyTyped(level.recipeAccess().recipeMap(), MachinesRecipeTypes.OreTap.type().get(), selectedRecipeKey);
        if (recipeHolder == null) {
            selectedRecipe = null;
            return false;
        }

        selectedRecipe = recipeHolder.value();
        return true;
    }

    public boolean testRecipe(ServerLevel level) {
        if (!validateRecipe(level)) return false;
        // A true result from validateRecipe has just set selectedRecipe.
        assert selectedRecipe != null;
        // BlockPos.offset on the packed id moves one block down, so the recipe is matched against
        // the block beneath that position. The state is handed over as a supplier, so it is read
        // only if matches asks for it.
        return selectedRecipe.matches(() -> level.getBlockState(BlockPos.of(BlockPos.offset(id, 0, -1, 0))), level);
    }

    /**
     * A null holder clears the selection. Choosing the recipe that is already selected returns
     * early, so nothing is invalidated.
     */
    public void setRecipe(ServerLevel level, @Nullable RecipeHolder<OreTapRecipe> holder) {
        if (holder == null) {
            selectedRecipeKey = null;
            selectedRecipe = null;
            return;
        }

        if (holder.id().equals(selectedRecipeKey)) return; // same recipe, no-op
        selectedRecipeKey = holder.id();
        selectedRecipe = holder.value();
        // The capabilities from getCapability depend on the recipe's output mode, so every member
        // block is invalidated to make neighbours query again. One mutable position is reused
        // across all members.
        var mutable = new BlockPos.MutableBlockPos();
        for (var memberPosition : memberPositions) {
            level.invalidateCapabilities(mutable.set(memberPosition));
        }
    }

    /**
     * Gathers the ids of all OreTap-type recipes once, when the provider is built. The same list
     * goes to the server menu and, through writeClientSideData, to the client, so both sides list
     * the same recipes in the same order.
     */
    public MenuProvider getRecipeSelectionMenuProvider(ServerLevel level) {
        var recipes = level.getServer()
                .getRecipeManager()
                .recipeMap()
                .byType(MachinesRecipeTypes.OreTap.type().get())
                .stream()
                .map(RecipeHolder::id)
                .toList();
        return new MenuProvider() {
            @Override
            public boolean shouldTriggerClientSideContainerClosingOnOpen() {
                // Opening this screen does not ask the client to close the screen that is already
                // open.
                return false;
            }

            @Override
            public Component getDisplayName() {
                return OreTapMultiBlockType.DISPLAY_NAME;
            }

            @Override
            public @Nullable AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
                return new OreTapRecipeSelectionMenu(id, inv, OreTapInstance.this, BlockPos.of(OreTapInstance.this.id), recipes);
            }

            @Override
            public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
                RecipeSelectionMenu.INIT_DATA_STREAM_CODEC.encode(buffer, new RecipeSelectionMenu.InitData(BlockPos.of(OreTapInstance.this.id), recipes));
            }
        };
    }

    /**
     * Precondition: a recipe key must be set, which selectRecipe ensures by calling setRecipe
     * first. The anonymous provider reads selectedRecipeKey when the menu is created and when
     * client data is written, not when the provider is built.
     */
    public MenuProvider getOreTapMenu(ServerLevel level) {
        assert selectedRecipeKey != null;
        return new MenuProvider() {
            @Override
            public boolean shouldTriggerClientSideContainerClosingOnOpen() {
                return false;
            }

            @Override
            public Component getDisplayName() {
                return OreTapMultiBlockType.DISPLAY_NAME;
            }

            @Override
            public @Nullable AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
                return new OreTapMenu(id, inv, BlockPos.of(OreTapInstance.this.id), selectedRecipeKey);
            }

            @Override
            public void writeClientSideData(AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer) {
                OreTapMenu.INIT_DATA_STREAM_CODEC.encode(buffer, new OreTapMenu.InitData(BlockPos.of(OreTapInstance.this.id), selectedRecipeKey));
            }
        };
    }

    @Override
    public <T> @Nullable T getCapability(BlockCapability<T, @Nullable Direction> capToken, ServerLevel level, MultiBlockIOType ioType, int portIndex) {
        // Only output port 0 answers. Input ports, any other port index, and a missing or
        // unresolved recipe all give null.
        if (ioType == MultiBlockIOType.INPUT) return null;
        if (portIndex != 0) return null;
        if (!validateRecipe(level)) return null;
        // Example: a recipe in Item mode answers the item block capability with itemHandler and
        // any other token with null. Fluid mode does the same with fluidHandler. Other modes fall
        // back to the parent class.
        return switch (selectedRecipe.outputMode()) {
            case Item -> {
                if (capToken != Capabilities.Item.BLOCK) yield null;
                yield (T) itemHandler;
            }
            case Fluid -> {
                if (capToken != Capabilities.Fluid.BLOCK) yield null;
                yield (T) fluidHandler;
            }
            default -> super.getCapability(capToken, level, ioType, portIndex);
        };
    }

    @Override
    public void selectRecipe(Player player, ResourceKey<Recipe<?>> recipe) {
        // Acts only for a server player and ignores any other player type.
        if (player instanceof ServerPlayer sp) {
            var level = sp.level();
            var recipeHolder = RecipeUtils.getRecipeByKeyTyped(level.recipeAccess().recipeMap(), MachinesRecipeTypes.OreTap.type().get(), recipe);
            // A key that finds no OreTap recipe leaves the selection unchanged and opens no menu.
            if (recipeHolder == null) return;
            setRecipe(level, recipeHolder);
            // Moves the player from the selection screen to the machine menu, which needs the key
            // that setRecipe has just stored.
            sp.openMenu(getOreTapMenu(level));
        }
    }

    @Override
    public boolean hasRecipe() {
        return selectedRecipeKey != null;
    }
}
