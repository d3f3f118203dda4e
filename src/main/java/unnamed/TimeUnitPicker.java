/*
 * Expresses a duration in the first calendar unit that is enabled in the node's flags and that the
 * duration reaches.
 */
package unnamed;

public class TimeUnitPicker extends AbstractTimeResolver {
    public TimeUnitPicker(DurationBuilder.BuilderState node) {
        super(node);
    }

    @Override
    public RangeQuery lookupValue(long timeMillis, long resetPoint, boolean inclusive) {
        short unitsBitmap = this.node.getFlags();
        for (int i = 0; i < CalendarUnit.VALUES.length; i++) {
            // Bit i of the flags enables CalendarUnit.VALUES[i]. Units are tried in VALUES order,
            // and the first enabled unit no longer than timeMillis is used. Example: if that
            // unit's length is 3600000 ms and timeMillis is 5400000, the value is 1.5.
            if ((1 << i & unitsBitmap) != 0) {
                CalendarUnit unit = CalendarUnit.VALUES[i];
                long unitMillis = getUnitMillis(unit);
                if (timeMillis >= unitMillis) {
                    return RangeQuery.of((float) (((double) timeMillis) / ((double) unitMillis)), unit).withInclusive(inclusive);
                }
            }
        }
        // Returned when no enabled unit is short enough, or when no flag bit is set.
        return null;
    }

    public static TimeUnitPicker createResolver(DurationBuilder.BuilderState node) {
        // A null node gives a null resolver instead of an object.
        return node == null ? null : new TimeUnitPicker(node);
    }

    @Override
    public QueryBuilder withNode(DurationBuilder.BuilderState node) {
        return createResolver(node);
    }
}
