/*
 * Intercepts the start of a block's destroy-particle spawning. When QuickRemoveEvents reports that
 * the state is mineable and that the player is using the quick remover, it replaces the vanilla
 * particles with the level's destroy-block effect and, on the server only, a pickup sound, then
 * cancels the original method. In every other case the vanilla method runs unchanged.
 */
package tv.melsatra.xycraft.machines.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tv.melsatra.xycraft.machines.content.blocks.pipe.QuickRemoveEvents;

@Mixin(Block.class)
public abstract class PlayerDestroyBlockMixin
{
    @Inject(method = "spawnDestroyParticles", at = @At("HEAD"), cancellable = true)
    public void xycraft$destroy(Level level, Player player, BlockPos pos, BlockState state, CallbackInfo ci)
    {
        if (!QuickRemoveEvents.isMineable(state) || !QuickRemoveEvents.isUsingQuickRemover(player))
            return;

        // Air has no particles or sound to produce, so it goes straight to the cancel.
        if (!state.isAir())
        {
            level.addDestroyBlockEffect(pos, state);
            if (!level.isClientSide())
            {
                // A null player argument means no listener is excluded from hearing the sound.
                level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.7f, 1f);
            }
        }

        // Cancelling here stops the vanilla particles from spawning as well for every
        // quick-removed block, air states included.
        ci.cancel();
    }

}
