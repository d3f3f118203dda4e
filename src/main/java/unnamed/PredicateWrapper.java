package unnamed;

import androidx.core.util.Predicate;

/**
 * A predicate true for values equal to the target it was built with (PredicateUtils.areEqual). and, or and negate
 * wrap this whole instance in further PredicateUtils combinations.
 */
public final class PredicateWrapper<T> implements Predicate<T> {
    public final Object target;

    public PredicateWrapper(Object target) {
        this.target = target;
    }

    @Override
    public boolean test(T t) {
        return PredicateUtils.areEqual(target, t);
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
