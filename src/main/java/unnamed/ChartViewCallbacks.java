/*
 * Declares what a chart view exposes: drawing to a Canvas, starting and cancelling data animation,
 * getting and setting the current and maximum viewports, turning interaction on and off,
 * hit-testing touches and handling the selected value.
 */
package unnamed;

import android.graphics.Canvas;

import com.beltezo.widget.chart.model.SelectedValue;
import com.beltezo.widget.chart.model.Viewport;

public interface ChartViewCallbacks {

    void draw(Canvas canvas);

    void drawData(Canvas canvas);

    void startDataAnimation();

    void cancelDataAnimation();

    void resetRenderer();

    boolean isInteractive();

    void setInteractive(boolean isInteractive);

    void setCurrentViewport(Viewport viewport);

    void setMaximumViewport(Viewport viewport);

    Viewport getCurrentViewport();

    Viewport getMaximumViewport();

    void selectValue(SelectedValue selectedValue);

    void clearSelection();

    boolean isTouchedAt(float x, float y);

    SelectedValue getSelectedValue();

    void resetSelection();
}
