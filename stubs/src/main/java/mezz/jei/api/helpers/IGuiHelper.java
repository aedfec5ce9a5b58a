// Stand-in for JEI's IGuiHelper: only what the project calls.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.ITickTimer;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredientType;

public interface IGuiHelper {
    ITickTimer createTickTimer(int ticksPerCycle, int maxValue, boolean countDown);

    <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient);
}
