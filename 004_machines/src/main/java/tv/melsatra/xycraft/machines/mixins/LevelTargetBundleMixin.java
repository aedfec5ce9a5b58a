/*
 * Applies an empty mixin to LevelTargetBundle, adding no members or injections.
 */
package tv.melsatra.xycraft.machines.mixins;

import net.minecraft.client.renderer.LevelTargetBundle;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LevelTargetBundle.class)
public abstract class LevelTargetBundleMixin {
}
