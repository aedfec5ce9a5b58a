/*
 * Sets up Mekanism compatibility on the given bus, registering content first and then attachments.
 */
package tv.melsatra.xycraft.machines.compat.mekanism;

import net.neoforged.bus.api.IEventBus;

import tv.melsatra.xycraft.machines.compat.mekanism.content.blocks.MekanismAttachments;

public class MekanismPlugin {
    public static void init(final IEventBus bus) {
        MekanismContent.init(bus);
        MekanismAttachments.init(bus);
    }
}
