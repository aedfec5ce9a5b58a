// Stand-in for the host's OrHolderSet: the holders contained in any of the given sets.
package net.neoforged.neoforge.registries.holdersets;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;

/**
 * Recomputed on every call, while NeoForge's OrHolderSet caches its contents and has a serializer
 * type.
 */
public class OrHolderSet<T> implements HolderSet<T> {
    private final List<HolderSet<T>> values;

    public OrHolderSet(List<HolderSet<T>> values) {
        this.values = List.copyOf(values);
    }

    @Override
    public Stream<Holder<T>> stream() {
        List<Holder<T>> result = new ArrayList<>();
        for (HolderSet<T> set : values) {
            set.stream().forEach(holder -> {
                if (result.stream().noneMatch(h -> h.is(holder))) result.add(holder);
            });
        }
        return result.stream();
    }

    @Override
    public boolean contains(Holder<T> holder) {
        for (HolderSet<T> set : values) {
            if (set.contains(holder)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "OrSet" + values;
    }
}
