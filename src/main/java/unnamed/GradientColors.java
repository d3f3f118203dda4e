/*
 * Holds a gradient's color array and its two stops, both at height y, one at startX and one at
 * endX. Equality and hash code use only colorId, so instances with the same id but different
 * colors or stops count as equal, for example as HashMap keys.
 */
package unnamed;

public final class GradientColors {
    public final int colorId;
    public final Point2F[] stops;
    public final int[] colors;

    public GradientColors(int colorId, int[] colors, int startX, int endX, int y) {
        this.colorId = colorId;
        this.colors = colors;
        this.stops = new Point2F[] {new Point2F(startX, (float) y),
                new Point2F(endX, (float) y)};
    }

    public Point2F[] getStops() {
        return this.stops;
    }

    public int[] getColors() {
        return this.colors;
    }

    public int getColorId() {
        return this.colorId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GradientColors)) {
            return false;
        } else {
            GradientColors that = (GradientColors) other;
            return this.colorId == that.colorId;
        }
    }

    @Override
    public int hashCode() {
        return this.colorId;
    }
}
