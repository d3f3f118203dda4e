/*
 * Small static helpers for Euclidean distance, rounding and summing.
 */
package unnamed;

public final class MathUtils2 {
    public static float distanceInt(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        return (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        x1 -= x2;
        y1 -= y2;
        return (float) Math.sqrt((double) ((x1 * x1) + (y1 * y1)));
    }

    public static int round(float f) {
        // Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3, because the cast truncates
        // toward zero after the offset.
        return (int) (f + (f < 0.0f ? -0.5f : 0.5f));
    }

    public static int sum(int[] values) {
        int i = 0;
        for (int value : values) {
            i += value;
        }
        return i;
    }
}
