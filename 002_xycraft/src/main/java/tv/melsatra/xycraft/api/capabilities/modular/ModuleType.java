package tv.melsatra.xycraft.api.capabilities.modular;

import net.minecraft.world.item.Rarity;

import tv.melsatra.xycraft.api.XyCraftAPI;

public enum ModuleType {
    /**
     * Both ints are packed 0xRRGGBB. SubTextColor is separate from the rarity's own name style,
     * for example Base pairs 0xAAAAAA with 0xFFFFFF.
     */
    Base(0xAAAAAA, Rarity.create("xycraft.base", XyCraftAPI.resource("rarity_base"), st -> st.withColor(0xFFFFFF))),
    Legendary(0x99AACC, Rarity.create("xycraft.legendary", XyCraftAPI.resource("rarity_legendary"), st -> st.withColor(0x99AAFF))),
    Specialization(0xBBAA66, Rarity.create("xycraft.specialization", XyCraftAPI.resource("rarity_specialization"), st -> st.withColor(0xFFEE77))),
    Mythic(0x8866AA, Rarity.create("xycraft.mythic", XyCraftAPI.resource("rarity_mythic"), st -> st.withColor(0xCC66DD)));

    public final int SubTextColor;
    private final Rarity _rarity;

    ModuleType(int subTextColor, Rarity rarity) {
        SubTextColor = subTextColor;
        _rarity = rarity;
    }

    public Rarity getRarity() {return _rarity;}

    /**
     * Whether a module of this type may be installed beside one of the other type: a Mythic
     * module stands alone, and only one Specialization fits.
     */
    public boolean isCompatible(ModuleType other) {
        return this != Mythic && other != Mythic && !(this == Specialization && other == Specialization);
    }
}
