// Stand-in for JEI's IModIngredientRegistration: the project calls nothing on it.
package mezz.jei.api.registration;

public interface IModIngredientRegistration {
}
