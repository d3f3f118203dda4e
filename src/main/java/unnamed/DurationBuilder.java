/*
 * Builds a frozen BuilderState from parsed pattern settings and hands it to TimeUnitPicker.
 * withPattern has the shared RequestFactory parse the pattern and copies its reversed, locked and
 * mode values into the state; build freezes the state, or yields null when its effective flags are
 * zero. A frozen state is copied before any change, so patterns applied after build leave the
 * built state untouched.
 */
package unnamed;

import java.util.TimeZone;

public class DurationBuilder implements ZoneRuleBuilder {
    public RequestFactory config;
    public BuilderState builder;

    public DurationBuilder(RequestFactory config) {
        this.config = config;
        this.builder = new BuilderState();
    }

    public static long getUnitMillis(CalendarUnit unit) {
        return CalendarUnit.MILLIS[unit.index];
    }

    @Override
    public ZoneRuleBuilder withPattern(String pattern) {
        builder = builder.applyPattern(pattern);
        return this;
    }

    /**
     * The zone is ignored and the builder returned as is.
     */
    @Override
    public ZoneRuleBuilder withTimeZone(TimeZone zone) {
        return this;
    }

    @Override
    public QueryBuilder build() {
        return TimeUnitPicker.create(resolveState());
    }

    public final BuilderState resolveState() {
        if (builder.getFlags() == 0) {
            return null;
        }
        return builder.freeze();
    }

    /**
     * Inner rather than static because applyPattern reads the outer config.
     */
    public class BuilderState {
        public short flags = 255;
        public CalendarUnit startUnit = CalendarUnit.YEAR;
        public CalendarUnit endUnit = CalendarUnit.MILLISECOND;
        public int minMillis;
        public int maxMillis;
        public boolean reversed = true;
        public boolean locked;
        public boolean frozen;
        public boolean enabled = true;

        /**
         * minMillis and maxMillis are thousandths: value is scaled by 1000 before comparing and
         * the query gets the bound divided by 1000. With minMillis 1500 and a start unit whose
         * MILLIS entry is 1000, value 2000 gives 2,000,000 > 1,500,000 and a minimum of 1.5 of
         * that unit. A zero bound skips its check; null means neither applies.
         */
        public RangeQuery computeBoundary(long value, boolean inclusive) {
            if (minMillis > 0) {
                long startUnitMillis = getUnitMillis(startUnit);
                if (value * 1000 > minMillis * startUnitMillis) {
                    return RangeQuery.ofMinimum(((float) minMillis) / 1000, startUnit).withInclusive(inclusive);
                }
            }
            if (maxMillis > 0) {
                CalendarUnit nextUnit = getEffectiveUnit();
                long nextUnitMillis = getUnitMillis(nextUnit);
                long nextMaxMillis = maxMillis;
                // When the effective unit differs from endUnit, maxMillis is rescaled from endUnit
                // to that unit, but never below 1000.
                if (nextUnit != endUnit) {
                    nextMaxMillis = Math.max(1000, maxMillis * getUnitMillis(endUnit)
                            / nextUnitMillis);
                }
                if (value * 1000 < nextUnitMillis * nextMaxMillis) {
                    return RangeQuery.ofMaximum(((float) nextMaxMillis) / 1000, nextUnit).withInclusive(inclusive);
                }
            }
            return null;
        }

        public BuilderState copy() {
            BuilderState builder = new BuilderState();
            builder.frozen = frozen;
            builder.flags = flags;
            builder.startUnit = startUnit;
            builder.endUnit = endUnit;
            builder.minMillis = minMillis;
            builder.maxMillis = maxMillis;
            builder.reversed = reversed;
            builder.locked = locked;
            builder.enabled = enabled;
            return builder;
        }

        /**
         * Disabled states hide the MILLISECOND bit, so one with only that bit set reports 0 and
         * resolveState returns null.
         */
        public short getFlags() {
            if (enabled) {
                return flags;
            }
            return (short) (flags & (~(1 << CalendarUnit.MILLISECOND.index)));
        }

        /**
         * The loop decrements before testing, so scanning starts at VALUES.length - 2 and returns
         * the set flag bit with the highest index below the last, or SECOND when none is set.
         */
        public CalendarUnit getEffectiveUnit() {
            if (!enabled && endUnit == CalendarUnit.MILLISECOND) {
                for (int i = CalendarUnit.VALUES.length - 1; --i >= 0; ) {
                    if ((flags & (1 << i)) != 0) {
                        return CalendarUnit.VALUES[i];
                    }
                }
                return CalendarUnit.SECOND;
            }
            return endUnit;
        }

        /**
         * These with methods return this when nothing changes, change in place while unfrozen and
         * change a copy once frozen, so callers must keep the returned state.
         */
        public BuilderState withEnabled(boolean enabled) {
            if (this.enabled == enabled) {
                return this;
            }
            BuilderState builder = frozen ? copy() : this;
            builder.enabled = enabled;
            return builder;
        }

        public BuilderState withReversed(boolean reversed) {
            if (this.reversed == reversed) {
                return this;
            }
            BuilderState builder = frozen ? copy() : this;
            builder.reversed = reversed;
            return builder;
        }

        public BuilderState withLocked(boolean locked) {
            if (this.locked == locked) {
                return this;
            }
            BuilderState builder = frozen ? copy() : this;
            builder.locked = locked;
            return builder;
        }

        public BuilderState freeze() {
            frozen = true;
            return this;
        }

        public BuilderState applyPattern(String pattern) {
            RequestHandler descriptor = config.parse(pattern);
            // Mode 1 disables the state; any other mode enables it.
            return withReversed(descriptor.isReversed()).withLocked(descriptor.isLocked())
                    .withEnabled(descriptor.getMode() != 1);
        }
    }
}
