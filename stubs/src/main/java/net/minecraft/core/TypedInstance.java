// Stand-in for the host's TypedInstance: something whose type is a registry holder (an item stack, a fluid resource...).
package net.minecraft.core;

import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface TypedInstance<T> {
    Holder<T> typeHolder();

    default Stream<TagKey<T>> tags() { return typeHolder().tags(); }

    default boolean is(TagKey<T> tag) { return typeHolder().is(tag); }

    default boolean is(T type) { return typeHolder().value() == type; }

    default boolean is(Holder<T> holder) { return typeHolder().is(holder); }
}
