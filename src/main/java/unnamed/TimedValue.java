/*
 * Immutable pairing of a value with a time and a TimeUnit. Equality and the hash cover all three
 * fields; the value may be null, while the unit goes through a null check with the message "unit
 * is null".
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class TimedValue<T> {
    public final T value;
    public final long time;
    public final TimeUnit unit;

    public TimedValue(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        this.unit = ObjectUtils.requireNonNull(unit, "unit is null");
    }

    public long getTime() {
        return this.time;
    }

    public T getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TimedValue) {
            TimedValue other = (TimedValue) obj;
            // Two instances are equal only when value, time and unit all match.
            if (ObjectUtils.equalsSafe(this.value, other.value) && this.time == other.time && ObjectUtils.equalsSafe(this.unit, other.unit)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        T value = this.value;
        // A null value contributes 0 to the hash.
        int valueHash = value != null ? value.hashCode() : 0;
        long time = this.time;
        // The long time is folded to an int by xor with itself shifted right by 31, then combined
        // with multiplier 31.
        return ((valueHash * 31) + ((int) (time ^ (time >>> 31)))) * 31 + this.unit.hashCode();
    }

    @Override
    public String toString() {
        return "Timed[time=" + this.time + ", unit=" + this.unit + ", value=" + this.value + "]";
    }
}
