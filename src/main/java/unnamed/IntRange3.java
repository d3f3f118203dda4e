package unnamed;

public class IntRange3 {

    /**
     * End lies below start, so this range contains no value.
     */
    public static final IntRange3 INVALID = new IntRange3(-1, -2);
    /**
     * Single-value ranges from 0 to 1000 come from this cache and are shared. Start and end are
     * public, so changing one cached range changes it for every holder.
     */
    public static final IntRange3[] CACHE = new IntRange3[1001];

    public int start;
    public int end;

    public IntRange3(int min, int max) {
        this.start = min;
        this.end = max;
    }

    public static IntRange3 of(int min, int max) {
        if (min != max) {
            return new IntRange3(min, max);
        }
        if (min < 0 || min > 1000) {
            return new IntRange3(min, max);

        }
        if (CACHE[min] == null)
            CACHE[min] = new IntRange3(min, min);
        return CACHE[min];
    }

    public boolean isAdjacentTo(IntRange3 other) {
        // True when the ranges touch without overlapping, e.g. 3..5 and 6..8 in either order.
        return (start == other.end + 1) || (end == other.start - 1);
    }

    public boolean isDisjoint(IntRange3 other) {
        return isBefore(other) || isAfter(other);
    }

    public boolean isAfter(IntRange3 other) {
        return start > other.end;
    }

    public boolean isBefore(IntRange3 other) {
        return (start < other.start) && (end < other.start);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof IntRange3)) {
            return false;
        }
        IntRange3 range = (IntRange3) o;
        return (start == range.start && end == range.end);
    }

    /**
     * The result also spans any gap: 1..2 with 5..6 gives 1..6.
     */
    public IntRange3 union(IntRange3 other) {
        return IntRange3.of(Math.min(start, other.start), Math.max(end, other.end));
    }

    @Override
    public int hashCode() {
        int hash = 23;
        hash = 31 * hash + start;
        hash = 31 * hash + end;
        return hash;
    }

    @Override
    public String toString() {
        return "" + start + ".." + end;
    }
}
