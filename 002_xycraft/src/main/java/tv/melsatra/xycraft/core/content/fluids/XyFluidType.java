/*
 * Fluid type that stores still and flowing texture identifiers through chained setters. During
 * client-extension registration, a static subscriber gives every fluid type from
 * ContentMap.getFluids() its own client extension.
 */
package tv.melsatra.xycraft.core.content.fluids;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.fluids.FluidType;

import tv.melsatra.xycraft.core.content.builder.ContentMap;

@EventBusSubscriber(modid = "xycraft_core")
public class XyFluidType extends FluidType {

    private Identifier StillResource;
    private Identifier FlowingResource;

    public XyFluidType(Properties properties) {
        super(properties);
    }

    /**
     * Returns this so that calls can be chained right after construction.
     */
    public XyFluidType setStillResource(Identifier resource) {
        StillResource = resource;
        return this;
    }

    public XyFluidType setFlowResource(Identifier resource) {
        FlowingResource = resource;
        return this;
    }

    @SubscribeEvent
    private static void initializeClient(RegisterClientExtensionsEvent event) {
        for (var fluid : ContentMap.getFluids()) {
            // The anonymous extension overrides nothing, so each fluid type gets the interface's
            // default client behaviour.
            event.registerFluidType(new IClientFluidTypeExtensions() {}, fluid);
        }
    }

}
