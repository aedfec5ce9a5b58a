package tv.melsatra.xycraft.api.capabilities.modular;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;

import tv.melsatra.xycraft.api.XyCraftAPI;

/**
 * Implemented on an itemstack that can hold modules
 */
public interface IModuleContainer {
    /**
     * Queried on the holding item stack; the Void context means no side or extra argument.
     */
    ItemCapability<IModuleContainer, Void> ITEM = ItemCapability.createVoid(XyCraftAPI.resource("module_container"), IModuleContainer.class);

    /**
     * All installed modules with their itemstack representations
     *
     * @return The installed modules
     */
    List<ModuleRecord> getInstalledModules();

    /**
     * Installs a module in the specified slot index
     *
     * @param slotIndex    The slot index to install it to
     * @param moduleStack The module stack
     */
    void installModule(int slotIndex, ItemStack moduleStack);

    /**
     * Invalidates any caching.
     *
     * @param registries The registry access
     */
    void invalidate(RegistryAccess registries);

    /**
     * Record pairing the stack form of the module with the capability
     *
     * @param stack  The stack form of the module
     * @param module The capability of the module
     */
    record ModuleRecord(ItemStack stack, IModule module) {}
}
