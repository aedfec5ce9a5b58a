/*
 * Holds one cryo chamber recipe: a single item or fluid ingredient, one output template, an upper
 * heat limit stored as entropy, a duration in ticks and an optional stage. The map codec reads and
 * writes the recipe as data, and the stream codec sends the same five parts over the network.
 * register packages both codecs into the serializer. matches first rejects any container hotter
 * than the limit, then tests the ingredient against the container's item or fluid, depending on
 * which IO mode the ingredient has.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.cryochamber;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContainer;
import tv.melsatra.xycraft.core.content.recipe.IRecipeContent;
import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.utils.recipes.RecipeUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public record CryoChamberRecipe(IResourceIngredient input,
                                ITemplateAdapter output,
                                int entropy,
                                long ticks,
                                @Nullable IStage requiredStage)
      implements IRecipeContent.WithStage<CryoChamberRecipe.Input, CryoChamberRecipe> {

   private final static String SOURCE = "Cryo Chamber";

   /**
    * Both codecs decode the stage as an Optional and hand it to CryoChamberRecipe::new, which
    * resolves here; an empty Optional becomes a null requiredStage.
    */
   private CryoChamberRecipe(IResourceIngredient input, ITemplateAdapter output, int entropy, long ticks, Optional<IStage> requiredStage) {
      this(input, output, entropy, ticks, requiredStage.orElse(null));
   }

   /**
    * The data key is "temperature", but it fills the entropy component, so files say temperature
    * where the code reads entropy.
    */
   private static final MapCodec<CryoChamberRecipe> codec = RecordCodecBuilder.mapCodec(builder -> builder.group(
         RecipeUtils.Ingredients.fieldOf(SOURCE, "input").forGetter(CryoChamberRecipe::input),
         RecipeUtils.Templates.fieldOf(SOURCE, "output").forGetter(CryoChamberRecipe::output),
         Codec.INT.fieldOf("temperature").forGetter(CryoChamberRecipe::entropy),
         TICKS_MAP_CODEC.forGetter(CryoChamberRecipe::ticks),
         STAGE_OPTIONAL_MAP_CODEC.forGetter(CryoChamberRecipe::optionalStage)).apply(builder, CryoChamberRecipe::new));

   /**
    * The encoders run in constructor parameter order, and decoding reads them back in that same
    * order, so a change to one list of fields needs the same change to the other.
    */
   private static final StreamCodec<RegistryFriendlyByteBuf, CryoChamberRecipe> streamCodec = StreamCodec.composite(
         IResourceIngredient.STREAM_CODEC, CryoChamberRecipe::input,
         ITemplateAdapter.STREAM_CODEC, CryoChamberRecipe::output,
         ByteBufCodecs.INT, CryoChamberRecipe::entropy,
         ByteBufCodecs.LONG, CryoChamberRecipe::ticks,
         ByteBufCodecs.optional(IStage.STREAM_CODEC), CryoChamberRecipe::optionalStage, CryoChamberRecipe::new);

   public static RecipeSerializer<CryoChamberRecipe> register() {
      return new RecipeSerializer<>(codec, streamCodec);
   }

   @Override
   public RecipeContent<CryoChamberRecipe> getContent() {
      return MachinesRecipeTypes.CryoChamber;
   }

   public IOMode inputMode() {
      return input.type().ioMode();
   }

   public IOMode outputMode() {
      return output.type().ioMode();
   }

   @Override
   public boolean matches(Input input, Level level) {
      // The long heat value is compared with the int limit, and equal values pass: with entropy 5,
      // heat 5 matches and heat 6 does not.
      if (input.getHeatValue() > entropy) return false;
      // The ingredient's own IO mode picks which container slot to read; an ingredient of any
      // other mode never matches.
      return switch (this.input.type().ioMode()) {
         case Item -> {
            var quantItem = input.getInputItem();
            yield this.input.test(quantItem.resource(), quantItem.amount());
         }
         case Fluid -> {
            var quantFluid = input.getInputFluid();
            yield this.input.test(quantFluid.resource(), quantFluid.amount());
         }
         default -> false;
      };
   }

   /**
    * Supplied by the machine at match time, giving its current heat and the contents of its item
    * and fluid slots with their amounts.
    */
   public interface Input extends IRecipeContainer {
      long getHeatValue();
      Quantified<ItemResource> getInputItem();
      Quantified<FluidResource> getInputFluid();
   }
}
