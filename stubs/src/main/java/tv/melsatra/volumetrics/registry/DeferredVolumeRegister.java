// Small replacement for the maker's volumetrics library: register of volume types (volumetrics:volume_type).
package tv.melsatra.volumetrics.registry;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegistryBuilder;

public class DeferredVolumeRegister extends DeferredRegister<IVolume.Type<?>> {
    public static final ResourceKey<Registry<IVolume.Type<?>>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("volumetrics", "volume_type"));
    public static final Registry<IVolume.Type<?>> REGISTRY = new RegistryBuilder<>(REGISTRY_KEY).sync(true).create();
    /** The shared registry is announced once, on the first bus a volume register joins. */
    private static boolean registryAnnounced;

    protected DeferredVolumeRegister(String namespace) {
        super(REGISTRY_KEY, namespace);
    }

    public static DeferredVolumeRegister createVolumes(String modId) {
        return new DeferredVolumeRegister(modId);
    }

    @SuppressWarnings("unchecked")
    public <T extends IVolume> DeferredVolume<T> registerVolume(String name, MapCodec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        return (DeferredVolume<T>) (Object) register(name, () -> new IVolume.Type<>(codec, streamCodec));
    }

    @Override
    public void register(IEventBus bus) {
        super.register(bus);
        synchronized (DeferredVolumeRegister.class) {
            if (registryAnnounced) return;
            registryAnnounced = true;
        }
        bus.addListener(NewRegistryEvent.class, event -> event.register(REGISTRY));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <I extends IVolume.Type<?>> DeferredHolder<IVolume.Type<?>, I> createHolder(
            ResourceKey<? extends Registry<IVolume.Type<?>>> registryKey, Identifier key) {
        return (DeferredHolder<IVolume.Type<?>, I>) (Object) DeferredVolume.createVolume(ResourceKey.create(registryKey, key));
    }
}
