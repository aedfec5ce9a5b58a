/*
 * Deferred register for stage types under the stages registry key that returns DeferredStage
 * holders. registerStage packs a map codec and a stream codec into an IStage.Type supplier.
 * createHolder makes every holder that register returns a DeferredStage, so the cast succeeds.
 */
package tv.melsatra.xycraft.api.registry;

import com.mojang.serialization.MapCodec;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.content.stages.IStage;

public class DeferredStageRegister extends DeferredRegister<IStage.Type<?>> {
    private DeferredStageRegister(String namespace) {
        super(XyCraftAPI.Keys.STAGES, namespace);
    }

    public static DeferredStageRegister createRegister(String modId) {
        return new DeferredStageRegister(modId);
    }

    public <TStage extends IStage> DeferredStage<TStage> registerStage(String name, MapCodec<TStage> codec, StreamCodec<? super RegistryFriendlyByteBuf, TStage> streamCodec) {
        final AtomicReference<@Nullable DeferredStage<TStage>> ref = new AtomicReference<>();

        // The IStage.Type is built only when the supplier runs during registration, not at this
        // call.
        ref.set((DeferredStage<TStage>) register(name, () -> new IStage.Type<>(codec, streamCodec)));

        // Throws NullPointerException at once if register returned null.
        return Objects.requireNonNull(ref.get());
    }

    @Override
    protected <I extends IStage.Type<?>> DeferredHolder<IStage.Type<?>, I> createHolder(
            ResourceKey<? extends Registry<IStage.Type<?>>> registryKey, Identifier key) {
        // Unchecked cast over erased generics; the object here is always a DeferredStage.
        return (DeferredHolder<IStage.Type<?>, I>) DeferredStage.createResource(ResourceKey.create(registryKey, key));
    }
}
