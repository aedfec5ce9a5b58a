/*
 * Builds validator functions that return a template or ingredient as a DataResult success when its
 * type() equals one of the chosen registered entries, and otherwise return an error naming the
 * calling location, the allowed IO modes and the mode that was found. The onlyItem, onlyFluid and
 * onlyBuiltIn shorthands all delegate to only, passing entries from ResourceIOContent. Entries are
 * resolved through DeferredHolder.get each time a returned function runs, not when it is built.
 * The functions can therefore be created early, but they must only be applied after the registries
 * are filled.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource;

import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.neoforged.neoforge.registries.DeferredHolder;

import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.DeferredInputResource;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.IResourceIngredient;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.DeferredTemplateAdapter;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;

public final class ResourceValidations {

    private ResourceValidations() {
    }

    public static final class Templates {
        private Templates() {
        }

        public static Function<ITemplateAdapter, DataResult<ITemplateAdapter>> onlyItem(String location) {
            return only(location, ResourceIOContent.Templates.ITEM);
        }

        public static Function<ITemplateAdapter, DataResult<ITemplateAdapter>> onlyFluid(String location) {
            return only(location, ResourceIOContent.Templates.FLUID);
        }

        public static Function<ITemplateAdapter, DataResult<ITemplateAdapter>> onlyBuiltIn(String location) {
            return only(location, ResourceIOContent.Templates.ITEM, ResourceIOContent.Templates.FLUID);
        }

        /**
         * The location is used only in the error text. With no entries given nothing matches, so
         * every value is rejected and the allowed list prints as [].
         */
        public static Function<ITemplateAdapter, DataResult<ITemplateAdapter>> only(String location,
                                                                                    DeferredTemplateAdapter<?, ?>... outs) {
            return template -> {
                // Matching compares the resolved Type objects with equals, so two distinct
                // registered entries never match each other even if they share an IO mode.
                if (Arrays.stream(outs).map(DeferredHolder::get).anyMatch(template.type()::equals)) {
                    return DataResult.success(template);
                }
                // Built only on the failure path; names are joined with ", ", so allowing two
                // entries whose modes serialize as a and b gives [a, b].
                var validTypes = Arrays.stream(outs)
                                       .map(DeferredHolder::get)
                                       .map(ITemplateAdapter.Type::ioMode)
                                       .map(IOMode::getSerializedName)
                                       .collect(Collectors.joining(", "));
                // The message is held in a supplier, so the string is assembled only if the error
                // text is read.
                return DataResult.error(() -> location + " only allows outputs of type: [" + validTypes + "]. Found: [" + template.type().ioMode().getSerializedName() + "].");
            };
        }
    }

    public static final class Ingredients {
        private Ingredients() {
        }

        public static Function<IResourceIngredient, DataResult<IResourceIngredient>> onlyItem(String location) {
            return only(location, ResourceIOContent.Ingredients.ITEM);
        }

        public static Function<IResourceIngredient, DataResult<IResourceIngredient>> onlyFluid(String location) {
            return only(location, ResourceIOContent.Ingredients.FLUID);
        }

        public static Function<IResourceIngredient, DataResult<IResourceIngredient>> onlyBuiltIn(String location) {
            return only(location, ResourceIOContent.Ingredients.ITEM, ResourceIOContent.Ingredients.FLUID);
        }

        /**
         * Same matching as Templates.only, applied to ingredient types; the rejection text says
         * inputs instead of outputs.
         */
        public static Function<IResourceIngredient, DataResult<IResourceIngredient>> only(String location,
                                                                                          DeferredInputResource<?, ?>... ins) {
            return ingredient -> {
                if (Arrays.stream(ins).map(DeferredHolder::get).anyMatch(ingredient.type()::equals)) {
                    return DataResult.success(ingredient);
                }
                var validTypes = Arrays.stream(ins)
                                       .map(DeferredHolder::get)
                                       .map(IResourceIngredient.Type::ioMode)
                                       .map(IOMode::getSerializedName)
                                       .collect(Collectors.joining(", "));
                return DataResult.error(() -> location + " only allows inputs of type: [" + validTypes + "]. Found: [" + ingredient.type().ioMode().getSerializedName() + "].");
            };
        }
    }
}
