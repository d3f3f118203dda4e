/*
 * Condition item that passes when value lies in the inclusive range lowerBound to upperBound,
 * logging the comparison on every check; it always reports itself enabled.
 */
package unnamed;

//Checks that value is bounded by both the upper bound and lower bound.
public class LongIntervalCondition extends NamedItem {
    public final long value;
    public final long upperBound;
    public final long lowerBound;

    /**
     * Upper bound comes before lower; if lower exceeds upper, isChecked is always false.
     */
    public LongIntervalCondition(long value, long upperBound, long lowerBound) {
        this.value = value;
        this.upperBound = upperBound;
        this.lowerBound = lowerBound;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isChecked() {
        LogHelper.logMessage("广告", "platform", "LongIntervalCondition", String.format("%s %d <= %d <= %d ", getName(), lowerBound, value, upperBound));
        return value >= lowerBound && value <= upperBound;
    }
}
