/*
 * Collects resource keys for two EnderIO objects, one block and one item, each built through
 * CompatContent.createKey with the shared MOD handle, so the mod reference is set in one place.
 */
package tv.melsatra.xycraft.core.compat.enderio;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.api.utils.ExternalMod;

public final class EnderIOCompat {
    public static final ExternalMod MOD = CompatContent.Mods.ENDERIO;

    public interface Blocks {
        ResourceKey<Block> ReinforcedObsidian = CompatContent.createKey(Registries.BLOCK, EnderIOCompat.MOD, "reinforced_obsidian_block");
    }

    public interface Items {
        ResourceKey<Item> GrainsOfInfinity = CompatContent.createKey(Registries.ITEM, EnderIOCompat.MOD, "grains_of_infinity");
    }

    /**
     * The private constructor blocks instantiation; the class only serves as a namespace for its
     * nested key interfaces.
     */
    private EnderIOCompat() {

    }
}
