package unnamed;

public class Size2 {

    public static Size2 DEFAULT_SIZE = of(40, 7);

    public double width;
    public double height;

    public Size2(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Width and height pass through RangeScaler here. The constructor stores values unscaled,
     * while DEFAULT_SIZE is built through this method.
     */
    public static Size2 of(double width, double height) {
        width = RangeScaler.stretchHighRange(width);
        height = RangeScaler.stretchLowRange(height);
        return new Size2(width, height);
    }
}
