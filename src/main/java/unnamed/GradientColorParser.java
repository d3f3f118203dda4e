/*
 * Turns a flat list of gradient numbers into a ColorRamp of stop positions and ARGB colors. parse
 * reads colorStops groups of four numbers (position, red, green, blue, each from 0 to 1) into an
 * opaque ramp. applyStops then reads any remaining numbers as position/opacity pairs, merges those
 * positions with the color positions through mergeSorted, and colors each merged stop through
 * interpolateColor or alphaAt.
 */
package unnamed;

import android.graphics.Color;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GradientColorParser implements ValueParser<ColorRamp> {
    /**
     * Number of color stops to read; -1 makes parse derive it from the list size, and parse may
     * overwrite it.
     */
    public int colorStops;

    public GradientColorParser(int colorStops) {
        this.colorStops = colorStops;
    }

    // Merges two sorted arrays, keeping equal values only once.
    public static float[] mergeSorted(float[] first, float[] second) {
        if (first.length == 0) {
            return second;
        }
        if (second.length == 0) {
            return first;
        }
        int total = first.length + second.length;
        float[] merged = new float[total];
        int duplicates = 0;
        int firstIndex = 0;
        int secondIndex = 0;
        // Example: [0, 0.5, 1] and [0.5, 0.8] give 0, then 0.5 once (one duplicate), then 0.8 and
        // 1, with NaN in the last slot, which the final copy trims away.
        for (int i = 0; i < total; i++) {
            float firstValue;
            float secondValue;
            if (firstIndex < first.length) {
                firstValue = first[firstIndex];
            } else {
                firstValue = Float.NaN;
            }
            if (secondIndex < second.length) {
                secondValue = second[secondIndex];
            } else {
                secondValue = Float.NaN;
            }
            // An exhausted array reads as NaN, and every comparison with NaN is false, so these
            // NaN checks route the pick to the other array.
            if (Float.isNaN(secondValue) || firstValue < secondValue) {
                merged[i] = firstValue;
                firstIndex++;
            } else if (Float.isNaN(firstValue) || secondValue < firstValue) {
                merged[i] = secondValue;
                secondIndex++;
            } else {
                merged[i] = firstValue;
                firstIndex++;
                secondIndex++;
                duplicates++;
            }
        }
        // Each equal pair shortens the result by one; values repeated inside a single array are
        // all kept.
        return duplicates != 0 ? Arrays.copyOf(merged, total - duplicates) : merged;
    }

    public final ColorRamp applyStops(ColorRamp value, List<Float> stopsList) {
        int numStops = this.colorStops * 4;
        if (stopsList.size() <= numStops) {
            return value;
        }
        float[] times = value.getKeys();
        int[] colors = value.getValues();
        int i = 0;
        // Each pair after the color block is a position and an opacity, so 4 extra entries give 2
        // opacity stops.
        int size = (stopsList.size() - numStops) / 2;
        float[] opacityStops = new float[size];
        float[] opacities = new float[size];
        int index = 0;
        for (int j = numStops; j < stopsList.size(); j++) {
            if (j % 2 == 0) {
                opacityStops[index] = stopsList.get(j).floatValue();
            } else {
                opacities[index] = stopsList.get(j).floatValue();
                index++;
            }
        }
        float[] allStops = mergeSorted(value.getKeys(), opacityStops);
        int[] finalColors = new int[allStops.length];
        while (i < allStops.length) {
            float stop = allStops[i];
            int colorIndex = Arrays.binarySearch(times, stop);
            int opacityIndex = Arrays.binarySearch(opacityStops, stop);
            // A color position whose opacity search misses or lands on the first opacity stop
            // keeps its own color and takes its alpha from alphaAt.
            if (colorIndex >= 0 && opacityIndex <= 0) {
                finalColors[i] = alphaAt(stop, colors[colorIndex], opacityStops, opacities);
            } else {
                if (opacityIndex < 0) {
                    // A miss returns minus the insertion point minus one: opacity positions [0, 1]
                    // and stop 0.5 give -2, which becomes index 1.
                    opacityIndex = -(opacityIndex + 1);
                }
                finalColors[i] = interpolateColor(stop, opacities[opacityIndex], times, colors);
            }
            i++;
        }
        return new ColorRamp(allStops, finalColors);
    }

    public int interpolateColor(float progress, float alpha, float[] keys, int[] colors) {
        // A single color, or progress at the first key, returns the first color as it is, without
        // applying alpha.
        if (colors.length < 2 || progress == keys[0]) {
            return colors[0];
        }
        // The loop stops at the first key not below progress, or at the last key, and blends that
        // key's color with the previous one.
        for (int i = 1; i < keys.length; i++) {
            if (keys[i] < progress && i != keys.length - 1) {
                continue;
            }
            int previous = i - 1;
            // Example: keys [0, 1] and progress 0.25 give fraction 0.25; progress past the last
            // key gives a fraction above 1.
            float fraction = (progress - keys[previous]) / (keys[i] - keys[previous]);
            return Color.argb((int) (alpha * 255.0f), MathUtils3.interpolate(fraction, Color.red(colors[previous]), Color.red(colors[i])), MathUtils3.interpolate(fraction, Color.green(colors[previous]), Color.green(colors[i])), MathUtils3.interpolate(fraction, Color.blue(colors[previous]), Color.blue(colors[i])));
        }
        throw new IllegalArgumentException("Unreachable code.");
    }

    public final int alphaAt(float progress, int color, float[] keys, float[] values) {
        // Progress at or before the first opacity stop, or fewer than two opacities, uses the
        // first opacity.
        if (values.length < 2 || progress <= keys[0]) {
            return Color.argb((int) (values[0] * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
        }
        for (int i = 1; i < keys.length; i++) {
            if (keys[i] < progress && i != keys.length - 1) {
                continue;
            }
            float alpha;
            // An exact hit, or progress past the last stop, uses that stop's opacity; otherwise
            // MiscUtils.lerp gets both opacities and the fraction, e.g. 0.5 for progress 0.5
            // between stops 0 and 1.
            if (keys[i] <= progress) {
                alpha = values[i];
            } else {
                int previous = i - 1;
                alpha = MiscUtils.lerp(values[previous], values[i], (progress - keys[previous]) / (keys[i] - keys[previous]));
            }
            return Color.argb((int) (alpha * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
        }
        throw new IllegalArgumentException("Unreachable code.");
    }

    @Override
    public ColorRamp parse(JsonReader reader, float scale) throws IOException {
        List<Float> gradientList = new ArrayList<>();
        // The reader may either start at the array or already be inside it.
        boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }
        while (reader.hasNext()) {
            gradientList.add(Float.valueOf((float) reader.nextDouble()));
        }
        // A single color stop is expanded into two identical stops at 0 and 1.
        if (gradientList.size() == 4 && gradientList.get(0).floatValue() == 1.0f) {
            gradientList.set(0, Float.valueOf(0.0f));
            gradientList.add(Float.valueOf(1.0f));
            gradientList.add(gradientList.get(1));
            gradientList.add(gradientList.get(2));
            gradientList.add(gradientList.get(3));
            // Example: [1, r, g, b] becomes [0, r, g, b, 1, r, g, b], a flat two-stop ramp.
            this.colorStops = 2;
        }
        if (isArray) {
            reader.endArray();
        }
        if (this.colorStops == -1) {
            this.colorStops = gradientList.size() / 4;
        }
        int count = this.colorStops;
        float[] progressStops = new float[count];
        int[] colorValues = new int[count];
        int r = 0;
        int g = 0;
        // Each group of four sets a position, then red and green held in r and g, then blue, which
        // completes an opaque color.
        for (int i = 0; i < this.colorStops * 4; i++) {
            int stopIndex = i / 4;
            double colorComponent = gradientList.get(i).floatValue();
            switch (i % 4) {
                case 0:
                    // Keep the stop positions strictly increasing.
                    if (stopIndex > 0 && progressStops[stopIndex - 1] >= ((float) colorComponent)) {
                        // A position not above the previous one is raised by 0.01 from its raw
                        // value, so 0.5 after 0.5 becomes 0.51.
                        progressStops[stopIndex] = ((float) colorComponent) + 0.01f;
                        break;
                    } else {
                        progressStops[stopIndex] = (float) colorComponent;
                        break;
                    }
                case 1:
                    // Channels are scaled by 255 and truncated, so 0.5 gives 127.
                    r = (int) (colorComponent * 255.0d);
                    break;
                case 2:
                    g = (int) (colorComponent * 255.0d);
                    break;
                case 3:
                    colorValues[stopIndex] = Color.argb(255, r, g, (int) (colorComponent * 255.0d));
                    break;
            }
        }
        return applyStops(new ColorRamp(progressStops, colorValues), gradientList);
    }
}
