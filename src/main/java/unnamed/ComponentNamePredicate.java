/*
 * Predicate over ComponentName whose test delegates entirely to IntentSanitizer.Builder.d; and, or
 * and negate are built by PredicateUtils from this instance.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNamePredicate implements Predicate<ComponentName> {
    @Override
    public final boolean test(ComponentName obj) {
        return IntentSanitizer.Builder.d(obj);
    }


    @Override
    public Predicate<ComponentName> and(Predicate other) {
        return PredicateUtils.and(this, other);
    }

    @Override
    public Predicate<ComponentName> negate() {
        return PredicateUtils.not(this);
    }

    @Override
    public Predicate<ComponentName> or(Predicate other) {
        return PredicateUtils.or(this, other);
    }
}
