// Stand-in for the host's DyeColor: the sixteen dye colors with their texture colors.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.material.MapColor;
import org.jspecify.annotations.Nullable;

public enum DyeColor implements StringRepresentable {
    WHITE(0, "white", 0xF9FFFE, 0xF0F0F0, 0xFFFFFF, MapColor.SNOW),
    ORANGE(1, "orange", 0xF9801D, 0xEB8844, 0xFF681F, MapColor.COLOR_ORANGE),
    MAGENTA(2, "magenta", 0xC74EBD, 0xC354CD, 0xFF00FF, MapColor.COLOR_MAGENTA),
    LIGHT_BLUE(3, "light_blue", 0x3AB3DA, 0x6689D3, 0x9AC0CD, MapColor.COLOR_LIGHT_BLUE),
    YELLOW(4, "yellow", 0xFED83D, 0xDECF2A, 0xFFFF00, MapColor.COLOR_YELLOW),
    LIME(5, "lime", 0x80C71F, 0x41CD34, 0xBFFF00, MapColor.COLOR_LIGHT_GREEN),
    PINK(6, "pink", 0xF38BAA, 0xD88198, 0xFF69B4, MapColor.COLOR_PINK),
    GRAY(7, "gray", 0x474F52, 0x434343, 0x808080, MapColor.COLOR_GRAY),
    LIGHT_GRAY(8, "light_gray", 0x9D9D97, 0xABABAB, 0xD3D3D3, MapColor.COLOR_LIGHT_GRAY),
    CYAN(9, "cyan", 0x169C9C, 0x287697, 0x00FFFF, MapColor.COLOR_CYAN),
    PURPLE(10, "purple", 0x8932B8, 0x7B2FBE, 0xA020F0, MapColor.COLOR_PURPLE),
    BLUE(11, "blue", 0x3C44AA, 0x253192, 0x0000FF, MapColor.COLOR_BLUE),
    BROWN(12, "brown", 0x835432, 0x51301A, 0x8B4513, MapColor.COLOR_BROWN),
    GREEN(13, "green", 0x5E7C16, 0x3B511A, 0x00FF00, MapColor.COLOR_GREEN),
    RED(14, "red", 0xB02E26, 0xB3312C, 0xFF0000, MapColor.COLOR_RED),
    BLACK(15, "black", 0x1D1D21, 0x1E1B1B, 0x000000, MapColor.COLOR_BLACK);

    private final int id;
    private final String name;
    private final int textureDiffuseColor;
    private final int fireworkColor;
    private final int textColor;
    private final MapColor mapColor;

    DyeColor(int id, String name, int textureDiffuseColor, int fireworkColor, int textColor, MapColor mapColor) {
        this.id = id;
        this.name = name;
        this.textureDiffuseColor = 0xFF000000 | textureDiffuseColor;
        this.fireworkColor = fireworkColor;
        this.textColor = textColor;
        this.mapColor = mapColor;
    }

    public MapColor getMapColor() {
        return mapColor;
    }

    public int getTextureDiffuseColor() {
        return textureDiffuseColor;
    }

    /** NeoForge: the dye color an item stack carries, or null when it is not a dye. */
    public static @Nullable DyeColor getColor(ItemStack stack) {
        return stack.get(DataComponents.DYE);
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
