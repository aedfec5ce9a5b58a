package tv.melsatra.xycraft.core.ui;

/**
 * Immutable rectangle: position and size in GUI units.
 */
public record Rectangle(float x, float y, float width, float height) {
    private static final Rectangle IDENTITY = new Rectangle(0f, 0f, 1f, 1f);

    /**
     * The unit rectangle at the origin, used as a placeholder before real bounds are known.
     */
    public static Rectangle identity() {
        return IDENTITY;
    }

    /**
     * IntFunction form of identity, for filling arrays with Arrays.setAll; the index is ignored.
     */
    public static Rectangle supplier(int index) {
        return IDENTITY;
    }

    /**
     * Left and top edges are inside, right and bottom edges are not.
     */
    public boolean contains(float px, float py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }
}
