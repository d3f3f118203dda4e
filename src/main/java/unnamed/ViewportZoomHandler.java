/*
 * Zooms a chart viewport about a point in data coordinates. startZoom snapshots the current
 * viewport and touch point and starts the animator. Each zoomIn call then advances the animator
 * and sets a viewport whose size follows the animator value, while the touch point keeps its
 * relative position. zoomAt performs an immediate zoom by a scale factor. Both pass through
 * applyZoom, which limits the change to the axes allowed by zoomType.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.beltezo.widget.chart.gesture.ZoomType;
import com.beltezo.widget.chart.model.Viewport;

/**
 * Zoom viewport to selected object with set zoom ZoomType.
 *
 */
public class ViewportZoomHandler {
    public PointF lastTouchPoint = new PointF();
    public FloatAnimator zoomer;
    /**
     * Scratch point reused by zoomAt to hold the converted touch position.
     */
    public PointF tempPoint = new PointF();
    public ZoomType zoomType;
    public Viewport startViewport = new Viewport();

    public ViewportZoomHandler(Context context, ZoomType zoomType) {
        this.zoomer = new FloatAnimator(context);
        this.zoomType = zoomType;
    }

    public boolean zoomIn(ChartComputator computator) {
        // When update returns false, nothing changes and false is returned.
        if (zoomer.update()) {
            final float scaleX = (1 - zoomer.getValue()) * startViewport.width();
            final float scaleY = (1 - zoomer.getValue()) * startViewport.height();
            // 触摸点在起始视口中的相对位置
            final float ratioX = (lastTouchPoint.x - startViewport.left) / startViewport.width();
            final float ratioY = (lastTouchPoint.y - startViewport.bottom) / startViewport.height();

            // The new width equals scaleX, and the touch point keeps its fraction of the width.
            // Example: left 0, width 100 and touch x 20 give ratioX 0.2; with scaleX 75, x1 = 5
            // and x2 = 80, and 20 is still 20% of the way from 5 to 80.
            float x1 = lastTouchPoint.x - scaleX * ratioX;
            float y1 = lastTouchPoint.y + (1 - ratioY) * scaleY;
            float x2 = lastTouchPoint.x + scaleX * (1 - ratioX);
            float y2 = lastTouchPoint.y - scaleY * ratioY;

            applyZoom(computator, x1, y1, x2, y2);
            return true;
        } else {
            return false;
        }
    }

    public ZoomType getZoomType() {
        return zoomType;
    }

    public boolean zoomAt(ChartComputator computator, float pointX, float pointY, float scale) {
        final float newWidth = scale * computator.getCurrentViewport().width();
        final float newHeight = scale * computator.getCurrentViewport().height();

        if (!computator.pixelsToDataPoint(pointX, pointY, tempPoint)) {
            return false;
        }

        // Example: scale 0.5 on width 100 gives newWidth 50; with a 500-pixel content rect
        // starting at 0 and pointX 250, left = data x − 250 × 0.1 = data x − 25, so the touched
        // data point stays under the finger. Top adds its offset because pixel y grows downward
        // while data y grows upward.
        float left = tempPoint.x - (pointX - computator.getContentRect().left)
                * (newWidth / computator.getContentRect().width());
        float top = tempPoint.y + (pointY - computator.getContentRect().top)
                * (newHeight / computator.getContentRect().height());
        float right = left + newWidth;
        float bottom = top - newHeight;

        applyZoom(computator, left, top, right, bottom);
        return true;
    }

    public final void applyZoom(ChartComputator computator, float x1, float y1, float x2, float y2) {
        Viewport currentViewport = computator.getCurrentViewport();

        // Any other zoomType value leaves the viewport unchanged.
        if (ZoomType.HORIZONTAL_AND_VERTICAL == zoomType) {
            computator.setCurrentViewport(x1, y1, x2, y2);
        } else if (ZoomType.HORIZONTAL == zoomType) {
            computator.setCurrentViewport(x1, currentViewport.top, x2,
                    currentViewport.bottom);
        } else if (ZoomType.VERTICAL == zoomType) {
            computator.setCurrentViewport(currentViewport.left, y1,
                    currentViewport.right, y2);
        }
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public boolean startZoom(MotionEvent event, ChartComputator computator) {
        zoomer.setFinished(true);
        startViewport.set(computator.getCurrentViewport());
        // If the pixel cannot be converted to a data point, the animation stays stopped and false
        // is returned.
        if (computator.pixelsToDataPoint(event.getX(), event.getY(), lastTouchPoint)) {
            zoomer.start(0.25F);
            return true;
        } else {
            return false;
        }
    }
}
