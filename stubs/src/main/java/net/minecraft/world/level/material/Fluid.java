// Stand-in for the host's Fluid: a fluid with its state definition and the NeoForge FluidType link.
package net.minecraft.world.level.material;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.neoforge.fluids.FluidType;
import org.jspecify.annotations.Nullable;

public abstract class Fluid {
    private Holder.@org.jspecify.annotations.Nullable Reference<Fluid> unregisteredHolder;
    protected final StateDefinition<Fluid, FluidState> stateDefinition;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        createFluidStateDefinition(builder);
        this.stateDefinition = builder.create(Fluid::defaultFluidState, FluidState::new);
        this.defaultFluidState = stateDefinition.any();
    }

    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    public final FluidState defaultFluidState() { return defaultFluidState; }

    /**
     * The host declares getBucket, isSource, getAmount, getTickDelay, getExplosionResistance and
     * createLegacyBlock abstract, but here they have fixed bodies: an air bucket, not a source,
     * amount 0, delay 5, resistance 0 and an air block.
     */
    public Item getBucket() { return Items.AIR; }

    public boolean isSource(FluidState state) { return false; }

    public int getAmount(FluidState state) { return 0; }

    public int getTickDelay(LevelReader level) { return 5; }

    public float getExplosionResistance() { return 0.0F; }

    public boolean isEmpty() { return false; }

    public boolean is(TagKey<Fluid> tag) { return builtInRegistryHolder().is(tag); }

    public BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }

    public Optional<SoundEvent> getPickupSound() { return Optional.empty(); }

    /** NeoForge: the FluidType this fluid belongs to (null for a fluid that was given none). */
    public @Nullable FluidType getFluidType() { return null; }

    /** The registry's holder once registered (carrying key and tags); before that an unbound intrusive one. */
    public Holder.Reference<Fluid> builtInRegistryHolder() {
        if (BuiltInRegistries.FLUID.wrapAsHolder(this) instanceof Holder.Reference<Fluid> ref) return ref;
        if (unregisteredHolder == null) unregisteredHolder = Holder.Reference.createIntrusive(BuiltInRegistries.FLUID, this);
        return unregisteredHolder;
    }
}
