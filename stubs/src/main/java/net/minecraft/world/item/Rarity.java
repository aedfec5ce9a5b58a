// Stand-in for the host's Rarity: the vanilla rarities, and NeoForge's extension of them by mods (create).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.StringRepresentable;

public final class Rarity implements StringRepresentable {
    private static final List<Rarity> VALUES = new ArrayList<>();
    /**
     * All four rarities leave the style unchanged here, unlike the game, which colours uncommon,
     * rare and epic item names yellow, aqua and light purple.
     */
    public static final Rarity COMMON = create("common", Identifier.withDefaultNamespace("common"), UnaryOperator.identity());
    public static final Rarity UNCOMMON = create("uncommon", Identifier.withDefaultNamespace("uncommon"), UnaryOperator.identity());
    public static final Rarity RARE = create("rare", Identifier.withDefaultNamespace("rare"), UnaryOperator.identity());
    public static final Rarity EPIC = create("epic", Identifier.withDefaultNamespace("epic"), UnaryOperator.identity());

    private final String name;
    private final Identifier id;
    private final UnaryOperator<Style> styleModifier;

    private Rarity(String name, Identifier id, UnaryOperator<Style> styleModifier) {
        this.name = name;
        this.id = id;
        this.styleModifier = styleModifier;
    }

    public static Rarity create(String name, Identifier id, UnaryOperator<Style> styleModifier) {
        var rarity = new Rarity(name, id, styleModifier);
        VALUES.add(rarity);
        return rarity;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
