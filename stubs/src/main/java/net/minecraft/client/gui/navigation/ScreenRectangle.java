// Stand-in for the host's ScreenRectangle: an integer screen rectangle.
package net.minecraft.client.gui.navigation;

import org.joml.Matrix3x2fc;
import org.joml.Vector2f;
import org.jspecify.annotations.Nullable;

public record ScreenRectangle(int x, int y, int width, int height) {
    public int left() { return x; }
    public int top() { return y; }
    public int right() { return x + width; }
    public int bottom() { return y + height; }

    /** Null when the rectangles do not overlap. */
    public @Nullable ScreenRectangle intersection(ScreenRectangle other) {
        int l = Math.max(left(), other.left());
        int t = Math.max(top(), other.top());
        int r = Math.min(right(), other.right());
        int b = Math.min(bottom(), other.bottom());
        return l < r && t < b ? new ScreenRectangle(l, t, r - l, b - t) : null;
    }

    /** Bounding box of the four transformed corners. */
    public ScreenRectangle transformMaxBounds(Matrix3x2fc pose) {
        Vector2f a = pose.transformPosition(left(), top(), new Vector2f());
        Vector2f b = pose.transformPosition(right(), top(), new Vector2f());
        Vector2f c = pose.transformPosition(left(), bottom(), new Vector2f());
        Vector2f d = pose.transformPosition(right(), bottom(), new Vector2f());
        float minX = Math.min(Math.min(a.x, b.x), Math.min(c.x, d.x));
        float maxX = Math.max(Math.max(a.x, b.x), Math.max(c.x, d.x));
        float minY = Math.min(Math.min(a.y, b.y), Math.min(c.y, d.y));
        float maxY = Math.max(Math.max(a.y, b.y), Math.max(c.y, d.y));
        int x0 = (int) Math.floor(minX);
        int y0 = (int) Math.floor(minY);
        return new ScreenRectangle(x0, y0, (int) Math.ceil(maxX) - x0, (int) Math.ceil(maxY) - y0);
    }

    public ScreenRectangle transformAxisAligned(Matrix3x2fc pose) {
        return transformMaxBounds(pose);
    }
}
