// Stand-in for JEI's IIngredientTypeWithSubtypes: an ingredient type whose ingredients share a base (B).
package mezz.jei.api.ingredients;

public interface IIngredientTypeWithSubtypes<B, I> extends IIngredientType<I> {
    Class<? extends B> getIngredientBaseClass();

    B getBase(I ingredient);
}
