/*
 * String predicate whose test calls a helper on IntentSanitizer.Builder; and, or and negate
 * combine it with other predicates through PredicateUtils.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentActionPredicate implements Predicate {
    @Override
    public Predicate and(Predicate other) {
        return PredicateUtils.and(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.not(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateUtils.or(this, other);
    }

    @Override
    public final boolean test(Object obj) {
        // Input is cast to String, so any other object type throws ClassCastException.
        return IntentSanitizer.Builder.j((String) obj);
    }
}
