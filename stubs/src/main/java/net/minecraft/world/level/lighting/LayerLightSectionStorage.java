// Stand-in for the host's LayerLightSectionStorage: stored light levels by packed position.
package net.minecraft.world.level.lighting;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.core.SectionPos;

public abstract class LayerLightSectionStorage<M> {
    private final Long2IntOpenHashMap levels = new Long2IntOpenHashMap();
    private final LongSet sections = new LongOpenHashSet();
    private final LongSet litSections = new LongOpenHashSet();

    public boolean storingLightForSection(long sectionPos) { return sections.contains(sectionPos); }

    public boolean lightOnInSection(long sectionPos) { return litSections.contains(sectionPos); }

    public int getStoredLevel(long blockPos) { return levels.get(blockPos); }

    /**
     * Nothing ever adds to litSections, so lightOnInSection always answers false here, while the
     * host's answers true for sections whose column has light turned on.
     */
    public void setStoredLevel(long blockPos, int level) {
        sections.add(SectionPos.blockToSection(blockPos));
        if (level == 0) levels.remove(blockPos); else levels.put(blockPos, level);
    }

    public int getLightValue(long blockPos) { return getStoredLevel(blockPos); }
}
