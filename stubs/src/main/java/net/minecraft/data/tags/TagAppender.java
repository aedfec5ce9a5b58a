// Stand-in for the host's TagAppender: adds elements and tags to a tag under construction.
package net.minecraft.data.tags;

import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagBuilder;
import net.minecraft.tags.TagKey;

public interface TagAppender<E, T> {
    TagAppender<E, T> add(E element);

    @SuppressWarnings("unchecked")
    default TagAppender<E, T> add(E... elements) { return addAll(Stream.of(elements)); }

    default TagAppender<E, T> addAll(Stream<E> elements) {
        elements.forEach(this::add);
        return this;
    }

    TagAppender<E, T> addOptional(E element);

    TagAppender<E, T> addTag(TagKey<T> tag);

    TagAppender<E, T> addOptionalTag(TagKey<T> tag);

    @SuppressWarnings("unchecked")
    default TagAppender<E, T> addTags(TagKey<T>... tags) {
        for (TagKey<T> tag : tags) addTag(tag);
        return this;
    }

    TagAppender<E, T> replace(boolean replace);

    static <T> TagAppender<ResourceKey<T>, T> forBuilder(TagBuilder builder) {
        return new TagAppender<>() {
            @Override public TagAppender<ResourceKey<T>, T> add(ResourceKey<T> key) { builder.addElement(key.identifier()); return this; }
            @Override public TagAppender<ResourceKey<T>, T> addOptional(ResourceKey<T> key) { builder.addOptionalElement(key.identifier()); return this; }
            @Override public TagAppender<ResourceKey<T>, T> addTag(TagKey<T> tag) { builder.addTag(tag.location()); return this; }
            @Override public TagAppender<ResourceKey<T>, T> addOptionalTag(TagKey<T> tag) { builder.addOptionalTag(tag.location()); return this; }
            @Override public TagAppender<ResourceKey<T>, T> replace(boolean replace) { builder.replace(replace); return this; }
        };
    }

    default <U> TagAppender<U, T> map(Function<U, E> converter) {
        TagAppender<E, T> self = this;
        return new TagAppender<>() {
            @Override public TagAppender<U, T> add(U element) { self.add(converter.apply(element)); return this; }
            @Override public TagAppender<U, T> addOptional(U element) { self.addOptional(converter.apply(element)); return this; }
            @Override public TagAppender<U, T> addTag(TagKey<T> tag) { self.addTag(tag); return this; }
            @Override public TagAppender<U, T> addOptionalTag(TagKey<T> tag) { self.addOptionalTag(tag); return this; }
            @Override public TagAppender<U, T> replace(boolean replace) { self.replace(replace); return this; }
        };
    }
}
