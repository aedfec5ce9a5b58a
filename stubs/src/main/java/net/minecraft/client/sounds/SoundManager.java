// Stand-in for the host's SoundManager: sound playback (nothing is played).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) {
    }

}
