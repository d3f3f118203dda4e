/*
 * Wraps a fixed string as an androidx Predicate over Uri values: test hands the string and the
 * cast Uri to IntentSanitizer.Builder.k, and and, or and negate build combined predicates through
 * PredicateUtils.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriPredicate implements Predicate {
    public final String expected;

    public UriPredicate(String str) {
        this.expected = str;
    }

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
    public final boolean test(Object obj) {
        // A non-null argument that is not a Uri fails the cast with ClassCastException.
        return IntentSanitizer.Builder.k(this.expected, (Uri) obj);
    }
}
