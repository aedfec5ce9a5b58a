// Stand-in for NeoForge's PayloadRegistrar: records each payload id with its direction and codec.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public class PayloadRegistrar {
    public enum Direction { TO_CLIENT, TO_SERVER }

    public record Payload(Identifier id, Direction direction, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec) {
    }

    private final String version;
    private final Map<Identifier, Payload> payloads = new LinkedHashMap<>();

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    /**
     * Unlike NeoForge, whose playToClient and playToServer take a payload type, a codec and a
     * handler, this stub takes only an id and a codec, and records them without ever handling a
     * payload.
     */
    public <T> PayloadRegistrar playToClient(Identifier id, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        return add(new Payload(id, Direction.TO_CLIENT, codec));
    }

    public <T> PayloadRegistrar playToServer(Identifier id, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        return add(new Payload(id, Direction.TO_SERVER, codec));
    }

    private PayloadRegistrar add(Payload payload) {
        if (payloads.putIfAbsent(payload.id(), payload) != null)
            throw new IllegalStateException("Payload registered twice: " + payload.id());
        return this;
    }

    public Map<Identifier, Payload> getPayloads() {
        return payloads;
    }
}
