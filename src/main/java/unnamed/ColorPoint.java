/*
 * A 2D point that carries a tolerance. isWithinTolerance takes y before x and checks that the
 * point is within size of this one on both axes, and that size is close to the stored tolerance.
 * midpoint averages position and tolerance.
 */
package unnamed;

public final class ColorPoint extends Point2F {
    public final float tolerance;

    public ColorPoint(float x, float y, float tolerance) {
        super(x, y);
        this.tolerance = tolerance;
    }

    public boolean isWithinTolerance(float size, float y, float x) {
        return Math.abs(y - getPosY()) <= size &&
                Math.abs(x - getPosX()) <= size &&
                (Math.abs(size - tolerance) <= 1.0F || Math.abs(size - tolerance) <= this.tolerance);
    }

    public ColorPoint midpoint(float y, float x, float size) {
        return new ColorPoint((getPosX() + x) / 2, (getPosY() + y) / 2, (tolerance + size) / 2);
    }
}
