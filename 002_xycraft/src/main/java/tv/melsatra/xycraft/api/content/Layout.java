/*
 * Record of relative block positions paired with a subMesh int array.
 */
package tv.melsatra.xycraft.api.content;

import net.minecraft.core.BlockPos;

public record Layout(BlockPos[] relativePositions, int[] subMesh) { }
