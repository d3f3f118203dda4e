/*
 * Predicate over a Uri that holds one string and delegates each test to IntentSanitizer.Builder.c.
 * and, or and negate are built through PredicateUtils.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * IntentSanitizer - Uri过滤器
 *
 */
public final /* synthetic */ class UriAllowPredicate implements Predicate {
    public final /* synthetic */ String allowedValue;

    @Override
    public /* synthetic */ Predicate and(Predicate predicate) {
        return PredicateUtils.and(this, predicate);
    }

    @Override
    public /* synthetic */ Predicate negate() {
        return PredicateUtils.not(this);
    }

    @Override
    public /* synthetic */ Predicate or(Predicate predicate) {
        return PredicateUtils.or(this, predicate);
    }

    public /* synthetic */ UriAllowPredicate(String allowedValue) {
        this.allowedValue = allowedValue;
    }

    @Override
    public final boolean test(Object obj) {
        // Input that is not a Uri throws ClassCastException. The result is exactly what Builder.c
        // returns for the stored string and the Uri.
        return IntentSanitizer.Builder.c(allowedValue, (Uri) obj);
    }
}
