/*
 * Holds a 2D point that can be animated: x and y are the current position, originX and originY the
 * start, and velocityX and velocityY the full displacement reached at progress 1. update
 * interpolates between start and end, step jumps to the end and makes it the new start, and set
 * places the point at rest. An optional label is kept as a char array.
 */
package unnamed;

import java.util.Arrays;

public class PointValue {
    public float x;
    public float y;
    public float originX;
    public float originY;
    public float velocityX;
    public float velocityY;
    public char[] label;

    public PointValue() {
        this.set(0, 0);
    }

    public PointValue(float x, float y) {
        this.set(x, y);
    }

    /**
     * Linear interpolation from the origin: with originX 10, velocityX 4 and progress 0.5, x
     * becomes 12. Origin and velocity stay unchanged, so repeated calls with different progress
     * values do not accumulate.
     */
    public void update(float progress) {
        this.x = this.originX + this.velocityX * progress;
        this.y = this.originY + this.velocityY * progress;
    }

    /**
     * Commits the full move: the end point becomes the new origin and set clears the velocity, so
     * later updates stay put until a velocity is assigned again.
     */
    public void step() {
        this.set(this.originX + this.velocityX, this.originY + this.velocityY);
    }

    public char[] getLabel() {
        return label;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Resets the origin and zeroes both velocities, so any animation in progress is dropped.
     */
    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        this.originX = x;
        this.originY = y;
        this.velocityX = 0;
        this.velocityY = 0;
        return this;
    }

    public PointValue setLabel(String label) {
        this.label = label.toCharArray();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PointValue that = (PointValue) o;

        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(that.velocityX, velocityX) != 0) {
            return false;
        }
        if (Float.compare(that.velocityY, velocityY) != 0) {
            return false;
        }
        if (Float.compare(that.originX, originX) != 0) {
            return false;
        }
        if (Float.compare(that.originY, originY) != 0) {
            return false;
        }
        if (Float.compare(that.x, x) != 0) {
            return false;
        }
        if (Float.compare(that.y, y) != 0) {
            return false;
        }
        return Arrays.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        // +0.0f compares equal to -0.0f here, so both zeros hash to 0; the label contributes its
        // contents, not its identity.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        result = 31 * result + (originX != +0.0f ? Float.floatToIntBits(originX) : 0);
        result = 31 * result + (originY != +0.0f ? Float.floatToIntBits(originY) : 0);
        result = 31 * result + (velocityX != +0.0f ? Float.floatToIntBits(velocityX) : 0);
        result = 31 * result + (velocityY != +0.0f ? Float.floatToIntBits(velocityY) : 0);
        result = 31 * result + (label != null ? Arrays.hashCode(label) : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the current position; origin, velocity and label are left out.
        return "PointValue [x=" + x + ", y=" + y + "]";
    }
}
