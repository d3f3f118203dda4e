/*
 * Immutable pair of minimum and maximum integer digit counts. Its factory methods validate the
 * bounds and hand back the shared DEFAULT_RANGE for minimum 1 with maximum -1.
 */
package unnamed;

public class IntegerDigitsRange {

    public static final IntegerDigitsRange DEFAULT_RANGE = new IntegerDigitsRange(1, -1);

    public final int minIntDigits;

    public final int maxIntDigits;

    public IntegerDigitsRange(int minIntDigits, int maxIntDigits) {
        this.minIntDigits = minIntDigits;
        this.maxIntDigits = maxIntDigits;
    }

    /**
     * Minimum 1 returns DEFAULT_RANGE before the range check; any value from 0 to 999 gives a new
     * range with maximum -1.
     */
    public static IntegerDigitsRange ofMinDigits(int minIntegerDigits) {
        if (minIntegerDigits == 1) {
            return DEFAULT_RANGE;
        }

        if (minIntegerDigits < 0 || minIntegerDigits > 999) {
            throw new IllegalArgumentException("Integer digits must be between 0 and 999 (inclusive)");
        }

        return new IntegerDigitsRange(minIntegerDigits, -1);
    }

    public IntegerDigitsRange withMaxDigits(int maxIntegerDigits) {
        if (maxIntegerDigits == maxIntDigits) {
            return this;
        }

        // Example with minimum 3: a maximum of 2 throws, 5 gives (3, 5), and -1 falls through to
        // give (3, -1).
        if (maxIntegerDigits < 0
        || maxIntegerDigits > 999
        || maxIntegerDigits < minIntDigits) {
            if (minIntDigits == 1 && maxIntegerDigits == -1) {
                return DEFAULT_RANGE;
            }
            if (maxIntegerDigits != -1) {
                throw new IllegalArgumentException("Integer digits must be between -1 and 999 (inclusive)");
            }
    }

    return  new IntegerDigitsRange(minIntDigits,maxIntegerDigits);
}
}
