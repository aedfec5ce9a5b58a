// Stand-in for the host's InputConstants: GLFW key/mouse codes and key types.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_LCONTROL = 341;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_LALT = 342;
    public static final int KEY_ESCAPE = 256;
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int MOUSE_BUTTON_MIDDLE = 2;
    public static final int PRESS = 1;
    public static final int RELEASE = 0;
    public static final int REPEAT = 2;
    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1, "key.keyboard.unknown");

    private InputConstants() {
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

    }

    public record Key(Type type, int value, String name) {
    }
}
