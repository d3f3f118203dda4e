/*
 * A Uri predicate whose test passes the stored scheme string and the Uri to
 * IntentSanitizer.Builder.n and returns its result. and, or and negate build composite predicates
 * through PredicateUtils.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriAllowPredicate2 implements Predicate<Uri> {
    public final String scheme;

    public UriAllowPredicate2(String action) {
        scheme = action;
    }

    @NonNull
    @Override
    public Predicate<Uri> and(@NonNull Predicate<? super Uri> predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @NonNull
    @Override
    public Predicate<Uri> negate() {
        return PredicateUtils.not(this);
    }

    @NonNull
    @Override
    public Predicate<Uri> or(@NonNull Predicate<? super Uri> predicate) {
        return PredicateUtils.or(this, predicate);
    }

    @Override
    public final boolean test(Uri uri) {
        return IntentSanitizer.Builder.n(this.scheme, uri);
    }
}
