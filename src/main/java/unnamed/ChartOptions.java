/*
 * Mutable set of chart flags whose defaults are set at declaration. Callers either assign the
 * public fields directly or chain the setters, each of which stores one value and returns the same
 * instance.
 */
package unnamed;

public final class ChartOptions {

    public boolean enabled = true;
    public boolean zoomable = true;
    public boolean autoScale = false;
    public boolean fitToBounds = false;
    public boolean scrollable = true;
    public boolean pinchZoom = false;
    public boolean animated = false;
    /**
     * Stays null until setValueFormatter stores the given object, which it does without any
     * checks.
     */
    public TemplateSelectListener valueFormatter;
    public String label;
    public boolean showLabels = false;
    public boolean showGrid = false;

    public ChartOptions setZoomable(boolean b) {
        zoomable = b;
        return this;
    }

    public ChartOptions setPinchZoom(boolean b) {
        pinchZoom = b;
        return this;
    }

    public ChartOptions setValueFormatter(TemplateSelectListener f) {
        valueFormatter = f;
        return this;
    }

    public ChartOptions setScrollable(boolean b) {
        scrollable = b;
        return this;
    }

    public ChartOptions setAnimated(boolean b) {
        animated = b;
        return this;
    }
}
