/*
 * Builds a fluid for a ContentMap. build registers a fluid type, a source fluid and a flowing
 * fluid under the content id, joins them in one BaseFlowingFluid.Properties and records the
 * resulting FluidContent in the map. The source and flowing factories and the type properties are
 * read only when the registry suppliers run, while the fluid property consumer is applied inside
 * build itself.
 */
package tv.melsatra.xycraft.core.content.builder;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;

import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.core.content.fluids.XyFluidType;

public class FluidContentRegistrationBuilder extends RegistrationContentBuilder<FluidContentRegistrationBuilder, FluidContent> {

    private final Function<FluidType.Properties, XyFluidType>      _fluidTypeFactory;
    private       Function<BaseFlowingFluid.Properties, BaseFlowingFluid.Source>               _sourceFactory      = BaseFlowingFluid.Source::new;
    private       Function<BaseFlowingFluid.Properties, BaseFlowingFluid.Flowing>              _flowingFactory     = BaseFlowingFluid.Flowing::new;
    /**
     * The default turns the description id into otherwise plain properties; build passes
     * xycraft_machines.fluid.<id>.
     */
    private       Function<String, FluidType.Properties> _fluidTypeProperties = name -> FluidType.Properties.create().descriptionId(name);
    /**
     * Applied once, in build, to the properties shared by both fluids; the default does nothing.
     */
    private       Consumer<BaseFlowingFluid.Properties>                                        fluidProperties = properties -> {};
    /**
     * Assigned during build and read by both fluid suppliers when the registry creates the fluids.
     */
    private       BaseFlowingFluid.Properties _tempProperties;

    /**
     * Consumes the next field name of callingClass as the id, so callingClass must be the class
     * that called the ContentMap method.
     */
    public static FluidContentRegistrationBuilder begin(Class<?> callingClass, ContentMap map, Function<FluidType.Properties, XyFluidType> factory) {
        return new FluidContentRegistrationBuilder(map, map.getContentId(callingClass), factory);
    }

    protected FluidContentRegistrationBuilder(ContentMap map, String contentId, Function<FluidType.Properties, XyFluidType> factory) {
        super(map, contentId);
        _fluidTypeFactory = factory;
    }

    public FluidContentRegistrationBuilder withSource(Function<BaseFlowingFluid.Properties, BaseFlowingFluid.Source> factory) {
        _sourceFactory = factory;
        return this;
    }

    public FluidContentRegistrationBuilder withFlowing(Function<BaseFlowingFluid.Properties, BaseFlowingFluid.Flowing> factory) {
        _flowingFactory = factory;
        return this;
    }

    public FluidContentRegistrationBuilder withTypeProperties(Function<String, FluidType.Properties> properties) {
        _fluidTypeProperties = properties;
        return this;
    }

    public FluidContentRegistrationBuilder withFluidProperties(Consumer<BaseFlowingFluid.Properties> consumer) {
        fluidProperties = consumer;
        return this;
    }

    @Override
    public FluidContent build() {
        // Example for id molten_iron under mod xycraft_machines: description
        // xycraft_machines.fluid.molten_iron, still texture
        // xycraft_machines:block/fluids/molten_iron, flow texture
        // xycraft_machines:block/fluids/molten_iron_flowing.
        final var typeRef = map.FluidTypeMap.register(id, () ->
        _fluidTypeFactory.apply(
                        _fluidTypeProperties.apply(
                                "xycraft_machines.fluid." + id
                        ))
                .setStillResource(Identifier.fromNamespaceAndPath(map.ModId, "block/fluids/" + id))
                .setFlowResource(Identifier.fromNamespaceAndPath(map.ModId, "block/fluids/" + id + "_flowing")));

        // the fluid suppliers read _tempProperties lazily, after it is assigned below
        final var sourceRef = map.FluidMap.register(id, () -> _sourceFactory.apply(_tempProperties));

        // The flowing fluid gets its own id, <id>_flowing, in the same register as the source.
        final var flowingRef = map.FluidMap.register(id + "_flowing", () -> _flowingFactory.apply(_tempProperties));

        // Holders can be referenced before they are bound, so the properties link all three
        // registrations now and the suppliers receive them later.
        _tempProperties = new BaseFlowingFluid.Properties(typeRef, sourceRef, flowingRef);
        // Changes made by the consumer land on the same object the suppliers later read.
        fluidProperties.accept(_tempProperties);

        final var content = new FluidContent(typeRef, sourceRef, flowingRef);
        content.requires(condition);

        // Recorded both in the list read by getFluidContent and in the combined content list.
        map.ListOfFluids.add(content);
        map.MappedContent.add(content);

        // Each stored localization is forwarded with its locale as a string.
        localizations.forEach((mcLocale, name) -> content.withName(mcLocale.toString(), name));

        return content;
    }
}
