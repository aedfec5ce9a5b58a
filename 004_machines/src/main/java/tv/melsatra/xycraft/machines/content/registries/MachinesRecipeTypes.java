/*
 * Registers each machine recipe kind as a matched pair, a recipe serializer and a recipe type
 * stored under the same id, and bundles the two holders in a RecipeContent. Both deferred
 * registers use the xycraft namespace and must be attached to the mod event bus through Instance
 * before registry events fire. Every recipe field goes through create, which calls
 * registerSerializer and registerRecipeType with one id, so the two registries share keys.
 */
package tv.melsatra.xycraft.machines.content.registries;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.content.recipe.RecipeContent;
import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.recipes.buildings.BuildingsRecipe;
import tv.melsatra.xycraft.machines.content.recipes.energy.isolator.IsolatorRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.arcmelter.ArcMelterRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.atmospheric.AtmosphericVacuumRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.blender.BlenderRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.centrifuge.CentrifugeRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.crusher.CrusherRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.cryochamber.CryoChamberRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.refinery.RefineryRecipe;
import tv.melsatra.xycraft.machines.content.recipes.producers.squasher.SquasherRecipe;
import tv.melsatra.xycraft.machines.content.recipes.solidifier.SolidifierRecipe;

public interface MachinesRecipeTypes {
	IRegister Instance = new IRegister() {
		@Override
		public void register(IEventBus modEventBus) {
			// Both registers need attaching; if either is skipped, the matching holder inside
			// every RecipeContent stays unbound.
			RecipeTypeMap.register(modEventBus);
			SerializerMap.register(modEventBus);
		}
	};

	/**
	 * Declared before the recipe fields because those fields call create during interface
	 * initialization, which runs in textual order; placed lower, these registers would still be
	 * null.
	 */
	DeferredRegister<RecipeType<?>> RecipeTypeMap = DeferredRegister.create(BuiltInRegistries.RECIPE_TYPE, "xycraft");
	DeferredRegister<RecipeSerializer<?>> SerializerMap = DeferredRegister.create(BuiltInRegistries.RECIPE_SERIALIZER, "xycraft");

	/**
	 * Each ::register reference serves as the serializer supplier, so it runs only when the
	 * serializer registry fires; e.g. crusher yields xycraft:crusher in both the serializer and
	 * recipe type registries.
	 */
	RecipeContent<SolidifierRecipe> Solidifier = create("solidifier", SolidifierRecipe::register);
	RecipeContent<CrusherRecipe> Crusher = create("crusher", CrusherRecipe::register);
	RecipeContent<SquasherRecipe> Squasher = create("squasher", SquasherRecipe::register);
	RecipeContent<RefineryRecipe> Refinery = create("refinery", RefineryRecipe::register);
	RecipeContent<CentrifugeRecipe> Centrifuge = create("centrifuge", CentrifugeRecipe::register);
	RecipeContent<BlenderRecipe> Blender = create("blender", BlenderRecipe::register);
	RecipeContent<ExtractorRecipe> Extractor = create("extractor", ExtractorRecipe::register);
	RecipeContent<CryoChamberRecipe> CryoChamber = create("cryo_chamber", CryoChamberRecipe::register);
	RecipeContent<ArcMelterRecipe> ArcMelter = create("arc_melter", ArcMelterRecipe::register);
	RecipeContent<OreTapRecipe> OreTap = create("ore_tap", OreTapRecipe::register);
	RecipeContent<AtmosphericVacuumRecipe> AtmosphericVacuum = create("atmospheric_vacuum", AtmosphericVacuumRecipe::register);
	RecipeContent<BuildingsRecipe> Buildings = create("buildings", BuildingsRecipe::register);
	RecipeContent<IsolatorRecipe> Isolator = create("isolator", IsolatorRecipe::register);

	/**
	 * The supplier is stored, not called here; the serializer is built later by the register.
	 */
	static <S extends Recipe<?>> DeferredHolder<RecipeSerializer<?>, RecipeSerializer<S>> registerSerializer(String id, Supplier<RecipeSerializer<S>> supplier) {
		return SerializerMap.register(id, supplier);
	}

	/**
	 * The type is built lazily with RecipeType.simple, whose name, used by its toString, comes
	 * from XyMachines.id(id) rather than from the register's key.
	 */
	static <S extends Recipe<?>> DeferredHolder<RecipeType<?>, RecipeType<S>> registerRecipeType(String id) {
		return RecipeTypeMap.register(id, () -> RecipeType.simple(XyMachines.id(id)));
	}

	/**
	 * The serializer is registered before the type, and RecipeContent receives them in that order;
	 * both holders resolve only after their registry events.
	 */
	static <S extends Recipe<?>> RecipeContent<S> create(String id, Supplier<RecipeSerializer<S>> serializer) {
		return new RecipeContent<>(registerSerializer(id, serializer), registerRecipeType(id));
	}
}
