// Stand-in for the host's SoundType: volume, pitch and the sounds of a block.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.resources.Identifier;

public class SoundType {
    public static final SoundType WOOD = of(1.0F, 1.0F, "wood");
    public static final SoundType STONE = of(1.0F, 1.0F, "stone");
    public static final SoundType GLASS = of(1.0F, 1.0F, "glass");
    public static final SoundType GRASS = of(1.0F, 1.0F, "grass");
    public static final SoundType METAL = of(1.0F, 1.5F, "metal");
    public static final SoundType SLIME_BLOCK = of(1.0F, 1.0F, "slime_block");
    public static final SoundType AMETHYST = of(1.0F, 1.0F, "amethyst_block");
    public static final SoundType DEEPSLATE = of(1.0F, 1.0F, "deepslate");
    public static final SoundType COPPER = of(1.0F, 1.0F, "copper");

    /** Builds the five block sounds "block.<key>.break/step/place/hit/fall". */
    private static SoundType of(float volume, float pitch, String key) {
        return new SoundType(volume, pitch, event(key, "break"), event(key, "step"), event(key, "place"), event(key, "hit"), event(key, "fall"));
    }

    private static SoundEvent event(String key, String kind) {
        // Builds a new event on each call instead of using the game's registered SoundEvents
        // constants.
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + key + "." + kind));
    }

    public final float volume;
    public final float pitch;
    /**
     * The game exposes these sounds through getters; this stub stores them but offers no accessor.
     */
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    public float getVolume() { return volume; }

    public float getPitch() { return pitch; }

}
