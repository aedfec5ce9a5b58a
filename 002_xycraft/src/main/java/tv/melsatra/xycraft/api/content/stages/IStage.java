package tv.melsatra.xycraft.api.content.stages;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Predicate;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.ApiStatus;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.registry.DeferredStage;

/**
 * Represents a progression stage used to gate content by a player's progress.
 *
 * <p>Implementations define the codecs and registry entries for a particular stage and provide
 * helpers to check or mark a player's progress.</p>
 */
public interface IStage extends Predicate<Player> {
    /**
     * Codec used to serialize/deserialize stages.
     */
    Codec<IStage> CODEC = XyCraftAPI.Registries.STAGES.byNameCodec().dispatch("stage_type", IStage::type, Type::codec);

    /**
     * Stream codec used for network synchronization of stages.
     */
    StreamCodec<RegistryFriendlyByteBuf, IStage> STREAM_CODEC = ByteBufCodecs.registry(XyCraftAPI.Keys.STAGES).dispatch(IStage::type, Type::streamCodec);

    /**
     * Marks the stage completion state for the given player.
     *
     * @param player    player to update
     * @param completed the completion state to set
     */
    void markAs(final Player player, final boolean completed);

    /**
     * Gets a language key for player-facing text representing this stage.
     *
     * @return language key
     */
    String getLanguageKey();

    /**
     * Returns the deferred stage type used to create serialization codecs for this stage.
     *
     * @return deferred stage type
     */
    DeferredStage<?> typeSupplier();

    /**
     * Returns the stage type descriptor.
     *
     * @return stage type
     */
    @ApiStatus.NonExtendable
    default Type<?> type() {
        // CODEC and STREAM_CODEC dispatch on this value: the type's registry name is written as
        // "stage_type" and that type's codecs handle the rest, so it has to return a type whose
        // codecs accept this stage. It is looked up through the supplier on every call.
        return typeSupplier().get();
    }

    /**
     * Convenience method that marks the player as having completed the stage.
     *
     * @param player player to mark
     */
    @ApiStatus.NonExtendable
    default void markCompleted(Player player) {
        // Equivalent to markAs(player, true); implementations only supply markAs.
        markAs(player, true);
    }

    /**
     * Marks the given player as having not completed the stage.
     *
     * @param player {@link Player}
     */
    @ApiStatus.NonExtendable
    default void markIncomplete(Player player) {
        // Equivalent to markAs(player, false).
        markAs(player, false);
    }

    /**
     * Bundles codecs used to serialize a stage type.
     *
     * @param <T> concrete stage type
     */
    record Type<T extends IStage>(
            MapCodec<T> codec,
            StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec
    ) {
    }

}
