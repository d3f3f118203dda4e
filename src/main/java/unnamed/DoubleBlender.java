/*
 * Contract for two computations that each take two coordinate pairs and return a double.
 */
package unnamed;

public interface DoubleBlender {
    double interpolate(double x1, double y1, double x2, double y2);

    double inverse(double x1, double y1, double x2, double y2);
}
