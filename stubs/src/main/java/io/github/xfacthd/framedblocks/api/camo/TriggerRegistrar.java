// Stand-in for FramedBlocks' TriggerRegistrar: collects the items that apply or remove camos.
package io.github.xfacthd.framedblocks.api.camo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;

public class TriggerRegistrar {
    private final List<Item> applicationItems = new ArrayList<>();
    private final List<Item> removalItems = new ArrayList<>();

    public void registerApplicationItem(Item item) {
        applicationItems.add(item);
    }

    public void registerRemovalItem(Item item) {
        removalItems.add(item);
    }
}
