// Stand-in for the host's PackSource: where a pack comes from, and how its name is decorated.
package net.minecraft.server.packs.repository;

import java.util.function.UnaryOperator;
import net.minecraft.network.chat.Component;

public interface PackSource {
    UnaryOperator<Component> NO_DECORATION = UnaryOperator.identity();
    PackSource DEFAULT = create(NO_DECORATION, true);
    /**
     * Minecraft also styles these decorated names grey; here they carry no style.
     */
    PackSource BUILT_IN = create(name -> Component.translatable("pack.nameAndSource", name, Component.translatable("pack.source.builtin")), true);
    PackSource FEATURE = create(name -> Component.translatable("pack.nameAndSource", name, Component.translatable("pack.source.feature")), false);
    PackSource WORLD = create(name -> Component.translatable("pack.nameAndSource", name, Component.translatable("pack.source.world")), true);
    PackSource SERVER = create(name -> Component.translatable("pack.nameAndSource", name, Component.translatable("pack.source.server")), true);

    Component decorate(Component name);

    boolean shouldAddAutomatically();

    static PackSource create(UnaryOperator<Component> decorator, boolean addAutomatically) {
        return new PackSource() {
            @Override public Component decorate(Component name) { return decorator.apply(name); }
            @Override public boolean shouldAddAutomatically() { return addAutomatically; }
        };
    }
}
