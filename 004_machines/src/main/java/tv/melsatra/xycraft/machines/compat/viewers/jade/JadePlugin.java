/*
 * Registers the Jade providers: server data providers on the common side and tooltip components on
 * the client, each bound to the extractor and pipe block classes.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jade;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

import tv.melsatra.xycraft.machines.content.blocks.extractor.ExtractorBlock;
import tv.melsatra.xycraft.machines.content.blocks.pipe.PipeBlock;

@WailaPlugin
public class JadePlugin implements IWailaPlugin {
    @Override public void register(IWailaCommonRegistration registration) {
        // Keyed by block class, so every PipeBlock subclass reaches the energy provider, which
        // then filters for the energy pipe itself.
        registration.registerBlockDataProvider(ExtractorServerDataProvider.INSTANCE, ExtractorBlock.class);
        registration.registerBlockDataProvider(EnergyPipeServerDataProvider.INSTANCE, PipeBlock.class);
    }

    @Override public void registerClient(IWailaClientRegistration registration) {
        // The client components read the keys written by the server providers registered above.
        registration.registerBlockComponent(ExtractorComponentProvider.INSTANCE, ExtractorBlock.class);
        registration.registerBlockComponent(EnergyPipeComponentProvider.INSTANCE, PipeBlock.class);
    }
}
