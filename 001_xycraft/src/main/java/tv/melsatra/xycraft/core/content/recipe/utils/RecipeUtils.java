/*
 * Declares RecipeUtils as an interface with no members or constants.
 */
package tv.melsatra.xycraft.core.content.recipe.utils;

public interface RecipeUtils {
}
