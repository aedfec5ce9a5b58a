/*
 * Registers one camo container factory with FramedBlocks. A deferred register under the xycraft
 * namespace holds the rainbow_block entry, and the constructor attaches that register to the mod
 * event bus so the entry is created during registration.
 */
package tv.melsatra.xycraft.core.compat.framedblocks;

import io.github.xfacthd.framedblocks.api.camo.CamoContainerFactory;
import io.github.xfacthd.framedblocks.api.util.FramedConstants;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(value = "xycraft_core", depends = "framedblocks")
public class FramedBlocksPlugin {
    private static final DeferredRegister<CamoContainerFactory<?>> CAMO_FACTORIES = DeferredRegister.create(FramedConstants.Registries.CAMO_CONTAINER_FACTORY_REGISTRY_KEY, "xycraft");
    /**
     * Static fields run before the constructor, so this entry is declared before the register is
     * attached to the bus.
     */
    private static final DeferredHolder<?, ?> RAINBOW = CAMO_FACTORIES.register("rainbow_block", RainbowBlockCamoContainerFactory::new);

    public FramedBlocksPlugin(IEventBus modBus) {
        CAMO_FACTORIES.register(modBus);
    }


}
