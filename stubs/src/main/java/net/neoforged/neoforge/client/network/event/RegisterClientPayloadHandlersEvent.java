// Stand-in for NeoForge's RegisterClientPayloadHandlersEvent: where client payload handlers are registered; the project's channel takes it whole.
package net.neoforged.neoforge.client.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientPayloadHandlersEvent extends Event implements IModBusEvent {
}
