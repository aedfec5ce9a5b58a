// Stand-in for DataFixerUpper's OptionalDynamic: the result of looking up a key of a Dynamic.
package com.mojang.serialization;

public class OptionalDynamic<T> {
    public OptionalDynamic(DynamicOps<T> ops, DataResult<Dynamic<T>> delegate) {
    }

}
