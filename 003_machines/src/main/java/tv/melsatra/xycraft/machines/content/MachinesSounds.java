/*
 * Registers the machines module's three sound events through a DeferredRegister under
 * xycraft_machines, using the same Registry and Instance pattern as the menu registry. Each
 * registry name equals the path of the ResourceLocation given to that sound's SoundEvent factory,
 * so the event id and its sound definition key match.
 */
package tv.melsatra.xycraft.machines.content;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import tv.melsatra.xycraft.core.utils.IRegister;

public interface MachinesSounds {
	public static class Registry implements IRegister { @Override public void register(IEventBus bus) { Map.register(bus); } }
	public static final Registry Instance = new Registry();
	public static final DeferredRegister<SoundEvent> Map = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "xycraft_machines");

	/**
	 * If a registry name here changes, the ResourceLocation path on the same line must change with
	 * it to keep the two identical.
	 */
	public static final RegistryObject<SoundEvent> MelsatraBoxDeposit = Map.register("melsatra_box_deposit", () -> SoundEvent.m_262824_(new ResourceLocation("xycraft_machines", "melsatra_box_deposit")));
	public static final RegistryObject<SoundEvent> BalloonInflate = Map.register("balloon_inflate", () -> SoundEvent.m_262824_(new ResourceLocation("xycraft_machines", "balloon_inflate")));
	public static final RegistryObject<SoundEvent> BalloonPop = Map.register("balloon_pop", () -> SoundEvent.m_262824_(new ResourceLocation("xycraft_machines", "balloon_pop")));
}
