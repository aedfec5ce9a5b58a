/*
 * Registers the machine module's three sound events in the xycraft_machines namespace, each as a
 * variable-range event named after its own id. The module hooks the deferred register to the mod
 * event bus through Registry.register; the holders resolve only after that registration has run.
 */
package tv.melsatra.xycraft.machines.content.systems;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.machines.XyMachines;

public interface MachinesSounds {
    Registry Instance = new Registry();

    DeferredRegister<SoundEvent> Map = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "xycraft_machines");

    Holder<SoundEvent> MelsatraBoxDeposit = Map.register("melsatra_box_deposit", ()-> SoundEvent.createVariableRangeEvent(XyMachines.id("melsatra_box_deposit")));
    Holder<SoundEvent> BalloonInflate = Map.register("balloon_inflate", ()-> SoundEvent.createVariableRangeEvent(XyMachines.id("balloon_inflate")));
    Holder<SoundEvent> BalloonPop = Map.register("balloon_pop", ()-> SoundEvent.createVariableRangeEvent(XyMachines.id("balloon_pop")));

    class Registry implements IRegister {
        @Override
        public void register(IEventBus bus) {
            Map.register(bus);
        }
    }
}
