package unnamed;

import androidx.core.util.Predicate;

/**
 * A predicate that passes its operand to PredicateUtils.testNot. and, or and negate wrap this whole instance in further PredicateUtils combinations.
 */
public final class NotPredicate<T> implements Predicate<T> {
    public final Predicate<? super T> predicate;

    public NotPredicate(Predicate<? super T> predicate) {
        this.predicate = predicate;
    }

    @Override
    public boolean test(T t) {
        return PredicateUtils.testNot(predicate, t);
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
