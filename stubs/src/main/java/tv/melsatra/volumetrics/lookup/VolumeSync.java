// Small replacement for the maker's volumetrics library: the packets that mirror volume adds and removals on clients.
package tv.melsatra.volumetrics.lookup;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.NeoForge;
import tv.melsatra.volumetrics.events.ClientVolumeEvent;
import tv.melsatra.volumetrics.network.NetworkHandler;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.volumetrics.registry.DeferredVolumeRegister;
import tv.melsatra.volumetrics.registry.IVolume;
import tv.melsatra.volumetrics.utils.Cuboid;

public final class VolumeSync {
    private VolumeSync() {}

    /** The volume: its type id, then the type's own stream codec. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static final StreamCodec<RegistryFriendlyByteBuf, Add> ADD_CODEC = StreamCodec.of(
            (buf, add) -> {
                Identifier.STREAM_CODEC.encode(buf, add.type());
                var type = DeferredVolumeRegister.REGISTRY.getValue(add.type());
                ((StreamCodec) type.streamCodec()).encode(buf, add.volume());
                Cuboid.STREAM_CODEC.encode(buf, add.bounds());
            },
            buf -> {
                var id = Identifier.STREAM_CODEC.decode(buf);
                var type = DeferredVolumeRegister.REGISTRY.getValue(id);
                var volume = (IVolume) ((StreamCodec) type.streamCodec()).decode(buf);
                return new Add(id, volume, Cuboid.STREAM_CODEC.decode(buf));
            });

    static final StreamCodec<ByteBuf, Remove> REMOVE_CODEC = StreamCodec.composite(
            Identifier.STREAM_CODEC, Remove::type,
            ByteBufCodecs.LONG, Remove::id,
            Remove::new);

    public static final NetworkHandler NETWORK = NetworkHandler.builder("volumetrics", "1")
            .register("volume_add", Add.class, ADD_CODEC)
            .register("volume_remove", Remove.class, REMOVE_CODEC)
            .build();

    public record Add(Identifier type, IVolume volume, Cuboid bounds) implements Packet.ClientBound {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void handle(Context context) {
            context.enqueueMainThread(() -> {
                var level = context.player().level();
                if (((FastVolumeLookup) FastVolumeLookup.of(level, type)).add(volume, bounds))
                    NeoForge.EVENT_BUS.post(new ClientVolumeEvent.Watch(level, volume, bounds));
            });
        }
    }

    public record Remove(Identifier type, long id) implements Packet.ClientBound {
        @Override
        public void handle(Context context) {
            context.enqueueMainThread(() -> {
                var level = context.player().level();
                FastVolumeLookup<IVolume> lookup = FastVolumeLookup.of(level, type);
                for (var volume : lookup.getAll()) {
                    if (volume.id() != id) continue;
                    var bounds = lookup.getBoundsOf(volume);
                    lookup.remove(volume);
                    NeoForge.EVENT_BUS.post(new ClientVolumeEvent.Unwatch(level, volume, bounds));
                }
            });
        }
    }
}
