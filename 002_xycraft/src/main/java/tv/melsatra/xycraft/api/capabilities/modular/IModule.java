package tv.melsatra.xycraft.api.capabilities.modular;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;

import tv.melsatra.xycraft.api.XyCraftAPI;

public interface IModule {
    ItemCapability<IModule, Void> ITEM = ItemCapability.createVoid(XyCraftAPI.resource("module"), IModule.class);

    /**
     * The type of the module. This defines constraints of installation.
     *
     * @return The module type
     */
    ModuleType getModuleType();

    /**
     * Tests whether the module collection can accept this module type
     *
     * @param modules The module collection
     * @return Whether it can accept the module
     */
    default boolean isCompatibleWith(List<IModule> modules) {
        // Copies the list because List.of, the default, is immutable and removeIf would throw on
        // it.
        ArrayList<IModule> list = new ArrayList<>(incompatibleWith());
        // Removal happens only if an incompatible module is already installed. Matching uses
        // equals, and an empty collection always passes. By default a module is incompatible with
        // itself, so it cannot be installed twice.
        return !list.removeIf(modules::contains);
    }

    /**
     * Tests whether the provided stack is valid for this module
     *
     * @param stack The stack
     */
    boolean isValidFor(ItemStack stack);

    /**
     * Called when the module is added to a viable module storage
     *
     * @param storage The storage
     */
    default void onAdded(ItemStack storage) {}

    /**
     * Called when the module is removed from a viable module storage
     *
     * @param storage The storage
     */
    default void onRemoved(ItemStack storage) {}

    /**
     * A list of modules that this is incompatible to be installed with
     *
     * @return List of modules
     */
    default List<IModule> incompatibleWith() {return List.of(this);}
}
