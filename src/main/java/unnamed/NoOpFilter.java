/*
 * Abstract matcher whose two accept methods reject every input, whatever its value or format
 * state, unless a subclass overrides them.
 */
package unnamed;

public abstract class NoOpFilter implements NumberMatcher {
    @Override
    public boolean accept(final CodePointCursor value) {
        return false;
    }

    @Override
    public boolean acceptWith(final CodePointCursor value,
                              final FormatState state) {
        return false;
    }
}
