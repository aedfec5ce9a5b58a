/*
 * Gives each stage type a map codec for reading and writing its stages.
 */
package tv.melsatra.xycraft.core.content.stages;

import com.mojang.serialization.MapCodec;

import tv.melsatra.xycraft.api.content.IStage;

public interface IStageType<T extends IStage> {
  MapCodec<T> codec();
}
