package unnamed;

import androidx.core.util.Predicate;

/**
 * A predicate that passes both operands to PredicateUtils.testOr. and, or and negate wrap this whole instance in further PredicateUtils combinations.
 */
public final class OrPredicate<T> implements Predicate<T> {
    public final Predicate<? super T> first;
    public final Predicate<? super T> second;

    public OrPredicate(Predicate<? super T> first, Predicate<? super T> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean test(T t) {
        return PredicateUtils.testOr(first, second, t);
    }

    @Override
    public Predicate<T> and(Predicate<? super T> other) {
        return PredicateUtils.and(this, other);
    }

    @Override
    public Predicate<T> or(Predicate<? super T> other) {
        return PredicateUtils.or(this, other);
    }

    @Override
    public Predicate<T> negate() {
        return PredicateUtils.not(this);
    }
}
