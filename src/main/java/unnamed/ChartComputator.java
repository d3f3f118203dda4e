package unnamed;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.beltezo.widget.chart.model.Viewport;

/**
 * Maps between chart data units (viewports) and pixels of the content rect, and keeps the current
 * viewport inside the maximum one and no smaller than maxZoom allows.
 */
public class ChartComputator {
    public static final float DEFAULT_MAXIMUM_ZOOM = 20f;

    public float maxZoom = DEFAULT_MAXIMUM_ZOOM;
    public int chartWidth;
    public int chartHeight;
    /** The area lines are drawn in: the view minus padding and axis space. */
    public Rect contentRect = new Rect();
    public Viewport currentViewport = new Viewport();
    public Viewport maxViewport = new Viewport();
    public float minViewportWidth;
    public float minViewportHeight;

    public void setContentRect(int width, int height, int paddingLeft, int paddingTop, int paddingRight,
            int paddingBottom) {
        chartWidth = width;
        chartHeight = height;
        contentRect.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
    }

    /** Shrinks the content rect by the axes' space. */
    public void insetContentRect(int left, int top, int right, int bottom) {
        contentRect.left += left;
        contentRect.top += top;
        contentRect.right -= right;
        contentRect.bottom -= bottom;
    }

    public Rect getContentRect() {
        return contentRect;
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public Viewport getMaximumViewport() {
        return maxViewport;
    }

    public Viewport getVisibleViewport() {
        return currentViewport;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = Math.max(1f, maxZoom);
        computeMinimumWidthAndHeight();
        setCurrentViewport(currentViewport);
    }

    public void setMaxViewport(Viewport viewport) {
        maxViewport.set(viewport);
        computeMinimumWidthAndHeight();
    }

    public void setCurrentViewport(Viewport viewport) {
        setCurrentViewport(viewport.left, viewport.top, viewport.right, viewport.bottom);
    }

    /**
     * Keeps the viewport at least the minimum size and inside the maximum viewport.
     */
    public void setCurrentViewport(float left, float top, float right, float bottom) {
        if (right - left < minViewportWidth) {
            right = left + minViewportWidth;
            if (left < maxViewport.left) {
                left = maxViewport.left;
                right = left + minViewportWidth;
            } else if (right > maxViewport.right) {
                right = maxViewport.right;
                left = right - minViewportWidth;
            }
        }
        if (top - bottom < minViewportHeight) {
            bottom = top - minViewportHeight;
            if (top > maxViewport.top) {
                top = maxViewport.top;
                bottom = top - minViewportHeight;
            } else if (bottom < maxViewport.bottom) {
                bottom = maxViewport.bottom;
                top = bottom + minViewportHeight;
            }
        }
        currentViewport.left = Math.max(maxViewport.left, left);
        currentViewport.top = Math.min(maxViewport.top, top);
        currentViewport.right = Math.min(maxViewport.right, right);
        currentViewport.bottom = Math.max(maxViewport.bottom, bottom);
    }

    /** Moves the viewport, keeping its size, with its top-left corner at (left, top). */
    public void setViewportTopLeft(float left, float top) {
        final float width = currentViewport.width();
        final float height = currentViewport.height();
        left = Math.max(maxViewport.left, Math.min(left, maxViewport.right - width));
        top = Math.max(maxViewport.bottom + height, Math.min(top, maxViewport.top));
        setCurrentViewport(left, top, left + width, top - height);
    }

    public float computeRawX(float valueX) {
        final float pixelOffset = (valueX - currentViewport.left) * (contentRect.width() / currentViewport.width());
        return contentRect.left + pixelOffset;
    }

    public float computeRawY(float valueY) {
        final float pixelOffset = (valueY - currentViewport.bottom) * (contentRect.height() / currentViewport.height());
        return contentRect.bottom - pixelOffset;
    }

    /**
     * The data point under a pixel; false when the pixel lies outside the content rect.
     */
    public boolean pixelsToDataPoint(float x, float y, PointF dest) {
        if (!contentRect.contains((int) x, (int) y)) {
            return false;
        }
        dest.set(currentViewport.left + (x - contentRect.left) * currentViewport.width() / contentRect.width(),
                currentViewport.bottom + (contentRect.bottom - y) * currentViewport.height() / contentRect.height());
        return true;
    }

    /** The size in pixels the whole maximum viewport would take at the current zoom. */
    public void computeScrollSurfaceSize(Point out) {
        out.set((int) (maxViewport.width() * contentRect.width() / currentViewport.width()),
                (int) (maxViewport.height() * contentRect.height() / currentViewport.height()));
    }

    public void computeMinimumWidthAndHeight() {
        minViewportWidth = maxViewport.width() / maxZoom;
        minViewportHeight = maxViewport.height() / maxZoom;
    }
}
