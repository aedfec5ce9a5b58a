// Stand-in for NeoForge's StandaloneModelKey: identity key of a standalone model baking to T.
package net.neoforged.neoforge.client.model.standalone;

import net.minecraft.client.resources.model.ModelDebugName;

public final class StandaloneModelKey<T> {
    private final ModelDebugName name;

    public StandaloneModelKey(ModelDebugName name) {
        this.name = name;
    }

    public String getName() {
        return name.debugName();
    }

    @Override
    public String toString() {
        return "StandaloneModelKey[" + getName() + "]";
    }
}
