/*
 * On the client, registers one fluid model for each fluid content entry when the fluid-model
 * registration event fires. The still and flowing texture identifiers come from the source and
 * flowing fluid IDs. The namespace is rewritten and the path is placed under block/fluids/, so
 * textures are looked up in a different namespace from the fluids themselves.
 */
package tv.melsatra.xycraft.core.content.fluids;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;

import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.core.content.builder.ContentMap;

/**
 * Static subscriber on the client-side event bus for the xycraft_core mod.
 */
@EventBusSubscriber(modid = "xycraft_core", value = Dist.CLIENT)
public final class ClientFluidModelSetup {

    @SubscribeEvent
    private static void test(RegisterFluidModelsEvent event)
    {
        FluidContent[] xycraftFluids = ContentMap.getFluidContent();
        for(var fluid : xycraftFluids) {
            // Example: a source ID xycraft_core:foo becomes the texture xycraft:block/fluids/foo.
            // The replace call swaps that substring wherever it appears in the namespace.
            var exampleFluidModel = new FluidModel.Unbaked(
                    new Material(Identifier.fromNamespaceAndPath(fluid.Source.getId().getNamespace().replace("xycraft_core", "xycraft"), "block/fluids/" + fluid.Source.getId().getPath())),
                    new Material(Identifier.fromNamespaceAndPath(fluid.Flowing.getId().getNamespace().replace("xycraft_core", "xycraft"), "block/fluids/" + fluid.Flowing.getId().getPath())),
                    null,
                    null
            );
            // The casts require both holders to hold Fluid values. One model covers both the
            // source and the flowing fluid.
            event.register(exampleFluidModel, (Fluid) fluid.Source.value(), (Fluid) fluid.Flowing.value());
        }
    }

}
