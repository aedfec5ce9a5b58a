package tv.melsatra.xycraft.core.utils.handlers;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

public class LocalItemUtil {
    /**
     * Drops everything the handler holds at the position, like Containers.dropContents does for
     * a vanilla container. The handler itself is left as it is.
     */
    public static void dropContents(final Level level, final BlockPos pos, final ResourceHandler<ItemResource> handler) {
        for (int i = 0, size = handler.size(); i < size; i++) {
            final ItemResource resource = handler.getResource(i);
            final int amount = handler.getAmountAsInt(i);
            if (resource.isEmpty() || amount <= 0) continue;
            // dropItemStack splits the stack into entities of at most the max stack size.
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), resource.toStack(amount));
        }
    }

    private LocalItemUtil() {
    }
}
