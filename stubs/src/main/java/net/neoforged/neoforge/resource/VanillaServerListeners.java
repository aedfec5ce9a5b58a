// Stand-in for NeoForge's VanillaServerListeners: ids of the vanilla server reload listeners, for ordering.
package net.neoforged.neoforge.resource;

import net.minecraft.resources.Identifier;

public final class VanillaServerListeners {
    private VanillaServerListeners() {
    }

    public static final Identifier RECIPES = Identifier.withDefaultNamespace("recipes");
    public static final Identifier ADVANCEMENTS = Identifier.withDefaultNamespace("advancements");
    public static final Identifier FUNCTIONS = Identifier.withDefaultNamespace("functions");
}
