/*
 * Exposes bucket items as single-slot fluid handlers that move fluid only in whole 1000-unit
 * buckets. A static event handler attaches this handler to every item whose class is exactly
 * BucketItem, and to the milk bucket when the milk fluid is bound. Reads derive the slot's fluid
 * from the item and give an amount of either 0 or 1000. Insert and extract build the replacement
 * item through update, then swap it in through the item access inside the caller's transaction.
 * Their result therefore scales with how many items were actually exchanged.
 */
package tv.melsatra.xycraft.api;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ItemAccessResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

// Fluid handler for plain buckets and the milk bucket, filled or emptied a whole bucket at a time
@EventBusSubscriber
public class TempBucket extends ItemAccessResourceHandler<FluidResource> {

    public TempBucket(ItemAccess itemAccess) {
        // The handler always has exactly one slot, so index 0 is the only value that passes the
        // index checks.
        super(itemAccess, 1);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    private static void testRegister(RegisterCapabilitiesEvent event) {
        for (var item : BuiltInRegistries.ITEM) {
            // Exact class comparison skips subclasses of BucketItem, so they get no handler from
            // this loop.
            if (item.getClass() == BucketItem.class) {
                event.registerItem(Capabilities.Fluid.ITEM, (stack, access) -> new TempBucket(access), item);
            }
        }
        if (NeoForgeMod.MILK.isBound()) {
            event.registerItem(Capabilities.Fluid.ITEM, (stack, access) -> new TempBucket(access), Items.MILK_BUCKET);
        }
    }

    @Override
    protected FluidResource getResourceFrom(ItemResource accessResource, int index) {
        if (accessResource.getItem() instanceof BucketItem bucketItem) {
            return FluidResource.of(bucketItem.content);
        }

        // The milk bucket is only given a fluid when the milk fluid is bound, matching the
        // condition under which it was registered.
        if (accessResource.is(Items.MILK_BUCKET) && NeoForgeMod.MILK.isBound()) {
            return FluidResource.of(NeoForgeMod.MILK.get());
        }

        return FluidResource.EMPTY;
    }

    protected int getAmountFrom(ItemResource accessResource, int index) {
        var resource = getResourceFrom(accessResource, index);
        // Any non-empty fluid counts as one full bucket, and no fluid counts as 0.
        return resource.isEmpty() ? 0 : 1000;
    }

    @Override
    public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
        Objects.checkIndex(index, this.size());
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        var capacity = this.getCapacity(index, resource);
        // Partial buckets are refused outright: a request for 999 moves nothing.
        if (amount < capacity)
            return 0;

        var accessAmount = this.itemAccess.getAmount();
        if (accessAmount == 0)
            return 0;

        if (!this.isValid(index, resource))
            return 0;

        var capacityPerItem = this.getCapacity(index, resource);

        var accessResource = this.itemAccess.getResource();
        var currentAmountPerItem = this.getAmountFrom(accessResource, index);
        int filled = currentAmountPerItem;
        // A filled bucket only matches requests for its own fluid.
        if (filled != 0 && !resource.equals(this.getResourceFrom(accessResource, index))) {
            return 0;
        }

        // Whole buckets only: inserting 2500 gives 2 items to fill, and the leftover 500 is
        // ignored.
        var numberToInsert = amount / capacityPerItem;
        if (numberToInsert <= 0)
            return 0;

        // An empty bucket takes 1000, while an already full bucket gives 0 and refuses.
        var insertedPerItem = Math.min(capacityPerItem, capacityPerItem - filled);
        if (insertedPerItem <= 0) {
            return 0;
        }

        // If update yields no item for the filled state, the insert reports nothing moved.
        var filledResource = this.update(accessResource, index, resource, insertedPerItem + currentAmountPerItem);
        if (filledResource.isEmpty())
            return 0;
        // Exchange may swap fewer items than asked, for example when the stack is smaller, so 2
        // swapped items report 2000.
        return insertedPerItem * this.itemAccess.exchange(filledResource, numberToInsert, transaction);
    }

    @Override
    public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
        Objects.checkIndex(index, this.size());
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        var capacity = this.getCapacity(index, resource);
        if (amount < capacity)
            return 0;

        var accessAmount = this.itemAccess.getAmount();
        if (accessAmount == 0)
            return 0;

        var accessResource = this.itemAccess.getResource();
        // The requested fluid must equal the bucket's own fluid. Because the resource is checked
        // as non-empty, an empty bucket never matches.
        if (!resource.equals(this.getResourceFrom(accessResource, index))) {
            return 0;
        }

        var currentAmountPerItem = this.getAmountFrom(accessResource, index);
        var capacityPerItem = this.getCapacity(index, resource);
        // Asking for 3000 from a stack of two water buckets requests 3 exchanges, and the count
        // actually exchanged decides the result.
        var numberToDrain = amount / capacityPerItem;
        if (numberToDrain <= 0)
            return 0;

        var extractedPerItem = Math.min(capacityPerItem, currentAmountPerItem);
        if (extractedPerItem <= 0)
            return 0;

        var emptiedResource = this.update(accessResource, index, resource, currentAmountPerItem - extractedPerItem);
        if (emptiedResource.isEmpty())
            return 0;
        return extractedPerItem * this.itemAccess.exchange(emptiedResource, numberToDrain, transaction);
    }

    @Override
    protected ItemResource update(ItemResource accessResource, int index, FluidResource newResource, int newAmount) {
        // Only two states map to items: 0 becomes the empty bucket and 1000 becomes the fluid
        // type's bucket. Any other amount returns EMPTY, which insert and extract treat as
        // failure.
        if (newAmount == 0)
            return ItemResource.of(Items.BUCKET);
        if (newAmount == 1000) {
            var newStack = newResource.toStack(newAmount);
            return ItemResource.of(newStack.getFluidType().getBucket(newStack));
        }
        return ItemResource.EMPTY;
    }

    @Override
    protected int getCapacity(int index, FluidResource resource) {
        // Capacity is the same 1000 for every fluid, after the index is checked against the single
        // slot.
        Objects.checkIndex(index, this.size());
        return 1000;
    }
}
