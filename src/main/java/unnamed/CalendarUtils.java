package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Contains helper methods for calendar calculations on numeric types.
 */
public class CalendarUtils {

    /**
     * Time zone with the fixed offset <code>+14:00</code>.
     */
    public static TimeZone positiveOffsetZone = new SimpleTimeZone(
            14 *                 // 14:00
                    60 *                 // 14:00 => 840(minutes)
                    60 *                 // 840 => 50400(seconds)
                    1000,                // 50400 => (50400 * 1000)millis.
            "");

    /**
     * Time zone with the fixed offset <code>-14:00</code>.
     */
    public static TimeZone negativeOffsetZone = new SimpleTimeZone(
            -14 *                // -14:00
                    60 *         // -14:00 => -840(minutes)
                    60 *         // -840 => -50400(seconds)
                    1000,        // -50400 => -(50400 * 1000)millis.
            "");

    /** Big integer value <code>4</code>. */
    public static final BigInteger four = new BigInteger("4");

    /** Big integer value <code>10</code>. */
    public static final BigInteger ten = new BigInteger("10");

    /** Big integer value <code>12</code>. */
    public static final BigInteger twelve = new BigInteger("12");

    /** Big integer value <code>24</code>. */
    public static final BigInteger twentyFour = new BigInteger("24");

    /** Big integer value <code>60</code>. */
    public static final BigInteger sixty = new BigInteger("60");

    /** Big integer value <code>100</code>. */
    public static final BigInteger hundred = new BigInteger("100");

    /** Big integer value <code>400</code>. */
    public static final BigInteger fourHundred = new BigInteger("400");

    /** Big integer value <code>210379680</code>. */
    public static final BigInteger cycleConstant = new BigInteger("210379680");

    /** Zero <code>BigDecimal</code>. */
    public static final BigDecimal zeroDecimal = new BigDecimal(BigInteger.ZERO, 0);

    /** Zero <code>Integer</code>. */
    public static final Integer zeroInteger = new Integer(0);

    /** Month lengths of a non-leap year; February (-1) is computed separately. */
    public static final int[] daysInMonth = {
            31, -1, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Convert an int to {@link java.math.BigInteger} to facilate
     * calculation.
     *
     * @param i the value.
     * @return big integer representation of <code>i</code>.
     */
    public static BigInteger toBigInteger(int i) {
        // Integer.toString keeps the sign, so -12 becomes BigInteger -12.
        return new BigInteger(Integer.toString(i));
    }

    /**
     * Convert an Integer to {@link java.math.BigInteger} to facilate
     * calculation, otherwise return {@link java.math.BigInteger#ZERO}
     * if argument is <code>null</code>.
     *
     * @param i the value.
     * @return big integer representation of <code>i</code>, otherwise
     *         {@link java.math.BigInteger#ZERO} for <code>null</code>
     *         object of <code>i</code>.
     */
    public static BigInteger toBigIntegerOrZero(Integer i) {
        // A null Integer counts as zero, so optional fields can join arithmetic directly.
        return (i == null) ? BigInteger.ZERO : new BigInteger(i.toString());

    }

    /**
     * Get the length of the specified month of the given year.
     *
     * @param year calendar year, use for check leap month for month
     *             February (<code>month=1</code>) in Gregorian Calendar.
     * @param month calendar month.
     * @return number of days of the month.
     */
    public static int daysInMonthOf(BigInteger year, int month) {
        // month is zero-based: 0 is January, 1 is February and 11 is December. Values outside
        // 0..11 throw ArrayIndexOutOfBoundsException.
        if (month == 1) {

            // This is the Gregorian leap rule. 2000 (divisible by 400) gives 29, 2024 gives 29,
            // and 1900 (a century not divisible by 400) gives 28. BigInteger.mod never returns a
            // negative result, so year -4 also counts as leap.
            if (year.mod(fourHundred).intValue() == 0)
                return 29;

            if ((year.mod(four).intValue() == 0) &&
                    (year.mod(hundred).intValue() != 0)) {
                return 29;
            } else {
                return 28;
            }
        }

        // The -1 entry for February is never returned, because month 1 is handled above.
        return daysInMonth[ month ];
    }

    /**
     * Compare two object and handle <code>null</code> and <code>Comparable</code>
     * value.
     *
     * @param obj1 the first object.
     * @param obj2 the second object.
     * @return <code>0</code> if <code>o1 = o2</code> or both are null; <code>-1</code> if
     * <code>o1 < o2</code>; <code>1</code> if 'o1 > o2'; <code>999</code> if only
     * one of them is null.
     */
    public static int compareNullable(Comparable obj1, Comparable obj2) {
        // 999 is a sentinel that means exactly one side is null. It does not order null before or
        // after values, so callers must test for it explicitly.
        int suppress = 999;

        if ((obj1 == null) && (obj2 == null))
            return 0;

        if (obj1 == null ||
                obj2 == null)
        {
            return suppress;
        } else {
            // compareTo results are normalized, so a raw 5 becomes 1 and -3 becomes -1.
            int result = obj1.compareTo(obj2);
            if(result < 0)
                return -1;
            if(result > 0)
                return 1;
            return 0;
        }
    }

    /**
     * Compare if two object is same, ignore <code>null</code> pointer
     * concern.
     *
     * @param thisObj is current object.
     * @param theobjt is the other object.
     * @return <code>true</code> if two object is both <code>null</code>
     * or <code>thisObj</code> is equals with expectedObj; <code>false</code>
     * for otherwise.
     */
    public static boolean equalsNullable(Object thisObj, Object theobjt) {
        // Two nulls are equal, and null never equals a non-null value; otherwise thisObj.equals
        // decides.
        return ((thisObj == null) && (theobjt == null)) ||
                ((thisObj != null) &&
                        (theobjt != null) &&
                        (thisObj.equals(theobjt)));
    }

    /**
     * Calculate hash code for an object, <code>0</code> for <code>null</code>.
     *
     * @param thisObj the object to be hashed.
     */
    public static int hashCodeNullable(Object thisObj) {
        // Null hashes to 0, which stays consistent with equalsNullable treating two nulls as
        // equal.
        int myCode = 0;
        if (thisObj != null) {
            myCode = thisObj.hashCode();
        }

        return myCode;
    }
}
