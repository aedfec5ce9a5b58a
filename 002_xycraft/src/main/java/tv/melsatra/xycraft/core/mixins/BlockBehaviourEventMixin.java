/*
 * Injects at the start of a block state's placement hook and its after-removal neighbour hook, and
 * posts each call as an event on the NeoForge bus. Both injections run before the state's own
 * handling, so listeners see the call before vanilla logic acts on it.
 */
package tv.melsatra.xycraft.core.mixins;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tv.melsatra.xycraft.core.event.BlockOnPlacedEvent;
import tv.melsatra.xycraft.core.event.BlockOnRemoveEvent;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockBehaviourEventMixin {
    /**
     * Gives the mixin the target's own state, which each event reports as its current state.
     */
    @Shadow protected abstract BlockState asState();

    @Inject(method = "onPlace", at = @At("HEAD"))
    public void xycraft$onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston, CallbackInfo ci) {
        NeoForge.EVENT_BUS.post(new BlockOnPlacedEvent(asState(), level, pos, oldState, movedByPiston));
    }

    /**
     * The removal hook takes a ServerLevel, so this event fires only on the server side, unlike
     * the placement event.
     */
    @Inject(method = "affectNeighborsAfterRemoval", at = @At("HEAD"))
    public void xycraft$affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston, CallbackInfo ci) {
        NeoForge.EVENT_BUS.post(new BlockOnRemoveEvent(asState(), level, pos, movedByPiston));
    }
}
