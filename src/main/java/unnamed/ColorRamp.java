/*
 * Maps a float position to an int value by piecewise interpolation over parallel arrays of sorted
 * keys and values. valueAt does the lookup, sample evaluates it at new positions to build a fresh
 * ramp, and interpolate blends two equal-length ramps into this ramp's own arrays in place.
 */
package unnamed;

import java.util.Arrays;

public class ColorRamp {
    public final int[] values;
    public final float[] keys;

    public ColorRamp(float[] keys, int[] values) {
        this.keys = keys;
        this.values = values;
    }

    public ColorRamp sample(float[] positions) {
        int[] data = new int[positions.length];
        for (int i = 0; i < positions.length; i++) {
            data[i] = valueAt(positions[i]);
        }
        return new ColorRamp(positions, data);
    }

    public final int valueAt(float key) {
        // Relies on keys being sorted ascending and as long as values. Example: keys {0, 1} and
        // key 0.25 give -2, insertion point 1 and ratio 0.25 between values[0] and values[1]; keys
        // before the first or past the last clamp to the end values.
        int i = Arrays.binarySearch(keys, key);
        if (i >= 0) return values[i];
        else {
            i = -(i + 1);
            if (i == 0) return values[0];
            if (i >= values.length) return values[values.length - 1];
            float ratio = (key - keys[i - 1]) / (keys[i] - keys[i-1]);
            return MathUtils3.interpolate(ratio, values[i - 1], values[i]);
        }
    }

    public int[] getValues() {
        return values;
    }

    public float[] getKeys() {
        return keys;
    }

    public int getSize() {
        return values.length;
    }

    public void interpolate(ColorRamp start, ColorRamp end, float value) {
        if (start.values.length != end.values.length) {
            throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary (" + start.values.length + " vs " + end.values.length + ")");
        }
        for (int i = 0; i < start.values.length; i++) {
            keys[i] = MiscUtils.lerp(start.keys[i], end.keys[i], value);
            values[i] = MathUtils3.interpolate(value, start.values[i], end.values[i]);
        }
    }
}
