// Stand-in for the host's CookingBookCategory: only what the project calls.
package net.minecraft.world.item.crafting;

import net.minecraft.util.StringRepresentable;

public enum CookingBookCategory implements StringRepresentable {
    FOOD("food"),
    BLOCKS("blocks"),
    MISC("misc");

    private final String name;

    CookingBookCategory(String name) {
        this.name = name;
    }

    public static CookingBookCategory byName(String name) {
        for (CookingBookCategory category : values()) if (category.name.equals(name)) return category;
        // An unknown name falls back to MISC in this stub, whereas the host's codec for this enum
        // reports an error for a name it does not know.
        return MISC;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
