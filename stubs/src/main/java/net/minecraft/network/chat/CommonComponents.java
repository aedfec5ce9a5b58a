// Stand-in for the host's CommonComponents: frequently used components.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component EMPTY = Component.empty();
    public static final Component SPACE = Component.literal(" ");
    public static final Component NEW_LINE = Component.literal("\n");

    private CommonComponents() {
    }
}
