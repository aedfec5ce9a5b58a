package tv.melsatra.xycraft.core.content.attachments;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.Optional;
import java.util.function.ToIntFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jspecify.annotations.Nullable;

/**
 * Recipe a machine block entity is working on, with the ticks one run takes. Only the recipe id
 * is saved and synced; the holder is set again by the machine's recipe check after loading.
 */
public class ProcessingDataAttachment {
    public static final MapCodec<ProcessingDataAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Codec.LONG.fieldOf("time_required").forGetter(data -> data.TimeRequired),
            Codec.BOOL.fieldOf("is_buffered").forGetter(data -> data.IsBuffered),
            ResourceKey.codec(Registries.RECIPE).optionalFieldOf("recipe").forGetter(data -> Optional.ofNullable(data._recipeId))
    ).apply(builder, ProcessingDataAttachment::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ProcessingDataAttachment> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, data -> data.TimeRequired,
            ByteBufCodecs.BOOL, data -> data.IsBuffered,
            ByteBufCodecs.optional(ResourceKey.streamCodec(Registries.RECIPE)), data -> Optional.ofNullable(data._recipeId),
            ProcessingDataAttachment::new
    );

    public static final AttachmentType.Builder<ProcessingDataAttachment> Builder = AttachmentType.builder(ProcessingDataAttachment::new)
            .serialize(MAP_CODEC)
            .sync(STREAM_CODEC);

    public long TimeRequired;
    public boolean IsBuffered;

    private @Nullable RecipeHolder<?> _recipeHolder;
    private @Nullable ResourceKey<Recipe<?>> _recipeId;

    public ProcessingDataAttachment() {
        this(0L, false, Optional.empty());
    }

    private ProcessingDataAttachment(long timeRequired, boolean isBuffered, Optional<ResourceKey<Recipe<?>>> recipeId) {
        this.TimeRequired = timeRequired;
        this.IsBuffered = isBuffered;
        this._recipeId = recipeId.orElse(null);
    }

    /**
     * Null clears the recipe. TimeRequired is left as it is.
     */
    public void setRecipe(@Nullable RecipeHolder<?> recipeHolder) {
        _recipeHolder = recipeHolder;
        _recipeId = recipeHolder == null ? null : recipeHolder.id();
    }

    /**
     * Also sets TimeRequired from the recipe, or to 0 when the recipe is null.
     */
    public <R extends Recipe<?>> void setRecipe(@Nullable RecipeHolder<R> recipeHolder, ToIntFunction<R> timeRequired) {
        setRecipe(recipeHolder);
        TimeRequired = recipeHolder == null ? 0 : timeRequired.applyAsInt(recipeHolder.value());
    }

    /**
     * True when the held recipe is this one (holders compare by id), or both are null. A data
     * whose holder was not set again since loading matches only null.
     */
    public boolean compareRecipeHolder(@Nullable RecipeHolder<?> recipeHolder) {
        return Objects.equals(_recipeHolder, recipeHolder);
    }

    /**
     * The held recipe when it is of the given class, otherwise null.
     */
    public @Nullable RecipeHolder<?> getRecipeHolder(Class<? extends Recipe<?>> recipeClass) {
        if (_recipeHolder == null || !recipeClass.isInstance(_recipeHolder.value())) return null;
        return _recipeHolder;
    }

    public @Nullable ResourceKey<Recipe<?>> getRecipeId() {
        return _recipeId;
    }

    /**
     * Change check against an id read earlier: true when the held recipe id is no longer that id
     * (a different recipe, or a recipe set or cleared since).
     */
    public boolean compareRecipeId(@Nullable ResourceKey<Recipe<?>> previousId) {
        return !Objects.equals(_recipeId, previousId);
    }
}
