/*
 * Creates two synced custom registries, one for output template adapter types and one for input
 * ingredient types, and registers an item entry and a fluid entry in each. In each nested holder
 * the static fields run in declaration order: the registry key, then the deferred register, then
 * the registry made from it, then the entries, so each step can use the ones above it. The mod
 * loader constructs each holder with the mod event bus, and the constructor attaches the register
 * so the entries are created during registration. ResourceValidations and the ingredient records
 * look up ITEM and FLUID here.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.fluids.FluidStackTemplate;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;
import net.neoforged.neoforge.registries.RegistryBuilder;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.api.utils.CodecUtils;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.DeferredInputResource;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.DeferredInputResourceRegister;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.FluidResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.ItemResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.DeferredTemplateAdapter;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.DeferredTemplateAdapterRegister;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

@SuppressWarnings("unused")
public final class ResourceIOContent {

    @Mod("xycraft_core")
    public static final class Templates {
        public static final ResourceKey<Registry<ITemplateAdapter.Type<?, ?, ?>>> RegistryKey = ResourceKey.createRegistryKey(XyCraft.id("out_resource_type"));
        public static final DeferredTemplateAdapterRegister Map = DeferredTemplateAdapterRegister.createRegister("xycraft");
        /**
         * Built by the register itself with build applied to the builder, so it must stay below
         * Map, which it reads.
         */
        public static final Registry<ITemplateAdapter.Type<?, ?, ?>> Registry = Map.makeRegistry(Templates::build);

        /**
         * Item output adapter under the path "item" and tied to IOMode.Item; the unbounded map
         * codec covers the data form and ItemStackTemplate's stream codec covers the network form.
         */
        public static final DeferredTemplateAdapter<ItemStackTemplate, ItemResource> ITEM =
                Map.registerTemplate("item",
                                     ItemStackTemplate.class,
                                     CodecUtils.Codecs.UNBOUNDED_ITEMSTACK_TEMPLATE_MAP_CODEC,
                                     ItemStackTemplate.STREAM_CODEC,
                                     IOMode.Item,
                                     Quantified::of
                );
        public static final DeferredTemplateAdapter<FluidStackTemplate, FluidResource> FLUID =
                Map.registerTemplate("fluid",
                                     FluidStackTemplate.class,
                                     FluidStackTemplate.MAP_CODEC,
                                     FluidStackTemplate.STREAM_CODEC,
                                     IOMode.Fluid,
                                     Quantified::of
                );

        /**
         * Turning sync on makes NeoForge send this registry's entries to clients, so
         * registry-based network codecs resolve the same entries on both sides.
         */
        private static void build(RegistryBuilder<ITemplateAdapter.Type<?, ?, ?>> builder) {
            builder.sync(true);
        }

        public Templates(IEventBus modBus) {
            Map.register(modBus);
        }
    }

    @Mod("xycraft_core")
    public static final class Ingredients {
        /**
         * Must stay above Map: the DeferredInputResourceRegister constructor reads this field
         * while Ingredients is still initializing, and any field declared below it would still be
         * null at that point.
         */
        public static final ResourceKey<Registry<IResourceIngredient.Type<?, ?>>> RegistryKey = ResourceKey.createRegistryKey(XyCraft.id("ingredient_type"));
        public static final DeferredInputResourceRegister Map = DeferredInputResourceRegister.createRegister("xycraft");
        public static final Registry<IResourceIngredient.Type<?, ?>> Registry = Map.makeRegistry(Ingredients::build);

        static void build(RegistryBuilder<IResourceIngredient.Type<?, ?>> builder) {
            builder.sync(true);
        }

        /**
         * ItemResourceIngredient::new resolves to the three-argument canonical constructor, which
         * matches InputFactory.create(ingredient, amount, consumed).
         */
        public static final DeferredInputResource<Ingredient, ItemResourceIngredient> ITEM =
                Map.registerResource("item",
                                     Ingredient.class,
                                     ItemResourceIngredient.MAP_CODEC,
                                     ItemResourceIngredient.STREAM_CODEC,
                                     IOMode.Item,
                                     ItemResourceIngredient::new
                );

        public static final DeferredInputResource<FluidIngredient, FluidResourceIngredient> FLUID =
                Map.registerResource("fluid",
                                     FluidIngredient.class,
                                     FluidResourceIngredient.MAP_CODEC,
                                     FluidResourceIngredient.STREAM_CODEC,
                                     IOMode.Fluid,
                                     FluidResourceIngredient::new
                );

        /**
         * Attaching the register lets it add ITEM and FLUID when the registration event fires on
         * the mod bus; until then their get() calls cannot resolve.
         */
        public Ingredients(IEventBus modBus) {
            Map.register(modBus);
        }
    }
}
