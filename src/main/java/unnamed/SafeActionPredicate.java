/*
 * Predicate over intent action strings: test casts its argument to String and passes it to
 * IntentSanitizer.Builder.h, while and, negate and or build composites through PredicateUtils.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class SafeActionPredicate implements Predicate {
    @Override
    public Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.not(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }

    @Override
    public final boolean test(Object action) {
        // An argument that is not a String fails the cast with ClassCastException.
        return IntentSanitizer.Builder.h((String) action);
    }
}
