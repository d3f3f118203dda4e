/*
 * Scales a value by factor with rounding and passes the result to next for formatting, while
 * parsing reads a number through super.parse. In trailing mode, format writes one zero per missing
 * digit before the value, and parse counts those digits to place the result below 1.
 */
package unnamed;

import java.text.ParsePosition;

/**
 * Scales values by {@code factor}; a rule text ending in "<<" also handles leading zero positions.
 */
public class ScaledNumberFormat extends BaseMathFunction {

    public final boolean isTrailing;
    public final double factor;

    public ScaledNumberFormat(int precision, double scaleFactor, NumberValue next, String pluralRules) {
        // Only one '<' is stripped, so a rule ending in "<<" reaches the superclass ending in a
        // single '<'.
        super(precision, next, stripTrailingMarker(pluralRules));
        this.factor = scaleFactor;
        this.isTrailing = pluralRules.endsWith("<<");
    }

    public static String stripTrailingMarker(String pluralRules) {
        return pluralRules.endsWith("<<") ? pluralRules.substring(0, pluralRules.length() - 1) : pluralRules;
    }

    @Override
    public char getSymbol() {
        return '<';
    }

    /**
     * The argument is ignored; the upper bound is always factor.
     */
    @Override
    public double maxValue(double maxValue) {
        return factor;
    }

    @Override
    public double combineValues(double value, double divisor) {
        return value / divisor;
    }

    @Override
    public double abs(double absNumber) {
        // Example: factor 100 turns 0.456 into 46.
        return Math.round(absNumber * factor);
    }

    @Override
    public long absLong(long maxValue) {
        return Math.round(maxValue * factor);
    }

    @Override
    public Number parse(String text, ParsePosition position, double minNumber, double maxNumber, boolean strict, int level) {
        String usePluralRules = text;
        double useMinNumber = isTrailing ? 1.0 : minNumber;
        int shift = 0;

        if (isTrailing) {
            // Starting at index 1 makes the loop run at least once; each pass that next can read
            // moves position past the digit and any spaces and counts one shift, and the loop
            // stops when next reads nothing or the text runs out.
            ParsePosition tempPos = new ParsePosition(1);
            while (usePluralRules.length() > 0 && tempPos.getIndex() != 0) {
                tempPos.setIndex(0);
                next.parseNumber(usePluralRules, tempPos, 1.0, level).intValue();
                if (tempPos.getIndex() != 0) {
                    shift++;
                    position.setIndex(position.getIndex() + tempPos.getIndex());
                    usePluralRules = usePluralRules.substring(tempPos.getIndex());
                    while (usePluralRules.length() > 0 && usePluralRules.charAt(0) == ' ') {
                        usePluralRules = usePluralRules.substring(1);
                        position.setIndex(position.getIndex() + 1);
                    }
                }
            }
            // The consumed prefix is cut off and position reset, so super.parse starts at the
            // first unconsumed character.
            text = text.substring(position.getIndex());
            position.setIndex(0);
        }
        Number number = super.parse(text, position, useMinNumber, maxNumber, false, level);
        if (isTrailing) {
            long n = number.longValue();
            long d = 1;
            // d becomes the smallest power of ten above n, then gains a factor of ten per counted
            // shift; n 5 with shift 2 gives 5 / 1000 = 0.005.
            while (d <= n) {
                d *= 10;
            }
            while (shift > 0) {
                shift--;
                d *= 10;
            }
            number = new Double(((double) n) / d);
        }
        return number;
    }

    @Override
    public void format(double number, StringBuilder builder, int decimalPos, int leadingZeros) {
        number = abs(number);

        if (isTrailing && next != null) {
            long n = (long) number;
            int oldLength = builder.length();
            // Example: factor 1000 and value 5 pass the test at 50 and 500, so next formats 0
            // twice, each followed by a space, ahead of the value's own digits.
            for (n *= 10; n < factor; ) {
                builder.insert(decimalPos + prefixLength, ' ');
                next.formatLong(0, builder, decimalPos + prefixLength, leadingZeros);
                n *= 10;
            }
            // decimalPos moves past the inserted text so the value lands after the zeros.
            decimalPos += builder.length() - oldLength;
        }
        if (number == Math.floor(number) && next != null) {
            next.formatLong((long) number, builder, decimalPos + prefixLength, leadingZeros);
        } else if (next != null) {
            next.formatDouble(number, builder, decimalPos + prefixLength, leadingZeros);
        } else {
            builder.insert(decimalPos + prefixLength, formatter.format(number));
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality also requires the same factor and trailing mode.
        return super.equals(obj)
                && factor == ((ScaledNumberFormat) obj).factor
                && isTrailing == ((ScaledNumberFormat) obj).isTrailing;
    }

}
