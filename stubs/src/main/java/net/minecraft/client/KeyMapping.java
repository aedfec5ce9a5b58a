// Stand-in for the host's KeyMapping (with NeoForge's conflict context): a named key binding.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext keyConflictContext;
    private final InputConstants.Type type;
    private final int keyCode;
    private final Category category;
    private boolean isDown;

    public KeyMapping(String name, KeyConflictContext keyConflictContext, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.keyConflictContext = keyConflictContext;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    public String getName() { return name; }
    public int getKeyCode() { return keyCode; }
    public Category getCategory() { return category; }
    /**
     * Nothing here ever sets isDown, so it stays false, while the game's mapping reports whether
     * the key is held.
     */
    public boolean isDown() { return isDown; }

    public record Category(Identifier id) {
    }
}
