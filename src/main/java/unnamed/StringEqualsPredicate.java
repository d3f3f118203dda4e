package unnamed;

import androidx.core.util.Predicate;

/**
 * Predicate that is true when its input equals expectedValue as a string. negate, and and or build
 * combined predicates through PredicateUtils.
 */
public final class StringEqualsPredicate implements Predicate {
    public final String expectedValue;

    public StringEqualsPredicate(String expectedValue) {
        this.expectedValue = expectedValue;
    }

    @Override
    public final boolean test(Object tValue) {
        // A null input gives false, and an input that is not a String throws ClassCastException.
        return this.expectedValue.equals((String) tValue);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.not(this);
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateUtils.and(this, other);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateUtils.or(this, other);
    }
}
