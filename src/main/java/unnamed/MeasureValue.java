/*
 * Pairs a non-null Number with an ICU MeasureUnit, with equality and hashing that ignore which
 * Number subclass holds the value.
 */
package unnamed;

import com.ibm.icu.util.MeasureUnit;

public class MeasureValue {
    public final Number value;
    public final MeasureUnit unit;

    public MeasureValue(Number value, MeasureUnit unit) {
        if (value == null || unit == null) {
            throw new NullPointerException("Number and MeasureUnit must not be null");
        }
        this.value = value;
        this.unit = unit;
    }

    public static boolean numbersEqual(Number left, Number right) {
        // equals catches matches of the same type; the double comparison then lets Integer 2 and
        // Double 2.0 count as equal.
        if (left.equals(right)) {
            return true;
        }
        return left.doubleValue() == right.doubleValue();
    }

    public Number getValue() {
        return value;
    }

    public MeasureUnit getUnit() {
        return unit;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (otherObj == this) {
            return true;
        }
        if (!(otherObj instanceof MeasureValue)) {
            return false;
        }
        MeasureValue other = (MeasureValue) otherObj;
        return
                unit.equals(other.unit) &&
                        numbersEqual(value, other.value);
    }

    @Override
    public int hashCode() {
        // Hashing the double value keeps hashCode consistent with equals, so 2 and 2.0 with the
        // same unit hash alike.
        return Double.valueOf(value.doubleValue()).hashCode() * 31 + unit.hashCode();
    }

    @Override
    public String toString() {
        return value.toString() + " " + unit.toString();
    }
}
