/*
 * Describes a machine recipe that produces one output over a set number of ticks while the machine
 * sits in a biome matching a biome tag, optionally gated behind a stage. The record is built from
 * recipe data through the map codec or from the network through the stream codec, and both go
 * through the private Optional-taking constructor. register wraps the two codecs into a
 * RecipeSerializer. Matching looks only at the container's current biome and never at item or
 * fluid contents.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.atmospheric;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContainer;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.utils.recipes.RecipeUtils;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public record AtmosphericVacuumRecipe(TagKey<Biome> biome, ITemplateAdapter output, long ticks, @Nullable IStage requiredStage)
    implements IRecipeContent.WithStage<AtmosphericVacuumRecipe.Input, AtmosphericVacuumRecipe> {
    private static final String SOURCE = "Atmospheric Vacuum";

    /**
     * Bridges the codecs, which carry the stage as an Optional, to the record's nullable stage
     * field, so an empty Optional becomes null.
     */
    private AtmosphericVacuumRecipe(TagKey<Biome> biome, ITemplateAdapter output, long ticks, Optional<IStage> requiredStage) {
        this(biome, output, ticks, requiredStage.orElse(null));
    }

    /**
     * The field order in the group must match the parameter order of the Optional-taking
     * constructor: biome tag, output, ticks, stage. The biome tag is read from the key
     * valid_biomes.
     */
    private static final MapCodec<AtmosphericVacuumRecipe> codec = RecordCodecBuilder.mapCodec(builder -> {
        return builder.group(
            TagKey.codec(Registries.BIOME).fieldOf("valid_biomes").forGetter(AtmosphericVacuumRecipe::biome),
            RecipeUtils.Templates.fieldOf(SOURCE, "output").forGetter(AtmosphericVacuumRecipe::output),
            TICKS_MAP_CODEC.forGetter(AtmosphericVacuumRecipe::ticks),
            STAGE_OPTIONAL_MAP_CODEC.forGetter(IRecipeContent.WithStage::optionalStage)
        ).apply(builder, AtmosphericVacuumRecipe::new);
    });

    /**
     * Writes and reads the same four values in the same order as the map codec; the stage travels
     * as an optional, so a recipe without one comes back with a null stage.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, AtmosphericVacuumRecipe> streamCodec = StreamCodec.composite(
        TagKey.streamCodec(Registries.BIOME),
        AtmosphericVacuumRecipe::biome,
        ITemplateAdapter.STREAM_CODEC,
        AtmosphericVacuumRecipe::output,
        ByteBufCodecs.LONG,
        AtmosphericVacuumRecipe::ticks,
        ByteBufCodecs.optional(IStage.STREAM_CODEC),
        IRecipeContent.WithStage::optionalStage,
        AtmosphericVacuumRecipe::new
    );

    public static RecipeSerializer<AtmosphericVacuumRecipe> register() {
        return new RecipeSerializer<>(codec, streamCodec);
    }

    @Override public RecipeContent<AtmosphericVacuumRecipe> getContent() { return MachinesRecipeTypes.AtmosphericVacuum; }

    /**
     * Derived from the output template's type rather than stored, so it cannot disagree with the
     * output.
     */
    public IOMode outputMode() { return output.type().ioMode(); }

    /**
     * Level is unused; a recipe matches exactly when the container's current biome is in the
     * recipe's tag, so the tick count and the stage play no part here.
     */
    @Override public boolean matches(Input container, Level level) {
        return container.currentBiome().is(biome());
    }

    /**
     * Containers only have to report their biome holder; no inventory slots are consulted.
     */
    public interface Input extends IRecipeContainer { Holder<Biome> currentBiome(); }
}
