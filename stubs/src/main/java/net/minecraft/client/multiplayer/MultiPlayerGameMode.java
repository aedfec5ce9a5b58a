// Stand-in for the host's MultiPlayerGameMode: client-side block breaking state.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    public int destroyDelay;
}
