/*
 * Plain mutable holder for a segment count and six affine transform coefficients, with no
 * behavior.
 */
package unnamed;

public final class AffineMatrix {
    public int segmentCount;
    public double scaleX;
    public double skewX;
    public double scaleY;
    public double skewY;
    public double translateX;
    public double translateY;

    public AffineMatrix() {
    }
}
