// Stand-in for DataFixerUpper's Keyable: something that lists the keys it knows.
package com.mojang.serialization;

import java.util.stream.Stream;

public interface Keyable {
    <T> Stream<T> keys(DynamicOps<T> ops);
}
