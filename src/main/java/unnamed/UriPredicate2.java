/*
 * Predicate that casts each argument to Uri and returns the result of IntentSanitizer.Builder.i,
 * so any input that is not a Uri throws ClassCastException. and, negate and or delegate to
 * PredicateUtils with this predicate as the first operand.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriPredicate2 implements Predicate {
    @Override // androidx.core.util.Predicate
    public final boolean test(Object o) {
        return IntentSanitizer.Builder.i((Uri) o);
    }

    @Override // androidx.core.util.Predicate
    public Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override // androidx.core.util.Predicate
    public Predicate negate() {
        return PredicateUtils.negate(this);
    }

    @Override // androidx.core.util.Predicate
    public Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }
}
