package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Low-level support for formatting float.
 */
public class NumberFormatter {

    /**
     * Number of digits after decimal point. A negative value means the caller's default is used.
     */
    public int precision = Integer.MIN_VALUE;

    /**
     * Characters written at the very end of the target array.
     */
    public char[] positivePrefix = new char[0];

    /**
     * Characters written right before the formatted number.
     */
    public char[] positiveSuffix = new char[0];

    /**
     * Symbol for decimal point, e.g. ".".
     */
    public char decimalSeparator = '.';

    /**
     * Get prefix string for positive number.
     *
     * <p>This getter does not return defensive copy, and returned array should not be modified.
     */
    public char[] getPrefix() {
        return positivePrefix;
    }

    /**
     * Write prefix at the end of the char array.
     */
    public void writePrefix(final char[] chars) {
        // Output is right-aligned in the target as [unused][suffix][number][prefix], and the
        // prefix occupies the last positivePrefix.length chars.
        if (positivePrefix.length > 0) {
            System.arraycopy(positivePrefix, 0, chars,
                    chars.length - positivePrefix.length, positivePrefix.length);
        }
    }

    /**
     * Get suffix string for positive number.
     *
     * <p>This getter does not return defensive copy, and returned array should not be modified.
     */
    public char[] getSuffix() {
        return positiveSuffix;
    }

    /**
     * Write suffix into char array, right before the formatted number of the given length.
     */
    public void writeSuffix(final char[] chars, int length) {
        if (positiveSuffix.length > 0) {
            // For target length 10, a 1-char prefix, a 1-char suffix and a 3-char number, the
            // suffix goes at 10-3-1-1 = 5. The target must hold all three parts, since a negative
            // offset makes arraycopy throw.
            System.arraycopy(
                    positiveSuffix, 0, chars,
                    chars.length - length - positivePrefix.length - positiveSuffix.length,
                    positiveSuffix.length);
        }
    }

    /**
     * Initialize {@link #decimalSeparator} field, e.g. '.' in some countries, and ',' in others.
     */
    public void initDecimalSeparator() {
        NumberFormat nf = NumberFormat.getInstance();
        if (nf instanceof DecimalFormat) {
            DecimalFormatSymbols dfs = ((DecimalFormat) nf).getDecimalFormatSymbols();
            // Uses the default locale at call time. If the format is not a DecimalFormat, the
            // separator stays '.'.
            decimalSeparator = dfs.getDecimalSeparator();
        }
    }

    /**
     * Resolve precision for float formatting.
     *
     * @param defaultPrecision default precision if no user-defined precision {@link #precision}
     * @return number of digits after decimal point
     */
    public int resolvePrecision(int defaultPrecision) {
        // The default MIN_VALUE is negative, so defaultPrecision applies until precision is set. A
        // precision of 0 is honored.
        return precision >= 0 ? precision : defaultPrecision;
    }

    /**
     * Format float value into target array, ending before the prefix.
     *
     * @param target target array
     * @param value value to format
     * @param pre precision
     * @return length of written content
     */
    public int formatIntegerPart(final char[] target, float value, int pre) {
        // The number ends at target.length - positivePrefix.length, leaving room for the prefix on
        // the right.
        return FloatWriter.write(target, value, target.length - positivePrefix.length, pre, decimalSeparator);
    }

    /** Format float value. */
    public int formatFloat(final char[] target, float value, int pre) {
        final int length;
        // The number is written first, because the suffix position depends on its length.
        length = formatIntegerPart(target, value, resolvePrecision(pre));
        writePrefix(target);
        writeSuffix(target, length);
        // Returns number + suffix + prefix length, so the result occupies the last that many chars
        // of target. In the example above, that is 5.
        return length + getSuffix().length + getPrefix().length;
    }

    /** Format with {@code fill} characters directly. */
    public int formatWithFill(final char[] target, float value, final char[] fill) {
        // With fill, the value and precision do not affect the output.
        return formatValue(target, value, 0, fill);
    }


    public int formatValue(char[] target, float value, int pre, char[] fill) {
        int length;
        // A null fill formats the value with the prefix and suffix. A non-null fill writes no
        // prefix or suffix.
        if (fill != null) {
            // copy the given characters, cut to the target length
            length = fill.length;
            // A fill longer than the target is cut to its first target.length chars; for example,
            // 12 chars into a target of 10 copies the first 10.
            if (length > target.length) {
                length = target.length;
            }
            System.arraycopy(fill, 0, target, target.length - length, length);
        } else {
            length = formatIntegerPart(target, value, resolvePrecision(pre));
            writePrefix(target);
            writeSuffix(target, length);
            length += getSuffix().length + getPrefix().length;
        }
        return length;
    }
}
