// Stand-in for the host's PropertyDispatch: values selected per block-state property value.
package net.minecraft.client.data.models.blockstates;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class PropertyDispatch<V> {
    /** Selector string ("prop=value") -> value. */
    private final Map<String, V> values = new LinkedHashMap<>();

    /**
     * Returns whatever was selected, without the game's check that every value of the property has
     * an entry.
     */
    public Map<String, V> getEntries() {
        return values;
    }

    protected void putValue(String selector, V value) {
        V old = values.put(selector, value);
        if (old != null) throw new IllegalStateException("Value " + selector + " is already defined");
    }

    public static <T1 extends Comparable<T1>> C1<MultiVariant, T1> initial(Property<T1> property) {
        return new C1<>(property);
    }

    public static <T1 extends Comparable<T1>> C1<VariantMutator, T1> modify(Property<T1> property) {
        return new C1<>(property);
    }

    public static class C1<V, T1 extends Comparable<T1>> extends PropertyDispatch<V> {
        private final Property<T1> property1;

        C1(Property<T1> property1) {
            this.property1 = property1;
        }

        public C1<V, T1> select(T1 value, V result) {
            putValue(property1.getName() + "=" + property1.getName(value), result);
            return this;
        }
    }
}
