// Stand-in for the host's Sheets: the standard atlas render types.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.rendertype.RenderType;

public final class Sheets {
    /**
     * Each type is built from a name alone here, with no texture; the host's sheets are bound to
     * the block or item atlas.
     */
    private static final RenderType CUTOUT_BLOCK_SHEET = RenderType.create("cutout_block_sheet");
    private static final RenderType TRANSLUCENT_BLOCK_SHEET = RenderType.create("translucent_block_sheet");
    private static final RenderType CUTOUT_BLOCK_ITEM_SHEET = RenderType.create("cutout_block_item_sheet");
    private static final RenderType TRANSLUCENT_BLOCK_ITEM_SHEET = RenderType.create("translucent_block_item_sheet");
    private static final RenderType CUTOUT_ITEM_SHEET = RenderType.create("cutout_item_sheet");
    private static final RenderType TRANSLUCENT_ITEM_SHEET = RenderType.create("translucent_item_sheet");

    private Sheets() {
    }

    public static RenderType cutoutBlockSheet() { return CUTOUT_BLOCK_SHEET; }
    public static RenderType translucentBlockSheet() { return TRANSLUCENT_BLOCK_SHEET; }
    public static RenderType cutoutBlockItemSheet() { return CUTOUT_BLOCK_ITEM_SHEET; }
    public static RenderType translucentBlockItemSheet() { return TRANSLUCENT_BLOCK_ITEM_SHEET; }
    public static RenderType cutoutItemSheet() { return CUTOUT_ITEM_SHEET; }
    public static RenderType translucentItemSheet() { return TRANSLUCENT_ITEM_SHEET; }
}
