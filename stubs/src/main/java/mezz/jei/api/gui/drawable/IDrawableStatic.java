// Stand-in for JEI's IDrawableStatic: a drawable with a fixed image.
package mezz.jei.api.gui.drawable;

public interface IDrawableStatic extends IDrawable {
}
