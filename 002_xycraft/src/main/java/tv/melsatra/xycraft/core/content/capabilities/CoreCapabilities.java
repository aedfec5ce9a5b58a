/*
 * Gathers the mod's capability handles in one place, grouped by purpose, so callers can write
 * CoreCapabilities.Colorable.BLOCK and similar. Most groups re-expose constants declared on the
 * API interfaces. XynergyHandler instead creates its own item capability, named "xynergy", that
 * yields an EnergyHandler and takes an ItemAccess as context. The registration handler attaches
 * only the player colorable provider here.
 */
package tv.melsatra.xycraft.core.content.capabilities;

import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.capabilities.IColorable;
import tv.melsatra.xycraft.api.capabilities.ITotemDeathHandler;
import tv.melsatra.xycraft.api.capabilities.IWrenchHandler;
import tv.melsatra.xycraft.api.capabilities.IXynergyNode;
import tv.melsatra.xycraft.api.capabilities.client.IXynergyNodeClient;
import tv.melsatra.xycraft.api.capabilities.modular.IEnergyConsumer;
import tv.melsatra.xycraft.api.capabilities.modular.IModule;
import tv.melsatra.xycraft.api.capabilities.modular.IModuleContainer;

@EventBusSubscriber(modid = "xycraft_core")
public interface CoreCapabilities
{
    interface Colorable
    {
        BlockCapability<IColorable, Void> BLOCK = IColorable.BLOCK;
        ItemCapability<IColorable, Void> ITEM = IColorable.ITEM;
        EntityCapability<IColorable, Void> ENTITY = IColorable.ENTITY;
    }

    interface TotemConsumable
    {
        ItemCapability<ITotemDeathHandler, Void> ITEM = ITotemDeathHandler.ITEM;
    }

    interface EnergyConsumable
    {
        ItemCapability<IEnergyConsumer, @Nullable Void> ITEM = IEnergyConsumer.ITEM;
    }
    
    interface ModuleContainer
    {
        ItemCapability<IModuleContainer,Void> ITEM = IModuleContainer.ITEM;
    }
    interface Module
    {
        ItemCapability<IModule,Void> ITEM = IModule.ITEM;
    }

    interface XynergyHandler
    {
        /**
         * Unlike the other groups, this capability is created here rather than taken from an API
         * interface, and its lookup needs an ItemAccess context instead of Void.
         */
        ItemCapability<EnergyHandler, ItemAccess> ITEM = ItemCapability.create(XyCraftAPI.resource("xynergy"), EnergyHandler.class, ItemAccess.class);
    }

    interface Growable
    {
        
    }

    interface WrenchBlock
    {
        BlockCapability<IWrenchHandler, Void> BLOCK = IWrenchHandler.BLOCK;
    }

    interface XynergyNode
    {
        BlockCapability<IXynergyNode, @Nullable Void> BLOCK = IXynergyNode.BLOCK;
        
        /**
         * A separate capability for the client side, so client and server code can look up
         * different node interfaces on the same block.
         */
        BlockCapability<IXynergyNodeClient, @Nullable Void> BLOCK_CLIENT = IXynergyNodeClient.BLOCK;
    }

    /**
     * HIGH priority makes this registration run before normal-priority handlers of the same event.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    static void registerCapabilities(RegisterCapabilitiesEvent event)
    {
        // Any player entity gets a colorable backed by registerPlayer, which keeps its color in a
        // data attachment.
        event.registerEntity(Colorable.ENTITY, EntityType.PLAYER, ColorableCapability::registerPlayer);
    }
}
