// Stand-in for the host's Biome: temperature and downfall, used for freezing and tint.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public final class Biome {
    private final float temperature;
    private final float downfall;
    private final boolean hasPrecipitation;

    public Biome(boolean hasPrecipitation, float temperature, float downfall) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
    }

    public boolean hasPrecipitation() { return hasPrecipitation; }

    /** Host rule without noise: above y=80 the temperature drops 0.00125 per block. */
    public float getTemperature(BlockPos pos, int seaLevel) {
        int above = pos.getY() - (seaLevel + 17);
        return above > 0 ? temperature - above * 0.05F / 40.0F : temperature;
    }

    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) { return getTemperature(pos, seaLevel) < 0.15F; }

}
