package unnamed;

public class Interval {

    /**
     * End lies below start, so this range contains no value.
     */
    public static final Interval INVALID = new Interval(-1, -2);
    /**
     * Single-value ranges from 0 to 1000 come from this cache and are shared. Start and end are
     * public, so changing one cached range changes it for every holder.
     */
    public static final Interval[] CACHE = new Interval[1001];

    public int start;
    public int end;

    public Interval(int min, int max) {
        this.start = min;
        this.end = max;
    }

    public static Interval of(int min, int max) {
        if (min != max) {
            return new Interval(min, max);
        }
        if (min < 0 || min > 1000) {
            return new Interval(min, max);

        }
        if (CACHE[min] == null)
            CACHE[min] = new Interval(min, min);
        return CACHE[min];
    }

    public boolean isAdjacentTo(Interval other) {
        // True when the ranges touch without overlapping, e.g. 3..5 and 6..8 in either order.
        return (start == other.end + 1) || (end == other.start - 1);
    }

    public boolean isDisjoint(Interval other) {
        return isBefore(other) || isAfter(other);
    }

    public boolean isAfter(Interval other) {
        return start > other.end;
    }

    public boolean isBefore(Interval other) {
        return (start < other.start) && (end < other.start);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Interval)) {
            return false;
        }
        Interval range = (Interval) o;
        return (start == range.start && end == range.end);
    }

    /**
     * The result also spans any gap: 1..2 with 5..6 gives 1..6.
     */
    public Interval union(Interval other) {
        return Interval.of(Math.min(start, other.start), Math.max(end, other.end));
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
