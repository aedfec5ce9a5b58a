// Stand-in for NeoForge's NeoForgeRenderTypes: extra render types NeoForge provides.
package net.neoforged.neoforge.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public final class NeoForgeRenderTypes {
    public static final RenderType SOLID_BLOCK_SHEET = RenderType.create("neoforge_solid_block_sheet");

    private static final Map<Identifier, RenderType> ITEM_CUTOUT_UNLIT = new ConcurrentHashMap<>();
    private static final Map<Identifier, RenderType> ITEM_TRANSLUCENT_UNLIT = new ConcurrentHashMap<>();

    private NeoForgeRenderTypes() {
    }

    public static RenderType getItemCutoutUnlit(Identifier texture) {
        // The type here is just a name with the texture id; NeoForge's carries real unlit shader
        // state.
        return ITEM_CUTOUT_UNLIT.computeIfAbsent(texture, t -> RenderType.create("neoforge_item_cutout_unlit:" + t));
    }

    public static RenderType getItemTranslucentUnlit(Identifier texture) {
        return ITEM_TRANSLUCENT_UNLIT.computeIfAbsent(texture, t -> RenderType.create("neoforge_item_translucent_unlit:" + t));
    }
}
