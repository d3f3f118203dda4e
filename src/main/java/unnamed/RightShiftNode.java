/*
 * Rule-set substitution, marked by '>', that handles the fractional part of a number.
 * transformDouble keeps only the fraction, so 3.25 becomes 0.25, and compose adds a parsed
 * fraction back to the base value; integer inputs map to 0. In grouped mode, formatting writes the
 * fraction digit by digit through the parent rule set and parsing reads the digits back one at a
 * time. Otherwise both defer to BaseMathFunction.
 */
package unnamed;

import java.text.ParsePosition;

public class RightShiftNode extends BaseMathFunction {
    static final char CHARACTER = '>';
    public final boolean grouped;
    public final boolean spaced;

    public RightShiftNode(int i, RuleSet ruleSet, String description) {
        super(i, ruleSet, description);
        // '>>' and '>>>' are grouped, as is any description when parent equals the given rule set,
        // and only '>>>' turns spacing off. Any other description makes the parent a fraction rule
        // set.
        if (description.equals(">>") || description.equals(">>>") || this.parent == ruleSet) {
            this.grouped = true;
            this.spaced = !description.equals(">>>");
        } else {
            this.grouped = false;
            this.spaced = true;
            this.parent.makeFractionRuleSet();
        }
    }

    @Override
    public long transformLong(long value) {
        return 0L;
    }

    @Override
    public double upperBound(double value) {
        return 0.0;
    }

    @Override
    public double transformDouble(double value) {
        return value - Math.floor(value);
    }

    @Override
    public double compose(double newValue, double oldValue) {
        return newValue + oldValue;
    }

    @Override
    public Number doParse(String text, ParsePosition parsePosition, double baseValue, double limit, boolean lenient, int i) {
        // Non-grouped parsing passes 0.0 as the limit instead of the limit it received.
        if (!this.grouped) {
            return super.doParse(text, parsePosition, baseValue, 0.0d, lenient, i);
        }
        // Starting at index 1 only lets the loop begin. Each pass resets the index to 0, so a pass
        // that consumes nothing ends the loop.
        ParsePosition digitPosition = new ParsePosition(1);
        com.ibm.icu.impl.number.f quantity = new DigitQuantity();
        int digitCount = 0;
        while (text.length() > 0 && digitPosition.getIndex() != 0) {
            digitPosition.setIndex(0);
            int digit = this.parent.parse(text, digitPosition, 10.0d, i).intValue();
            // When the rule set consumes nothing and parsing is lenient, the parent's decimal
            // format gets a try at the same text.
            if (lenient && digitPosition.getIndex() == 0) {
                Number number = this.parent.formatter.getDecimalFormat().parse(text, digitPosition);
                if (number != null) {
                    digit = number.intValue();
                }
            }
            if (digitPosition.getIndex() != 0) {
                quantity.B((byte) digit, 0, true);
                digitCount++;
                // The outer position advances by the characters consumed, plus each leading space
                // skipped after a digit.
                parsePosition.setIndex(parsePosition.getIndex() + digitPosition.getIndex());
                text = text.substring(digitPosition.getIndex());
                while (text.length() > 0 && text.charAt(0) == ' ') {
                    text = text.substring(1);
                    parsePosition.setIndex(parsePosition.getIndex() + 1);
                }
            }
        }
        quantity.r(-digitCount);
        return new Double(compose(quantity.b0(), baseValue));
    }

    @Override
    public void doFormat(double value, StringBuilder sb, int i, int i2) {
        if (!this.grouped) {
            super.doFormat(value, sb, i, i2);
            return;
        }
        com.ibm.icu.impl.number.f quantity = new DigitQuantity(value);
        quantity.n();
        boolean started = false;
        // The space and each digit are both placed at offset + i, so each pass lands in front of
        // the text written by earlier passes.
        for (int magnitude = quantity.q(); magnitude < 0; magnitude++) {
            // digits after the first are separated by a space when spacing is on
            if (started && this.spaced) {
                sb.insert(this.offset + i, ' ');
            }
            this.parent.format(quantity.p(magnitude), sb, this.offset + i, i2);
            started = true;
        }
    }

    @Override
    public char tokenChar() {
        return CHARACTER;
    }
}
