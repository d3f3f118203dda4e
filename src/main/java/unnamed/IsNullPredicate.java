package unnamed;

import androidx.core.util.Predicate;

public final class IsNullPredicate implements Predicate {
    /**
     * and, or and negate combine through PredicateUtils, with this predicate as the first operand.
     */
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
    public final boolean test(Object t) {
        return PredicateUtils.isNull(t);
    }
}
