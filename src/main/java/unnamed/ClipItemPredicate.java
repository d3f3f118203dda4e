package unnamed;

import android.content.ClipData;

import androidx.core.util.Predicate;

/**
 * Adapts a {@link java.util.function.Predicate} over clip items to an androidx {@link Predicate}.
 */
public final class ClipItemPredicate implements Predicate {

    public final java.util.function.Predicate delegate;

    public ClipItemPredicate(java.util.function.Predicate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean test(Object o) {
        // The cast means any argument that isn't a ClipData.Item throws ClassCastException.
        return delegate.test((ClipData.Item) o);
    }

    @Override
    public Predicate and(Predicate other) {
        // Combinators go through PredicateUtils with this adapter as the left operand.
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
}
