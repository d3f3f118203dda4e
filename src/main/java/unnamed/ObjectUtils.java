/*
 * Static helpers: guards that return their argument or throw NullPointerException or
 * IllegalArgumentException, three-way int and long comparisons, and a null-tolerant equality that
 * is also exposed as one shared BiEquivalence.
 */
package unnamed;

public final class ObjectUtils {

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }

    public static int requirePositive(int value, String message) {
        if (value <= 0) {
            // For example requirePositive(0, "count") throws with "count > 0 required but it was
            // 0"; negative values fail the same way.
            throw new IllegalArgumentException(message + " > 0 required but it was " + value);
        }

        return value;
    }

    public static long requirePositiveLong(long value, String message) {
        if (value <= 0) {
            throw new IllegalArgumentException(message + " > 0 required but it was " + value);
        }

        return value;
    }

    /**
     * 比较两个int类型值
     */
    public static int compareInts(int x, int y) {
        // Plain comparisons instead of subtraction avoid overflow: compareInts(Integer.MIN_VALUE,
        // 1) gives -1.
        return x < y ? -1 : x > y ? 1 : 0;
    }

    /**
     * 比较两个long类型值
     */
    public static int compareLongs(long x, long y) {
        return x < y ? -1 : x > y ? 1 : 0;
    }

    public static boolean equalsSafe(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static <T> BiEquivalence<T, T> identity() {
        // The double cast lets every T share the single IDENTITY instance, whose equivalent only
        // ever calls equalsSafe.
        @SuppressWarnings("unchecked")
        BiEquivalence<T, T> result = (BiEquivalence<T, T>) (BiEquivalence<?, ?>) IDENTITY;
        return result;
    }

    public static final BiEquivalence<Object, Object> IDENTITY = new IdentityEquals();

    public static final class IdentityEquals implements BiEquivalence<Object, Object> {
        @Override
        public boolean equivalent(Object obj, Object other) {
            return equalsSafe(obj, other);
        }
    }
}
