package tv.melsatra.xycraft.machines.content.items.modular.proto.modules;

import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.api.capabilities.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.proto.ITool;

/**
 * A module for any tool: it fits every item that implements ITool (gauntlets, flare rod).
 */
public interface IToolModule extends IModule {
    @Override
    default boolean isValidFor(ItemStack stack) {
        return stack.getItem() instanceof ITool;
    }
}
