/*
 * Registers block tint sources for the machine blocks when the client fires the block tint source
 * registration event. The inherited add helper maps each block to its tint sources, which it takes
 * either as varargs or as a list.
 */
package tv.melsatra.xycraft.machines.client;

import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.client.TintRegistry;
import tv.melsatra.xycraft.core.client.render.tints.block.BlockTints;
import tv.melsatra.xycraft.machines.client.tints.block.FabricatorTintSource;
import tv.melsatra.xycraft.machines.client.tints.block.PipeBlockTintSource;
import tv.melsatra.xycraft.machines.client.tints.block.ProxyBlockTintSource;
import tv.melsatra.xycraft.machines.content.blocks.multiblock.ItemIOBlockTintSource;
import tv.melsatra.xycraft.machines.content.blocks.multiblock.ValveBlockTintSource;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines", value = Dist.CLIENT)
public final class MachinesTintRegistry extends TintRegistry {
  @SubscribeEvent
  private static void register(RegisterColorHandlersEvent.BlockTintSources event) {
    // Both pipe blocks use the same export and import sources. The energy pipe passes them as
    // varargs and the fluid pipe passes them as a list.
    add(event, MachinesContent.Block.PipeEnergy, PipeBlockTintSource.EXPORT, PipeBlockTintSource.IMPORT);
    add(event, MachinesContent.Block.PipeFluid, List.of(PipeBlockTintSource.EXPORT, PipeBlockTintSource.IMPORT));
    add(event, MachinesContent.Block.Fabricator, List.of(FabricatorTintSource.INSTANCE));
    // The hydro pump combines a fixed blue colour source with the water tint, both in their
    // no-particle variants.
    add(event, MachinesContent.Block.HydroPump, List.of(BlockTints.colorSourceNoParticle(XyCraftColors.Blue), BlockTints.WATER_NO_PARTICLE));
    // The extractor takes its tint from the shared machine-status source.
    add(event, MachinesContent.Block.Extractor, List.of(BlockTints.MACHINE_STATUS));
    // The valve, item IO and proxy blocks each register one shared INSTANCE of their own tint
    // source class.
    add(event, MachinesContent.Block.Valve, ValveBlockTintSource.INSTANCE);
    add(event, MachinesContent.Block.ItemIo, ItemIOBlockTintSource.INSTANCE);
    add(event, MachinesContent.Block.Proxy, ProxyBlockTintSource.INSTANCE);
  }
}
