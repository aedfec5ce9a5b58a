/*
 * Declares a sided block capability for chemical handlers under the mekanism namespace. When
 * RegisterCapabilitiesEvent fires, it attaches that capability to the void container block, so
 * chemicals offered to its accessible sides go to a voiding handler.
 */
package tv.melsatra.xycraft.machines.compat.mekanism;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.VoidingResourceHandler;

import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.core.compat.mekanism.ChemicalResource;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.utils.handlers.CallbackVoidResourceHandler;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class ChemicalCapabilityRegistry {
    public static BlockCapability<ResourceHandler<ChemicalResource>, Direction> ChemicalCapability =
            BlockCapability.createSided(
                    CompatContent.Mods.MEKANISM.resource("chemical_handler"),
                    ResourceHandler.asClass()
            );

    /**
     * One handler, built around ChemicalResource.EMPTY, is shared by every void container; the
     * per-block part comes from the wrapper made below.
     */
    private static final VoidingResourceHandler<ChemicalResource> VoidingChemical = new VoidingResourceHandler<>(ChemicalResource.EMPTY);

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlock(
                ChemicalCapability,
                (level, pos, state, blockEntity, context) -> {
                    // Returning null gives no capability on sides that SidePartBlock reports as
                    // inaccessible for this state and context.
                    if (SidePartBlock.isInaccessibleSide(context, state)) return null;

                    return CallbackVoidResourceHandler.voidContainer(VoidingChemical, blockEntity);
                },
                MachinesContent.Block.VoidContainer.block()
        );
    }
}
