/*
 * Holds mutable state for turning text read through a CodePointCursor into a Number: a Multiplier
 * value, a position, a bit-flag word and three affix strings. toNumber checks the flags before it
 * reads the value. POSITION_COMPARATOR and isGreaterThan rank states by position, and reset and
 * copyFrom let one object be reused or copied from another.
 */
package unnamed;

import java.util.Comparator;

public class FormatState {
    /**
     * Orders by position alone, ascending, so a state with a larger position sorts later.
     */
    public static final Comparator<FormatState> POSITION_COMPARATOR = new Comparator<FormatState>()
    {
        public int compare(FormatState leftState, FormatState rightState)
        {
            return leftState.position - rightState.position;
        }
    };

    public Multiplier value;

    public int position;

    public int flags;

    public String prefix;

    public String suffix;

    public String affix;

    public FormatState()
    {
        reset();
    }

    public void reset()
    {
        value = null;
        position = 0;
        flags = 0;
        prefix = null;
        suffix = null;
        affix = null;
    }

    public void copyFrom(FormatState other)
    {
        // The copy takes the result of g() on the other state's value rather than the same
        // reference; a null value stays null.
        value = (other.value == null ? null : (Multiplier)other.value.g());

        position = other.position;
        flags = other.flags;
        prefix = other.prefix;
        suffix = other.suffix;
        affix = other.affix;
    }

    /**
     * The checks run in a fixed order. Flag 0x40 yields NaN even when 0x80 is also set, then 0x80
     * yields an infinity whose sign comes from bit 0x1, and only after that is value read. So
     * value must be non-null unless one of those two flags is set. Behavior bit 0x10 suppresses
     * the negative-zero result, and bit 0x1000 forces the i() path.
     */
    public Number toNumber(int behavior)
    {
        boolean isInfinity = ((this.flags & 0x80) != 0);

        boolean noNumeric = ((this.flags & 0x40) != 0);
        boolean integerOnly = ((behavior & 0x1000) != 0);
        boolean ignoreSign = (behavior & 0x10) != 0;
        if (noNumeric)
        {
            double value = (0.0D / 0.0D);

            return Double.valueOf(value);
        }
        if (isInfinity)
        {
            boolean isNegative = ((this.flags & 0x1) != 0);

            if (isNegative) {
                return Double.valueOf(Double.NEGATIVE_INFINITY);
            }
            return Double.valueOf(Double.POSITIVE_INFINITY);
        }
        // Returns -0.0 as a Double only when both value checks pass and the sign is not ignored.
        if ((this.value.c()) && (this.value.isNegative()) && (!ignoreSign))
        {
            double value = -(0.0D);

            return Double.valueOf(value);
        }
        if ((this.value.I()) && (!integerOnly)) {
            return this.value.d(false);
        }
        return this.value.i();
    }

    public boolean isGreaterThan(FormatState other)
    {
        return POSITION_COMPARATOR.compare(this, other) > 0;
    }

    public void negateIfNeeded()
    {
        // Leaves value untouched when it is null or bit 0x1 is clear.
        if ((this.value != null) && ((this.flags & 0x1) != 0)) {
            this.value.negate();
        }
    }

    public boolean isSet()
    {
        // True when a value is present or either of the two flags that toNumber checks first is
        // set.
        return (this.value != null) || ((this.flags & 0x40) != 0) || ((this.flags & 0x80) != 0);
    }

    public void setPositionFrom(CodePointCursor stringSegment)
    {
        this.position = stringSegment.getStart();
    }

    public boolean hasDigits()
    {
        // Needs both a position past the start and bit 0x100 clear, so a state at position 0 never
        // counts.
        return (this.position > 0) && ((this.flags & 0x100) == 0);
    }
}
