// Stand-in for the host's IdMapper: an IdMap filled by add/addMapping.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.jspecify.annotations.Nullable;

public class IdMapper<T> implements IdMap<T> {
    private int nextId;
    private final Map<T, Integer> tToId = new IdentityHashMap<>();
    private final List<@Nullable T> idToT = new ArrayList<>();

    public IdMapper() {
    }

    public void addMapping(T value, int id) {
        tToId.put(value, id);
        while (idToT.size() <= id) idToT.add(null);
        idToT.set(id, value);
        if (nextId <= id) nextId = id + 1;
    }

    public void add(T value) { addMapping(value, nextId); }

    @Override public int getId(T value) { Integer id = tToId.get(value); return id == null ? DEFAULT : id; }

    @Override public @Nullable T byId(int id) { return id >= 0 && id < idToT.size() ? idToT.get(id) : null; }

    @Override public Iterator<T> iterator() { return idToT.stream().filter(Objects::nonNull).iterator(); }

    @Override public int size() { return tToId.size(); }
}
