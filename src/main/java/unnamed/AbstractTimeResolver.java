/*
 * Turns a signed number into a RangeQuery by trying three sources in turn: the held builder
 * state's boundary result, then the subclass lookup, then one effective unit of that state.
 * withName keeps the same resolver unless applying the pattern yields a different state object.
 */
package unnamed;

public abstract class AbstractTimeResolver implements QueryBuilder {
    public DurationBuilder.BuilderState node;

    public abstract RangeQuery lookupValue(long value, long leaf, boolean isNegative);

    public abstract QueryBuilder withNode(DurationBuilder.BuilderState node);

    public AbstractTimeResolver(DurationBuilder.BuilderState node) {
        this.node = node;
    }

    @Override
    public QueryBuilder withName(String name) {
        DurationBuilder.BuilderState patternState = this.node.applyPattern(name);
        // Compared by identity, so a new resolver is built only when applyPattern returns a
        // different instance.
        return patternState != this.node ? withNode(patternState) : this;
    }

    @Override
    public RangeQuery between(long branch, long leaf) {
        boolean isNegative = branch < 0;
        // The sign is split off so both lookups see the magnitude, e.g. -5 becomes 5 with
        // isNegative true.
        long absolute = isNegative ? -branch : branch;
        RangeQuery boundary = this.node.computeBoundary(absolute, isNegative);
        if (boundary != null) {
            return boundary;
        }
        RangeQuery lookedUp = lookupValue(absolute, leaf, isNegative);
        // Fall back to a single unit of the node's effective unit
        return lookedUp != null ? lookedUp : RangeQuery.create(1.0f, this.node.getEffectiveUnit()).withNegative(isNegative);
    }

    public long getTimeValue(CalendarUnit calendarUnit) {
        return DurationBuilder.getUnitMillis(calendarUnit);
    }
}
