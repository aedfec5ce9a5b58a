// Stand-in for NeoForge's IClientBlockExtensions: client-side hooks of a block (particles etc.).
package net.neoforged.neoforge.client.extensions.common;

public interface IClientBlockExtensions {
    IClientBlockExtensions DEFAULT = new IClientBlockExtensions() {};

    /** Spawns the particles of a broken block; true means the usual ones are skipped. */
    default boolean addDestroyEffects(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, net.minecraft.client.particle.ParticleEngine manager) {
        return false;
    }
}
