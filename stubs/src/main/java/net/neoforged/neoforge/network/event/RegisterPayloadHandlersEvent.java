// Stand-in for NeoForge's RegisterPayloadHandlersEvent: where a mod registers the payloads of its channels.
package net.neoforged.neoforge.network.event;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    private final List<PayloadRegistrar> registrars = new ArrayList<>();

    public PayloadRegistrar registrar(String version) {
        var registrar = new PayloadRegistrar(version);
        registrars.add(registrar);
        return registrar;
    }

    /**
     * NeoForge's event has no such accessor; this stub keeps each registrar so they can be read
     * back.
     */
    public List<PayloadRegistrar> getRegistrars() {
        return registrars;
    }
}
