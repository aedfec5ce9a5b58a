// Stand-in for the host's FluidState: one state of a fluid.
package net.minecraft.world.level.material;

import java.util.Map;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.fluids.FluidType;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public static final int AMOUNT_MAX = 9;
    public static final int AMOUNT_FULL = 8;

    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Fluid getType() { return owner; }

    public boolean isSource() { return owner.isSource(this); }

    public boolean isEmpty() { return owner.isEmpty(); }

    public int getAmount() { return owner.getAmount(this); }

    public boolean is(TagKey<Fluid> tag) { return owner.is(tag); }

    public BlockState createLegacyBlock() { return owner.createLegacyBlock(this); }

    public FluidType getFluidType() { return owner.getFluidType(); }
}
