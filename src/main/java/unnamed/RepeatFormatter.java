/*
 * Renders a set of per-unit counts as text and leaves the wording of each piece to the
 * RequestHandler held in state. format clones the counts from a set RangeQuery and hands them to
 * formatRange. formatRange marks the units to show in a bitmask, may fold milliseconds into
 * seconds, and then writes the prefix, the units with their separators and delimiters, and the
 * suffix into one buffer. withPattern returns this formatter for an equal pattern, and otherwise a
 * new one whose handler comes from builder.resolve.
 */
package unnamed;

public class RepeatFormatter implements NumberBuilder {
    public RequestBuilder builder;
    public String pattern;
    public RequestHandler state;
    public RequestBuilder.Options options;

    public RepeatFormatter(RequestBuilder requestBuilder, String pattern, RequestHandler requestHandler, RequestBuilder.Options options) {
        this.builder = requestBuilder;
        this.pattern = pattern;
        this.state = requestHandler;
        this.options = options;
    }

    @Override
    public NumberBuilder withPattern(String pattern) {
        // this.pattern must not be null; a null argument compares unequal and so resolves a new
        // handler.
        if (this.pattern.equals(pattern)) {
            return this;
        }
        return new RepeatFormatter(this.builder, pattern, this.builder.resolve(pattern), this.options);
    }

    @Override
    public String format(RangeQuery rangeQuery) {
        // The clone keeps the in-place edits of formatRange from reaching the query; an unset
        // query throws instead.
        if (rangeQuery.isSet()) {
            return formatRange(rangeQuery.value, rangeQuery.reversed, rangeQuery.counts.clone());
        }
        throw new IllegalArgumentException("period is not set");
    }

    // Counts are stored offset by one; a stored value of 1 means zero.
    public final String formatRange(int value, boolean reversed, int[] counts) {
        // Bit i is set for each positive count: counts {0, 3, 1} give mask 0b110.
        int mask = 0;
        for (int index = 0; index < counts.length; index++) {
            if (counts[index] > 0) {
                mask |= 1 << index;
            }
        }
        // If the handler disallows empty units, stored 1s (zero) are cleared too, so {0, 3, 1}
        // keeps only bit 1. With nothing left, the method returns null instead of text.
        if (!this.state.allowsEmpty()) {
            int index = 0;
            int bit = 1;
            while (index < counts.length) {
                if ((mask & bit) != 0 && counts[index] == 1) {
                    mask &= ~bit;
                }
                index++;
                bit <<= 1;
            }
            if (mask == 0) {
                return null;
            }
        }
        boolean millisFolded;
        // Format type 1 always folds milliseconds into seconds, adding a zero seconds entry if
        // none is shown. Type 2 folds only when seconds are already shown, and other types keep
        // milliseconds.
        if (this.state.getFormatType() != 0) {
            byte millisIndex = CalendarUnit.MILLISECOND.index;
            if ((1 << millisIndex & mask) != 0) {
                byte secondIndex = CalendarUnit.SECOND.index;
                int secondBit = 1 << secondIndex;
                int millisBit = 1 << millisIndex;
                int formatType = this.state.getFormatType();
                if (formatType != 1) {
                    if (formatType != 2 || (secondBit & mask) == 0) {
                        millisFolded = false;
                    } else {
                        // This writes into the given counts array; format passes a copy.
                        counts[secondIndex] += (counts[millisIndex] - 1) / 1000;
                        mask &= ~millisBit;
                        millisFolded = true;
                    }
                } else {
                    if ((mask & secondBit) == 0) {
                        mask |= secondBit;
                        counts[secondIndex] = 1;
                    }
                    // Integer division drops leftover milliseconds: a stored 2501 (2500 ms) adds 2
                    // seconds and loses 500 ms.
                    counts[secondIndex] += (counts[millisIndex] - 1) / 1000;
                    mask &= ~millisBit;
                    millisFolded = true;
                }
            } else {
                millisFolded = false;
            }
        } else {
            millisFolded = false;
        }
        // first is the lowest set bit and last the highest. An empty mask leaves first past last,
        // so only the prefix and suffix are written.
        int last = counts.length - 1;
        int first;
        for (first = 0; first < counts.length && (1 << first & mask) == 0; first++) {
        }
        for (; last > first && (1 << last & mask) == 0; last--) {
        }
        int scan = first;
        boolean allZero;
        while (true) {
            if (scan > last) {
                allZero = true;
                break;
            }
            if ((1 << scan & mask) != 0 && counts[scan] > 1) {
                allZero = false;
                break;
            }
            scan++;
        }
        StringBuffer stringBuffer = new StringBuffer();
        RequestBuilder.Options currentOptions = this.options;
        if (!currentOptions.cacheEnabled || allZero) {
            value = 0;
        }
        int direction;
        // direction is 1, or 2 when reversed, only if logEnabled is set and some shown count is
        // non-zero; otherwise it is 0. The prefix and the suffix both get this same value and
        // direction.
        if (currentOptions.logEnabled && !allZero) {
            if (reversed) {
                direction = 2;
            } else {
                direction = 1;
            }
        } else {
            direction = 0;
        }
        boolean separated = this.state.appendPrefix(value, direction, stringBuffer);
        boolean multiple = first != last;
        boolean hasLevel = this.options.level != 0;
        int unitIndex = first;
        boolean skipped = false;
        boolean startGroup = true;
        while (unitIndex <= last) {
            int next;
            if (skipped) {
                this.state.appendDelimiter(stringBuffer);
                next = unitIndex;
                startGroup = true;
                skipped = false;
            } else {
                next = unitIndex;
            }
            // Moves next to the following shown unit. Passing a hidden unit sets skipped, so the
            // next pass starts with a delimiter and a new group; with mask bits 1 and 3 and unit 2
            // hidden, unit 3 gets a delimiter.
            while (true) {
                next++;
                if (next >= last || (1 << next & mask) != 0) {
                    break;
                }
                skipped = true;
            }
            CalendarUnit calendarUnit = CalendarUnit.VALUES[unitIndex];
            int count = counts[unitIndex] - 1;
            RequestBuilder.Options unitOptions = this.options;
            byte policy = unitOptions.policy;
            // Only the last unit gets the configured policy, or 5 when milliseconds were folded;
            // earlier units get 0. A true result from appendUnit also forces a delimiter before
            // the next unit.
            byte unitPolicy = unitIndex == last ? millisFolded ? (byte) 5 : policy : (byte) 0;
            boolean isLast = unitIndex == last;
            skipped |= this.state.appendUnit(calendarUnit, count, unitPolicy, unitOptions.mode, hasLevel, separated, multiple, isLast, startGroup, stringBuffer);
            byte level = this.options.level;
            // A separator is written only between units and only when level is non-zero, and its
            // result becomes separated for the next unit.
            if (level != 0 && next <= last) {
                boolean atFirst = unitIndex == first;
                boolean atLast = next == last;
                boolean full = level == 2;
                separated = this.state.appendSeparator(calendarUnit, full, atFirst, atLast, stringBuffer);
            } else {
                separated = false;
            }
            unitIndex = next;
            startGroup = false;
        }
        this.state.appendSuffix(value, direction, stringBuffer);
        return stringBuffer.toString();
    }
}
