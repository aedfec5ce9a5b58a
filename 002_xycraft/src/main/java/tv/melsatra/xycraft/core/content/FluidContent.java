/*
 * Groups the three deferred registry entries of one fluid, its fluid type plus its source and
 * flowing forms, with display names, a creative tab and an availability condition. The id comes
 * from the fluid type, while fluid(), the stacks and the transfer resources all derive from the
 * source form, so every amount built here refers to the source fluid. Like the other content
 * classes, its setters change and return this instance for chaining.
 */
package tv.melsatra.xycraft.core.content;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.resources.Quantified;

public class FluidContent implements IContent<FluidContent> {
    /**
     * The wildcard second type parameter lets any FluidType subclass registered under this holder
     * fit.
     */
    public final DeferredHolder<FluidType, ?> Type;
    public final DeferredHolder<Fluid, BaseFlowingFluid.Source> Source;
    public final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> Flowing;
    protected final HashMap<String, String> _localizations = new HashMap<>();

    public FluidContent(DeferredHolder<FluidType, ? extends FluidType> type, DeferredHolder<Fluid, BaseFlowingFluid.Source> source, DeferredHolder<Fluid, BaseFlowingFluid.Flowing> flowing) {
        Type = type;
        Source = source;
        Flowing = flowing;
    }

    @Override
    public Identifier id() {return Type.getId();}

    @Override
    public FluidContent withName(String locale, String localizedName) {
        _localizations.put(locale, localizedName);
        return this;
    }

    /**
     * Defaults to always true, so content is available unless requires installs another condition.
     */
    private BooleanSupplier _requirement = () -> true;
    private Identifier _modelLocation;
    private DeferredHolder<CreativeModeTab, CreativeModeTab> _tab;

    @Override
    public FluidContent requires(BooleanSupplier requirement) {
        _requirement = requirement;
        return this;
    }

    @Override
    public boolean hasPrerequisites() {
        return _requirement.getAsBoolean();
    }

    @Override
    public @Nullable String getLocalizedName(String locale) {
        return _localizations.get(locale);
    }

    @Override
    public Identifier textureId() { return _modelLocation; }

    @Override
    public DeferredHolder<CreativeModeTab, CreativeModeTab> tab() {
        return _tab;
    }

    @Override
    public FluidContent inTab(DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        _tab = tab;
        return this;
    }

    public Fluid fluid() { return Source.value(); }
    /**
     * Builds a stack from the source holder; amount is in the fluid system's units, for example
     * 1000 for one bucket.
     */
    public FluidStack fluid(int amount) { return new FluidStack(Source, amount); }

    public FluidResource resource() { return FluidResource.of(fluid());}
    /**
     * Passes the stack from fluid(amount) to Quantified.of, unlike the item overload, which passes
     * resource and amount separately.
     */
    public Quantified<FluidResource> resource(int amount) { return Quantified.of(fluid(amount)); }
}
