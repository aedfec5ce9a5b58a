/*
 * Client side of the extractor tooltip: it decodes the recipe output that the server encoded into
 * NBT and adds it to the tooltip as an item or fluid element.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jade;

import com.mojang.serialization.DataResult;

import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.apache.commons.lang3.NotImplementedException;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.fluid.JadeFluidObject;
import snownee.jade.impl.ui.FluidStackElement;
import snownee.jade.impl.ui.ItemStackElement;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

public enum ExtractorComponentProvider implements IBlockComponentProvider {
    INSTANCE;
    
    @Override public void appendTooltip(ITooltip iTooltip, BlockAccessor blockAccessor, IPluginConfig iPluginConfig) {
        var outputTag = blockAccessor.getServerData().get("output");
        // A missing tag means the server found no active extractor recipe.
        if (outputTag == null) return;
        
        var decode = ITemplateAdapter.CODEC.decode(NbtOps.INSTANCE, outputTag);
        
        // A failed decode adds nothing instead of throwing.
        if (decode instanceof DataResult.Error<?>) {
            return;
        }
        
        ITemplateAdapter element = decode.getOrThrow().getFirst();
        
        // The output's io mode picks the element kind; only item and fluid outputs can be shown.
        LayoutElement o = switch (element.type().ioMode()) {
            case Item -> ItemStackElement.of(element.instantiateQuantified().as((resource, amount) -> ((ItemResource) resource).toStack(amount)));
            // Converts the quantified output to a fluid stack three times, once each for the
            // fluid, the amount and the component patch.
            case Fluid -> new FluidStackElement(JadeFluidObject.of(
                                                      element.instantiateQuantified().as((resource, amount) -> ((FluidResource) resource).toStack(amount)).getFluid(),
                                                      element.instantiateQuantified().as((resource, amount) -> ((FluidResource) resource).toStack(amount)).getAmount(),
                                                      element.instantiateQuantified().as((resource, amount) -> ((FluidResource) resource).toStack(amount)).getComponentsPatch()));
            // Any other mode throws, so an extractor with such an output breaks this tooltip.
            case Power, Empty, Chemical -> throw new NotImplementedException();
        };
        
        iTooltip.add(o);
    }

    @Override public Identifier getUid() {
        return XyCraft.id("extractor_component");
    }
    
}
