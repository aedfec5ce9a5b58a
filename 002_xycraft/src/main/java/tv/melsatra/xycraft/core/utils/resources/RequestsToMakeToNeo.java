package tv.melsatra.xycraft.core.utils.resources;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

/**
 * Things NeoForge's resource API does not offer (yet) for a bare ItemResource.
 */
public final class RequestsToMakeToNeo {
    private RequestsToMakeToNeo() {
    }

    /**
     * Looks the capability up on a detached one-item stack of the resource, so nothing done
     * through the result is written back anywhere. Null for an empty resource or when the item has
     * no such capability.
     */
    public static <T> @Nullable T getReadOnlyCapability(ItemCapability<T, ItemAccess> capability, ItemResource resource) {
        if (resource.isEmpty()) return null;
        return ItemAccess.forStack(resource.toStack(1)).getCapability(capability);
    }

    /**
     * Same rule as ItemStack.isStackable: more than one fits in a stack and it is not damaged.
     */
    public static boolean isStackable(ItemResource resource) {
        return !resource.isEmpty() && resource.toStack(1).isStackable();
    }

    /**
     * The item left behind when one of the resource is used in crafting (e.g. a bucket), or null
     * when nothing remains.
     */
    public static @Nullable ItemStack getCraftingRemainder(ItemResource resource) {
        if (resource.isEmpty()) return null;
        var template = resource.getItem().getCraftingRemainder(resource.toStack(1));
        if (template == null) return null;
        var remainder = template.create();
        return remainder.isEmpty() ? null : remainder;
    }
}
