package tv.melsatra.xycraft.api.content.systems;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Simple descriptor for a block tick system.
 *
 * <p>Groups the attachment suppliers required to manage block system state in a world. Use
 * {@link #register(DeferredRegister, String)} to create an initialized system descriptor.</p>
 *
 * @param systemInfo supplier of the system configuration attachment
 * @param posMap     supplier of the block position map attachment
 */
public record BlockSystemContent(
        Supplier<AttachmentType<TickSystemConfiguration>> systemInfo,
        Supplier<AttachmentType<BlockPosMap>> posMap
) {

    /**
     * Convenience registration method using default frequency.
     *
     * @param map  deferred register for {@link AttachmentType}
     * @param name base name for registered attachments
     * @return registered BlockSystemContent
     */
    public static BlockSystemContent register(final DeferredRegister<AttachmentType<?>> map, final String name) {
        // Default frequency is 5 and the system starts enabled.
        return register(map, name, 5);
    }

    /**
     * Registers a new block tick system by creating the supporting attachments.
     *
     * @param map       deferred register for AttachmentType
     * @param name      base name to prefix registered attachments
     * @param frequency default frequency to assign to the system
     * @return registered BlockSystemContent
     */
    public static BlockSystemContent register(final DeferredRegister<AttachmentType<?>> map, final String name, final int frequency) {
        // Systems registered through this overload start enabled.
        return register(map, name, frequency, true);
    }

    /**
     * Registers a new block tick system with full control of initial parameters.
     *
     * <p>This creates two attachments: one for the {@code TickSystemConfiguration} config and
     * one for the {@code BlockPosMap} storage.</p>
     *
     * @param map       deferred register for AttachmentType
     * @param name      base name to prefix registered attachments
     * @param frequency frequency to execute the system
     * @param enabled   whether the system starts enabled
     * @return registered BlockSystemContent
     */
    public static BlockSystemContent register(final DeferredRegister<AttachmentType<?>> map, 
                                              final String name, 
                                              final int frequency, 
                                              final boolean enabled) {
        // Both attachments derive from the same base name, so each system needs a distinct name
        // within one DeferredRegister. registerPosMap appends "_positions" itself, so base name
        // "foo" yields the position attachment "foo_positions".
        return new BlockSystemContent(
            TickSystemConfiguration.register(map, name + "_system_info", TickSystemConfiguration.builder(frequency, enabled)),
            BlockPosMap.registerPosMap(map, name)
        );
    }
}
