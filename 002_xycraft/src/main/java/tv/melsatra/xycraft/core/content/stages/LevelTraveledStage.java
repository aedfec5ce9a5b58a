package tv.melsatra.xycraft.core.content.stages;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import tv.melsatra.xycraft.api.registry.DeferredStage;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.registries.CoreStages;

/**
 * Completed once the player has been in the given dimension. Stages are matched by equality, so
 * the one marked on arrival also unlocks every other instance for that dimension.
 */
@EventBusSubscriber(modid = XyCore.MOD_ID)
public record LevelTraveledStage(ResourceKey<Level> dimension) implements IXyStage {
    public static final MapCodec<LevelTraveledStage> CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            ResourceKey.codec(Registries.DIMENSION).fieldOf("dimension").forGetter(LevelTraveledStage::dimension)
    ).apply(builder, LevelTraveledStage::new));

    public static final StreamCodec<ByteBuf, LevelTraveledStage> STREAM_CODEC = ResourceKey.streamCodec(Registries.DIMENSION)
            .map(LevelTraveledStage::new, LevelTraveledStage::dimension);

    /**
     * E.g. "stage.xycraft.level_traveled.minecraft.the_nether".
     */
    @Override
    public String getLanguageKey() {
        return "stage.xycraft.level_traveled.%s.%s".formatted(dimension.identifier().getNamespace(), dimension.identifier().getPath());
    }

    @Override
    public DeferredStage<?> typeSupplier() {
        return CoreStages.LevelTraveled;
    }

    private static void markArrival(Player player, ResourceKey<Level> dimension) {
        var stage = new LevelTraveledStage(dimension);
        // Already completed stages are not stored or sent again.
        if (!stage.test(player)) stage.markCompleted(player);
    }

    @SubscribeEvent
    private static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        markArrival(event.getEntity(), event.getTo());
    }

    /**
     * The dimension a player logs in to counts as traveled too, e.g. the overworld on first join.
     */
    @SubscribeEvent
    private static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        markArrival(event.getEntity(), event.getEntity().level().dimension());
    }
}
