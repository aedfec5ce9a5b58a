package tv.melsatra.xycraft.core.ui.widgets;

/**
 * Rectangle with public mutable fields, changed in place by the drawable widgets.
 */
public class MutableRectangle {
    public float x;
    public float y;
    public float width;
    public float height;

    public MutableRectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Left and top edges are inside, right and bottom edges are not: a 10x10 rectangle at 0,0
     * contains 0,0 and 9.5,9.5 but not 10,10.
     */
    public boolean contains(float px, float py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    @Override
    public String toString() {
        return "MutableRectangle[x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "]";
    }
}
