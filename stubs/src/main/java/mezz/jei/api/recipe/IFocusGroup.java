// Stand-in for JEI's IFocusGroup: the ingredients the player is looking up; the project calls nothing on it.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
