// Stand-in for the host's ProfilerFiller: named profiling sections (recorded nowhere here).
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public interface ProfilerFiller {
    void push(String name);

    default void push(Supplier<String> name) { push(name.get()); }

    void pop();

    default void incrementCounter(String name) {
    }
}
