// Stand-in for the host's Biome: temperature and downfall, used for freezing and tint.
package net.minecraft.world.level.biome;

public final class Biome {
    private final float temperature;
    private final float downfall;
    private final boolean hasPrecipitation;

    public Biome(boolean hasPrecipitation, float temperature, float downfall) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
    }

}
