// Stand-in for the host's ConditionBuilder: a multipart "when" condition (property -> allowed values).
package net.minecraft.client.data.models.blockstates;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class ConditionBuilder {
    private final Map<String, List<String>> terms = new LinkedHashMap<>();

    public ConditionBuilder() {
    }

    @SafeVarargs
    public final <T extends Comparable<T>> ConditionBuilder term(Property<T> property, T value, T... others) {
        List<String> values = new ArrayList<>();
        values.add(property.getName(value));
        for (T other : others) values.add(property.getName(other));
        if (terms.put(property.getName(), values) != null) throw new IllegalStateException("Tried to replace " + property + " value");
        return this;
    }

    public Map<String, List<String>> terms() {
        return Map.copyOf(terms);
    }
}
