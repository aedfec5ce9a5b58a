// Stand-in for JEI's IDrawable: something JEI can draw at a position.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
    int getWidth();

    int getHeight();
}
