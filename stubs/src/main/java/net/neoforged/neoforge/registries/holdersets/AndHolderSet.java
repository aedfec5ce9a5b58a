// Stand-in for the host's AndHolderSet: the holders contained in every one of the given sets.
package net.neoforged.neoforge.registries.holdersets;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;

/**
 * Recomputed on every call, while NeoForge's AndHolderSet caches its contents and has a serializer
 * type.
 */
public class AndHolderSet<T> implements HolderSet<T> {
    private final List<HolderSet<T>> values;

    public AndHolderSet(List<HolderSet<T>> values) {
        this.values = List.copyOf(values);
    }

    public List<HolderSet<T>> getComponents() {
        return values;
    }

    @Override
    public Stream<Holder<T>> stream() {
        if (values.isEmpty()) return Stream.empty();
        return values.get(0).stream().filter(this::contains);
    }

    @Override
    public boolean contains(Holder<T> holder) {
        if (values.isEmpty()) return false;
        for (HolderSet<T> set : values) {
            if (!set.contains(holder)) return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "AndSet" + values;
    }
}
