// Stand-in for the host's RenderTypes: render type factories (one instance per argument).
package net.minecraft.client.renderer.rendertype;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
    /**
     * Each type holds only a name and tells apart by identity; the host's types carry full render
     * setups.
     */
    private static final RenderType SOLID_MOVING_BLOCK = RenderType.create("solid_moving_block");
    private static final RenderType TRANSLUCENT_MOVING_BLOCK = RenderType.create("translucent_moving_block");
    private static final RenderType LEASH = RenderType.create("leash");
    private static final Map<Identifier, RenderType> OUTLINES = new ConcurrentHashMap<>();
    private static final Map<Identifier, RenderType> BLOCK_SCREEN_EFFECTS = new ConcurrentHashMap<>();

    private RenderTypes() {
    }

    public static RenderType solidMovingBlock() { return SOLID_MOVING_BLOCK; }
    public static RenderType translucentMovingBlock() { return TRANSLUCENT_MOVING_BLOCK; }
    public static RenderType leash() { return LEASH; }

    public static RenderType outline(Identifier texture) {
        return OUTLINES.computeIfAbsent(texture, t -> RenderType.create("outline_" + t));
    }

    public static RenderType blockScreenEffect(Identifier texture) {
        return BLOCK_SCREEN_EFFECTS.computeIfAbsent(texture, t -> RenderType.create("block_screen_effect_" + t));
    }
}
