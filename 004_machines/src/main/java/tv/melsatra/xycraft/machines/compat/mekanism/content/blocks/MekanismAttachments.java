/*
 * Registers attachment types for chemical handling: a per-side cache of neighbouring chemical
 * resource handlers and a chemical adapter cache. init must get the mod event bus. It registers
 * the DeferredRegister there, then loads Block so that its fields add their entries to Map before
 * registration runs.
 */
package tv.melsatra.xycraft.machines.compat.mekanism.content.blocks;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.transfer.ResourceHandler;

import tv.melsatra.xycraft.core.compat.mekanism.ChemicalResource;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilitySidedCacheAttachment;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.machines.compat.mekanism.ChemicalCapabilityRegistry;
import tv.melsatra.xycraft.machines.compat.mekanism.content.attachments.ChemicalAdapterAttachment;

public interface MekanismAttachments {
    static void init(IEventBus bus) {
        Map.register(bus);
        // An interface's fields are only set when it is initialised, and reading Block.INSTANCE
        // triggers that, which runs both Map.register calls.
        Utils.classLoad(Block.INSTANCE);
    }

    DeferredRegister<AttachmentType<?>> Map = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "xycraft_machines");

    interface Block {
        Block INSTANCE = new Block() { };
        /**
         * The builder's factory receives the attachment holder h, and each new cache is tied to
         * the chemical capability so that it stores chemical resource handlers.
         */
        Supplier<AttachmentType<CapabilitySidedCacheAttachment<ResourceHandler<ChemicalResource>>>> AdjacentChemicalCapabilityCache =
                Map.register("chemical_capability_cache", () -> AttachmentType.builder(h -> new CapabilitySidedCacheAttachment<ResourceHandler<ChemicalResource>>(h, ChemicalCapabilityRegistry.ChemicalCapability)).build());
        Supplier<AttachmentType<ChemicalAdapterAttachment>> ChemicalAdapterCache =
                Map.register("chemical_adapter_cache", ChemicalAdapterAttachment.Builder::build);
    }
}
