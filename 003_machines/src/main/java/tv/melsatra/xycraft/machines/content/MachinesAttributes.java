package tv.melsatra.xycraft.machines.content;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import tv.melsatra.xycraft.core.utils.IRegister;

public interface MachinesAttributes {
    public static final Registry Instance = new Registry();

    public static final DeferredRegister<Attribute> Map = DeferredRegister.create(ForgeRegistries.Keys.ATTRIBUTES, "xycraft_machines");

    /**
     * Default 0, bounded 0..1. The translation key uses the xycraft namespace, while the registry
     * entry uses xycraft_machines.
     */
    public static RegistryObject<Attribute> HoverFlight = Map.register("hover_flight", () -> new RangedAttribute("attribute.xycraft.hover_flight", 0, 0, 1).m_22084_(true));

    public static class Registry implements IRegister {
        @Override
        public void register(IEventBus bus) {
            Map.register(bus);
        }
    }
}
