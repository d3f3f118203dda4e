/*
 * Wraps a Predicate together with a Class and answers test by passing the stored type, the wrapped
 * predicate and the tested object to IntentSanitizer.Builder.p. The and, or and negate methods
 * build compound predicates through PredicateUtils with this instance as the first operand.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class TypedPredicate implements Predicate {

    public final Class<?> type;
    public final Predicate predicate;

    public TypedPredicate(Class<?> cls, Predicate predicate2) {
        type = cls;
        predicate = predicate2;
    }

    @Override
    public Predicate and(Predicate predicate2) {
        return PredicateUtils.and(this, predicate2);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.not(this);
    }

    @Override
    public Predicate or(Predicate predicate2) {
        return PredicateUtils.or(this, predicate2);
    }

    @Override
    public final boolean test(Object fragment) {
        return IntentSanitizer.Builder.p(type, predicate, fragment);
    }
}
