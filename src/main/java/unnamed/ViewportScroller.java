/*
 * Turns touch scrolls and flings into moves of a chart's viewport through a ChartComputator.
 * scroll converts a pixel distance into viewport units and moves the top-left at once. fling
 * starts a ScrollerCompat animation in scroll-surface pixels, and each later computeScroll call
 * maps the scroller's position back to viewport units, so computeScroll must keep being called
 * until it returns false. surfaceSize and currentViewport are scratch state refreshed from the
 * computator on each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.core.widget.ScrollerCompat;

import com.beltezo.widget.chart.model.Viewport;

/**
 * An helper class designed to handle scrolling operations for a Chart.
 */
public class ViewportScroller {
    public ScrollerCompat scroller;
    /**
     * Holds a copy of the computator's viewport taken by fling and stopScroll; in scroll, a local
     * variable with the same name shadows this field.
     */
    public Viewport currentViewport = new Viewport();
    /**
     * Filled by computator.computeScrollSurfaceSize before every use.
     */
    public Point surfaceSize = new Point();

    public ViewportScroller(Context context) {
        scroller = ScrollerCompat.create(context);
    }

    public boolean scroll(
            ChartComputator computator,
            float distanceX,
            float distanceY,
            ScrollResult scrollResult
    ) {
        final Viewport maxViewport = computator.getMaximumViewport();
        final Viewport visibleViewport = computator.getVisibleViewport();
        final Viewport currentViewport = computator.getCurrentViewport();
        final Rect contentRect = computator.getContentRect();

        // Each flag is true while the current viewport still has room before the maximum
        // viewport's edge. Top and bottom compare in the opposite direction because viewport top
        // is the larger value.
        final boolean canScrollLeft = currentViewport.left > maxViewport.left;
        final boolean canScrollRight = currentViewport.right < maxViewport.right;
        final boolean canScrollTop = currentViewport.top < maxViewport.top;
        final boolean canScrollBottom = currentViewport.bottom > maxViewport.bottom;

        scrollResult.reachedHorizontalEdge = false;
        scrollResult.reachedVerticalEdge = false;
        // Set to true when there is room on the side the distance points to: a non-positive
        // distanceX needs room on the left, and a non-negative one needs room on the right.
        if ((canScrollLeft && distanceX <= 0) || (canScrollRight && distanceX >= 0)) {
            scrollResult.reachedHorizontalEdge = true;
        }

        if ((canScrollTop && distanceY <= 0) || canScrollBottom && distanceY >= 0) {
            scrollResult.reachedVerticalEdge = true;
        }

        // If neither axis has room, the viewport is left untouched and false is returned;
        // otherwise both offsets are applied, even if only one axis passed.
        if (scrollResult.reachedHorizontalEdge || scrollResult.reachedVerticalEdge) {
            computator.computeScrollSurfaceSize(surfaceSize);

            // Pixels become viewport units by the ratio of visible size to content size. The Y
            // term is negated because screen y grows downward. For example, a visible width of 10
            // over a 200 px content rect with distanceX 40 moves left by 2.
            float viewportOffsetX = (visibleViewport.width()) * distanceX / contentRect.width();
            float viewportOffsetY = -(visibleViewport.height()) * distanceY / contentRect.height();
            computator.setViewportTopLeft(currentViewport.left + viewportOffsetX, currentViewport.top + viewportOffsetY);

            return true;
        }
        return false;
    }


    /**
     * Computes the current scrolling offset and moves the viewport to it. Returns false once the
     * scroll has finished.
     */
    public boolean computeScroll(ChartComputator computator) {
        if (scroller.computeScrollOffset()) {
            Viewport maxViewport = computator.getMaximumViewport();
            computator.computeScrollSurfaceSize(surfaceSize);

            // Inverse of the start mapping in fling. For example, a surface width of 1000, a max
            // left of 0 and width of 50, and a scroller x of 200 give a left of 10.
            float currentXRange = maxViewport.left + maxViewport.width() * scroller.getCurrX() / surfaceSize.x;
            float currentYRange = maxViewport.top - maxViewport.height() * scroller.getCurrY() / surfaceSize.y;
            computator.setViewportTopLeft(currentXRange, currentYRange);

            return true;
        }

        return false;
    }

    /**
     * Initiates a fling with the given velocities. Call {@link #computeScroll(ChartComputator)} to
     * advance it.
     */
    public boolean fling(int velocityX, int velocityY, ChartComputator computator) {
        computator.computeScrollSurfaceSize(surfaceSize);
        currentViewport.set(computator.getCurrentViewport());

        // The start is the viewport's distance from the maximum viewport's left and top edges,
        // scaled to surface pixels and truncated to int; for example, a left of 10 over a max
        // width of 50 on a 1000 px surface starts at 200.
        int startX = (int) (surfaceSize.x * (currentViewport.left - computator.getMaximumViewport().left) / (computator.getMaximumViewport().width()));
        int startY = (int) (surfaceSize.y * (computator.getMaximumViewport().top - currentViewport.top) / (computator.getMaximumViewport().height()));

        // Cancels any running fling before starting the new one.
        scroller.abortAnimation();
        int chartWidth = computator.getContentRect().width();
        int chartHeight = computator.getContentRect().height();
        // Caps the fling position on each axis to the range from 0 to surface size minus content
        // rect size, plus one.
        scroller.fling(startX, startY, velocityX, velocityY, 0, surfaceSize.x - chartWidth + 1, 0,
                surfaceSize.y - chartHeight + 1);
        return true;
    }

    /**
     * Aborting marks the scroller finished, so the next computeScroll returns false; the method
     * then snapshots the computator's viewport.
     */
    public boolean stopScroll(ChartComputator computator) {
        scroller.abortAnimation();
        currentViewport.set(computator.getCurrentViewport());
        return true;
    }

    /**
     * Out-parameter filled by scroll, which resets both flags to false on every call before
     * setting them.
     */
    public static class ScrollResult {
        public boolean reachedHorizontalEdge;
        public boolean reachedVerticalEdge;
    }
}
