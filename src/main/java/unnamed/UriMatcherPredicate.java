/*
 * Adapts a UriMatcher to the androidx Predicate interface. test casts its argument to Uri and
 * passes it with the matcher to UriMatcherCompat.a, while negate, and and or delegate to
 * PredicateDefaults.
 */
package unnamed;

import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

/**
 * Adapts a {@link UriMatcher} as a {@link Predicate}.
 */
public final class UriMatcherPredicate implements Predicate {
    public final UriMatcher uriMatcher;

    public UriMatcherPredicate(UriMatcher uriMatcher) {
        this.uriMatcher = uriMatcher;
    }

    @Override
    public final boolean test(Object uri) {
        // A non-Uri argument throws ClassCastException here.
        return UriMatcherCompat.a(uriMatcher, (Uri) uri);
    }

    @Override
    public Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateDefaults.and(this, other);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateDefaults.or(this, other);
    }
}
