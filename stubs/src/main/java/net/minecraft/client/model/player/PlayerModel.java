// Stand-in for the host's PlayerModel: the player entity model (no geometry here).
package net.minecraft.client.model.player;

public class PlayerModel {
}
