// Stand-in for the host's ListTag: an NBT list.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    public ListTag() { this(new ArrayList<>()); }

    ListTag(List<Tag> list) { this.list = list; }

    @Override public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        List<Tag> copy = new ArrayList<>();
        for (Tag t : list) copy.add(t.copy());
        return new ListTag(copy);
    }

    /** The element type byte, or TAG_COMPOUND when elements differ (mixed lists are wrapped as the host does). */
    byte elementType() {
        if (list.isEmpty()) return TAG_END;
        byte type = list.get(0).getId();
        for (Tag t : list) if (t.getId() != type) return TAG_COMPOUND;
        return type;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        byte type = elementType();
        out.writeByte(type);
        out.writeInt(list.size());
        for (Tag t : list) {
            // A compound whose only key is the empty string is written unwrapped, so NbtIo reads
            // it back as its inner value. The host's ListTag wraps such a compound too.
            if (type == TAG_COMPOUND && !(t instanceof CompoundTag)) {
                CompoundTag wrapper = new CompoundTag();
                wrapper.put("", t);
                wrapper.write(out);
            } else {
                t.write(out);
            }
        }
    }

    @Override public Optional<ListTag> asList() { return Optional.of(this); }
    @Override public Tag get(int index) { return list.get(index); }
    @Override public Tag set(int index, Tag tag) { return list.set(index, tag); }
    @Override public void add(int index, Tag tag) { list.add(index, tag); }
    @Override public Tag remove(int index) { return list.remove(index); }
    @Override public int size() { return list.size(); }

    /**
     * A negative index throws here, where the host's ListTag gives empty.
     */
    public Optional<CompoundTag> getCompound(int index) { return index < list.size() ? list.get(index).asCompound() : Optional.empty(); }
    public CompoundTag getCompoundOrEmpty(int index) { return getCompound(index).orElseGet(CompoundTag::new); }
    public Optional<Integer> getInt(int index) { return index < list.size() ? list.get(index).asInt() : Optional.empty(); }
    public int getIntOr(int index, int d) { return getInt(index).orElse(d); }

    @Override public boolean equals(Object o) { return this == o || o instanceof ListTag l && list.equals(l.list); }
    @Override public int hashCode() { return list.hashCode(); }
}
