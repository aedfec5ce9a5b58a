/*
 * Declares the machines module's recipe types and serializers through two deferred registers under
 * the xycraft_machines namespace. ExtractorType and ExtractorCatalystType each build a simple
 * RecipeType whose id matches its registry name, and ExtractorSerializer creates the extractor
 * recipe serializer. The RegistryObject fields resolve only after Registry.register has attached
 * both registers to the mod event bus and registration has run.
 */
package tv.melsatra.xycraft.machines.content;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import tv.melsatra.xycraft.core.utils.IRegister;
import tv.melsatra.xycraft.machines.content.recipe.CatalystExtractorRecipe;
import tv.melsatra.xycraft.machines.content.recipe.ExtractorRecipe;

public interface MachineRecipes {
    Registry Instance = new Registry();

    DeferredRegister<RecipeType<?>> RecipeTypeMap = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "xycraft_machines");
    DeferredRegister<RecipeSerializer<?>> SerializerMap = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "xycraft_machines");

    /**
     * The ResourceLocation given to RecipeType.simple matches the registered id
     * xycraft_machines:extractor, because simple uses it as the type's string form.
     */
    RegistryObject<RecipeType<ExtractorRecipe>> ExtractorType =
            RecipeTypeMap.register("extractor", () -> RecipeType.simple(new ResourceLocation("xycraft_machines", "extractor")));

    RegistryObject<RecipeType<CatalystExtractorRecipe>> ExtractorCatalystType =
            RecipeTypeMap.register("extractor_catalyst", () -> RecipeType.simple(new ResourceLocation("xycraft_machines", "extractor_catalyst")));

    RegistryObject<ExtractorRecipe.Serializer> ExtractorSerializer = SerializerMap.register("extractor", ExtractorRecipe.Serializer::new);

    public static class Registry implements IRegister {
        @Override
        public void register(IEventBus bus) {
            RecipeTypeMap.register(bus);
            SerializerMap.register(bus);
        }
    }
}
