package unnamed;

public class SpringConfig {

    public static SpringConfig DEFAULT_SIZE = of(40, 7);

    public double width;
    public double height;

    public SpringConfig(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Width and height pass through RangeScaler here. The constructor stores values unscaled,
     * while DEFAULT_SIZE is built through this method.
     */
    public static SpringConfig of(double width, double height) {
        width = RangeScaler.stretchHighRange(width);
        height = RangeScaler.stretchLowRange(height);
        return new SpringConfig(width, height);
    }
}
