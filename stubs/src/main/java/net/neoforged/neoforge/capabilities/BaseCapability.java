// Stand-in for the host's BaseCapability: name plus the queried type and context classes.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.Identifier;

public abstract class BaseCapability<T, C> {
    /**
     * Only toString reads the name in this stub, whereas the library's class also returns it from
     * a public name() accessor.
     */
    private final Identifier name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;

    protected BaseCapability(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }

    public final Class<T> typeClass() {
        return typeClass;
    }

    public final Class<C> contextClass() {
        return contextClass;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + name + "]";
    }
}
