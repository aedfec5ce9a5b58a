/*
 * Gives the stage a recipe requires, as an Optional.
 */
package tv.melsatra.xycraft.core.content.recipe;

import java.util.Optional;

import tv.melsatra.xycraft.api.content.IStage;

public interface IRecipeWithStage
{
    Optional<IStage> getRequiredStage();
}
