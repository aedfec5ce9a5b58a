// Stand-in for the host's ContainerData: indexed int values synced with a menu.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
