/*
 * Registers two entity attributes under the xycraft_machines namespace through a NeoForge deferred
 * register, which Registry.register attaches to the mod bus.
 */
package tv.melsatra.xycraft.machines.content.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.content.registries.IRegister;

public interface MachinesAttributes {
    public static final Registry Instance = new Registry();

    public static final DeferredRegister<Attribute> Map = DeferredRegister.create(Registries.ATTRIBUTE, "xycraft_machines");

    /**
     * Bounded from 0 to 1 with a default of 0, and synced so that clients receive the server's
     * value; its translation key uses the xycraft namespace rather than xycraft_machines.
     */
    public static DeferredHolder<Attribute, Attribute> HoverFlight = Map.register("hover_flight", () -> new RangedAttribute("attribute.xycraft.hover_flight", 0, 0, 1).setSyncable(true));

    /**
     * How far, in blocks, the build tool reaches when picking its target. Synced, because the
     * client-side placement guide reads it too.
     */
    public static DeferredHolder<Attribute, Attribute> BuildToolRange = Map.register("build_tool_range", () -> new RangedAttribute("attribute.xycraft.build_tool_range", 32, 0, 128).setSyncable(true));

    public static class Registry implements IRegister {
        @Override
        public void register(IEventBus bus) {
            Map.register(bus);
        }
    }
}
