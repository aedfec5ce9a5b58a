// Stand-in for JEI's IGuiHandlerRegistration: only what the project calls.
package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IGhostIngredientHandler;

public interface IGuiHandlerRegistration {
    <T> void addGhostIngredientHandler(Class<? extends T> guiClass, IGhostIngredientHandler<T> handler);
}
