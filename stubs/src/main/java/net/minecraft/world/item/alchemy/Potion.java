// Stand-in for the host's Potion: a named potion registry entry.
package net.minecraft.world.item.alchemy;

public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }
}
