// Stand-in for the host's NbtIo: binary NBT reading and writing (network form: type byte, then payload).
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jspecify.annotations.Nullable;

public final class NbtIo {
    private NbtIo() {
    }

    public static void writeAnyTag(ByteBuf buf, @Nullable Tag tag) {
        try {
            writeAnyTag(tag == null ? EndTag.INSTANCE : tag, (DataOutput) new DataOutputStream(new ByteBufOutputStream(buf)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Tag readAnyTag(ByteBuf buf) {
        try {
            return readAnyTag((DataInput) new DataInputStream(new ByteBufInputStream(buf)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        if (tag.getId() != Tag.TAG_END) tag.write(out);
    }

    public static Tag readAnyTag(DataInput in) throws IOException {
        byte type = in.readByte();
        return type == Tag.TAG_END ? EndTag.INSTANCE : readPayload(type, in);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(type, in);
    }

    /**
     * Reading counts neither bytes nor nesting depth here. The host reads through an NbtAccounter
     * that throws once its byte quota or depth limit is passed.
     */
    static Tag readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_END: return EndTag.INSTANCE;
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_BYTE_ARRAY: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new ByteArrayTag(a);
            }
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            case Tag.TAG_LIST: {
                // An end element type with a nonzero size yields a list of end tags here. The
                // host's reader rejects that as a list missing its type.
                byte elementType = in.readByte();
                int size = in.readInt();
                List<Tag> list = new ArrayList<>(Math.max(0, size));
                for (int i = 0; i < size; i++) {
                    Tag element = readPayload(elementType, in);
                    if (element instanceof CompoundTag c && c.size() == 1 && c.contains("")) element = c.get("");
                    list.add(element);
                }
                return new ListTag(list);
            }
            case Tag.TAG_COMPOUND: {
                Map<String, Tag> map = new LinkedHashMap<>();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    map.put(key, readPayload(t, in));
                }
                return new CompoundTag(map);
            }
            default: throw new IOException("Invalid tag id: " + type);
        }
    }
}
