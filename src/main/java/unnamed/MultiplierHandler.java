/*
 * Forwards a FormatState's multiplier to the wrapped AffixPatternProvider when handle runs. If the
 * state has no multiplier, the listener is not called.
 */
package unnamed;

/** Passes the state's multiplier, if present, to the wrapped listener. */
public class MultiplierHandler extends NoOpFilter {

    public final AffixPatternProvider listener;

    public MultiplierHandler(AffixPatternProvider listener) {
        this.listener = listener;
    }

    @Override
    public void handle(FormatState fr) {
        Multiplier multiplier = fr.multiplier;
        if (multiplier != null) {
            listener.setMultiplier(multiplier);
        }
    }

    @Override
    public String toString() {
        return "<MultiplierHandler " + listener + ">";
    }
}
