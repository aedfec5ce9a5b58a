// Stand-in for the host's FluidStateModelSet: fluid model per fluid.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import org.jspecify.annotations.Nullable;

public class FluidStateModelSet {
    private final Map<Fluid, FluidModel> models = new HashMap<>();

    /** Null when no model was registered for the state's fluid. */
    public @Nullable FluidModel get(FluidState state) {
        return models.get(state.getType());
    }
}
