// Small replacement for the maker's volumetrics library: a payload channel that registers packets and delivers them.
package tv.melsatra.volumetrics.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One channel per mod. Packets are registered by name under the channel's namespace; sending hands
 * them to the installed {@link Transport} (none by default: with no connection nothing is sent), and
 * the receiving side calls {@link #receive}. Only registered packet classes are sent or handled.
 */
public final class NetworkHandler {
    /** Chunks around a player that count as tracked by it (the host's default view distance). */
    public static final int TRACKING_RADIUS_CHUNKS = 10;

    public record Entry<T extends Packet>(Identifier id, Class<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        public boolean clientBound() { return Packet.ClientBound.class.isAssignableFrom(type); }
    }

    /** Moves packets between the two sides; installed by whoever owns the connection. */
    public interface Transport {
        void toServer(NetworkHandler channel, Packet.ServerBound packet);

        void toPlayer(NetworkHandler channel, ServerPlayer player, Packet.ClientBound packet);

        void toAll(NetworkHandler channel, Packet.ClientBound packet);
    }

    private static volatile Transport transport;

    public static void setTransport(Transport value) { transport = value; }

    private final String namespace;
    private final String version;
    private final Map<Class<?>, Entry<?>> byClass;
    private final Map<Identifier, Entry<?>> byId = new LinkedHashMap<>();
    private boolean commonRegistered;
    private boolean clientRegistered;

    private NetworkHandler(String namespace, String version, Map<Class<?>, Entry<?>> entries) {
        this.namespace = namespace;
        this.version = version;
        this.byClass = Collections.unmodifiableMap(entries);
        for (var entry : entries.values()) byId.put(entry.id(), entry);
    }

    public static Builder builder(String namespace, String version) {
        return new Builder(namespace, version);
    }

    public static final class Builder {
        private final String namespace;
        private final String version;
        private final Map<Class<?>, Entry<?>> entries = new LinkedHashMap<>();

        private Builder(String namespace, String version) {
            this.namespace = namespace;
            this.version = version;
        }

        public <T extends Packet> Builder register(String name, Class<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
            var id = Identifier.fromNamespaceAndPath(namespace, name);
            for (var entry : entries.values())
                if (entry.id().equals(id)) throw new IllegalArgumentException("Duplicate packet name " + id);
            if (entries.containsKey(type)) throw new IllegalArgumentException("Packet class registered twice: " + type.getName());
            entries.put(type, new Entry<>(id, type, codec));
            return this;
        }

        public NetworkHandler build() {
            return new NetworkHandler(namespace, version, new LinkedHashMap<>(entries));
        }
    }

    public String namespace() { return namespace; }

    public String version() { return version; }

    public List<Entry<?>> entries() { return new ArrayList<>(byClass.values()); }

    @SuppressWarnings("unchecked")
    public <T extends Packet> Entry<T> entryOf(Class<T> type) { return (Entry<T>) byClass.get(type); }

    /** Registers every packet of the channel with the host, required on both sides (mod-bus listener). */
    public void otherSideRequired(RegisterPayloadHandlersEvent event) {
        var registrar = event.registrar(version);
        for (var entry : byClass.values()) {
            if (entry.clientBound()) registrar.playToClient(entry.id(), entry.codec());
            else registrar.playToServer(entry.id(), entry.codec());
        }
        commonRegistered = true;
    }

    /** Client handlers for the client-bound packets. */
    public void setupClient(RegisterClientPayloadHandlersEvent event) { clientRegistered = true; }

    public boolean isRegistered() { return commonRegistered; }

    public boolean isClientSetUp() { return clientRegistered; }

    // ---- sending ----

    public void send(Packet.ServerBound packet) {
        check(packet);
        var t = transport;
        if (t != null) t.toServer(this, packet);
    }

    public void send(Player player, Packet.ClientBound packet) {
        check(packet);
        var t = transport;
        if (t != null && player instanceof ServerPlayer serverPlayer) t.toPlayer(this, serverPlayer, packet);
    }

    public void send(ServerPlayer player, Packet.ClientBound packet) {
        send((Player) player, packet);
    }

    /** To every player on the server. */
    public void broadcast(Packet.ClientBound packet) {
        check(packet);
        var t = transport;
        if (t != null) t.toAll(this, packet);
    }

    /** To every player in the level. */
    public void broadcast(Level level, Packet.ClientBound packet) {
        check(packet);
        if (level.isClientSide()) return;
        for (Player player : level.players()) send(player, packet);
    }

    /** To the players of the level that track the chunk holding pos. */
    public void broadcast(Level level, BlockPos pos, Packet.ClientBound packet) {
        check(packet);
        if (level.isClientSide()) return;
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        for (Player player : level.players()) {
            var at = player.blockPosition();
            if (Math.abs((at.getX() >> 4) - cx) <= TRACKING_RADIUS_CHUNKS && Math.abs((at.getZ() >> 4) - cz) <= TRACKING_RADIUS_CHUNKS)
                send(player, packet);
        }
    }

    // ---- receiving ----

    public void receive(Packet.ClientBound packet, Packet.ClientBound.Context context) {
        check(packet);
        packet.handle(context);
    }

    public void receive(Packet.ServerBound packet, Packet.ServerBound.Context context) {
        check(packet);
        packet.handle(context);
    }

    /** Writes the packet body with its registered codec. */
    @SuppressWarnings("unchecked")
    public <T extends Packet> void encode(T packet, RegistryFriendlyByteBuf buf) {
        var entry = (Entry<T>) check(packet);
        entry.codec().encode(buf, packet);
    }

    /** Reads a packet body registered under id. */
    public Packet decode(Identifier id, RegistryFriendlyByteBuf buf) {
        var entry = byId.get(id);
        if (entry == null) throw new IllegalArgumentException("Unknown packet " + id);
        return entry.codec().decode(buf);
    }

    private Entry<?> check(Packet packet) {
        var entry = byClass.get(packet.getClass());
        if (entry == null) throw new IllegalArgumentException("Packet " + packet.getClass().getName() + " is not registered on channel " + namespace);
        return entry;
    }
}
