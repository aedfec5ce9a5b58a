/*
 * Bundles the two data attachments a machine system registers: its TickSystemConfiguration, named
 * name plus "_system_info", and its MachineInstanceMap, named name plus "_instances". The shorter
 * register overloads fill in a frequency of 5 and enabled true. All of them lead to the
 * five-argument form, which builds both attachments on the same DeferredRegister.
 */
package tv.melsatra.xycraft.api.content.systems;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.api.content.IMultiBlockType;

public record MachineSystemContent<T extends IMultiBlockType.MachineInstance>(
        Supplier<AttachmentType<TickSystemConfiguration>> systemInfo,
        Supplier<AttachmentType<MachineInstanceMap<T>>> posMap
) {
    public static <T extends IMultiBlockType.MachineInstance> MachineSystemContent<T> register(DeferredRegister<AttachmentType<?>> map, String name, MapCodec<T> instanceMapCodec) {
        return register(map, name, instanceMapCodec, 5);
    }

    public static <T extends IMultiBlockType.MachineInstance> MachineSystemContent<T> register(DeferredRegister<AttachmentType<?>> map, String name, MapCodec<T> instanceMapCodec, int frequency) {
        return register(map, name, instanceMapCodec, frequency, true);
    }

    public static <T extends IMultiBlockType.MachineInstance> MachineSystemContent<T> register(DeferredRegister<AttachmentType<?>> map, String name, MapCodec<T> instanceMapCodec, int frequency, boolean enabled) {
        // The int frequency widens to the long that TickSystemConfiguration.builder takes.
        return new MachineSystemContent<>(
                TickSystemConfiguration.register(map, name + "_system_info", TickSystemConfiguration.builder(frequency, enabled)),
                MachineInstanceMap.registerMap(map, name, instanceMapCodec)
        );
    }
}
