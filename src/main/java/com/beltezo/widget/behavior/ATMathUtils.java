/*
 * Limits an int to a range; when min is above max, the result is max.
 */
package com.beltezo.widget.behavior;

public class ATMathUtils {

    /**
     * Example: clamp(15, 0, 10) returns 10 and clamp(-3, 0, 10) returns 0.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            value = min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

}
