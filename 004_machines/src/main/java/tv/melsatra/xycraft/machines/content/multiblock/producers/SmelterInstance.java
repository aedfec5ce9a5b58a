/*
 * Holds the state of one smelting multiblock: its id, the packed positions of its member blocks,
 * and a ten-slot item container split into an input slice and an output slice. The codec and
 * create() both go through the private constructor, which builds the container, cuts the slices
 * and wraps them in directional handlers. getCapability hands these handlers to item ports
 * depending on whether a port is an input or an output, and quickCheck keeps a cached smelting
 * recipe lookup for the instance.
 */
package tv.melsatra.xycraft.machines.content.multiblock.producers;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.content.systems.MultiBlockIOType;
import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.CommonCodecs;

public class SmelterInstance extends IMultiBlockType.MachineInstance {
    /**
     * Persists the id, the member position set (decoded into a LongArraySet) and the item
     * container under "items"; the slices and handlers are rebuilt by the constructor on load.
     */
    public static final MapCodec<SmelterInstance> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.LONG.fieldOf("id").forGetter(IMultiBlockType.MachineInstance::id),
            NeoForgeExtraCodecs.setOf(Codec.LONG).fieldOf("member_positions").xmap(LongArraySet::new, Function.identity()).forGetter(IMultiBlockType.MachineInstance::memberPositions),
            CommonCodecs.itemContainerOf("items", f -> f.items)
    ).apply(i, SmelterInstance::new));

    /**
     * A fresh instance has no member positions yet and ten empty item stacks, which fills one
     * input slot and nine output slots.
     */
    public static SmelterInstance create(long posId) {
        return new SmelterInstance(posId, new LongArraySet(), Quantified.EmptyItem.copyToList(10));
    }

    /**
     * Backing storage for both slices; changes to either slice report through onChanged.
     */
    private final IResourceContainer<ItemResource> items;
    public final transient IResourceContainer<ItemResource> input;
    public final transient IResourceContainer<ItemResource> output;

    public final transient ResourceHandler<ItemResource> InputHandler;
    public final transient ResourceHandler<ItemResource> OutputHandler;

    public final transient RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> quickCheck;

    private SmelterInstance(long id, LongArraySet memberPositions, List<Quantified<ItemResource>> items) {
        super(id, memberPositions);
        this.items = ItemResourceContainerBuilder.from(items).onChange(this::onChanged).build();
        // Slot 0 is the single input slot and slots 1 to 9 are the outputs, so both views share
        // the same stacks.
        input = this.items.sliceTo(0, 1);
        output = this.items.sliceTo(1, 10);

        // Automation may only insert into the input slot and only extract from the output slots.
        InputHandler = input.asHandler(IHandleIOBehaviour.INSERT_ONLY);
        OutputHandler = output.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);

        // Smelting recipe check that remembers the last match, so repeated lookups for the same
        // input are cheap.
        quickCheck = RecipeManager.createCheck(RecipeType.SMELTING);
    }

    /**
     * Change callback registered with the item container in the constructor.
     */
    public void onChanged() {

    }

    @Override
    public <T> @Nullable T getCapability(BlockCapability<T, @Nullable Direction> capToken, ServerLevel level, MultiBlockIOType ioType, int portIndex) {
        if (capToken != Capabilities.Item.BLOCK) return null;
        if (ioType == MultiBlockIOType.NONE) return null;

        // The cast to T holds because the item block capability's handler type matches the
        // ResourceHandler<ItemResource> fields returned here.
        return (T) switch (ioType) {
            case INPUT -> InputHandler;
            case OUTPUT -> OutputHandler;
            // Reached only for an io type other than INPUT, OUTPUT or NONE.
            default -> throw new IllegalStateException("Unexpected value: " + ioType);
        };
    }
}
