/*
 * Tests a component against a class name stored at construction, for use with androidx Predicate
 * filters. test casts its argument and hands it, with targetClassName, to
 * IntentSanitizer.Builder.m, while and, or and negate delegate to PredicateDefaults.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNamePredicate2 implements Predicate {

    public final String targetClassName;

    public ComponentNamePredicate2(String targetClassName) {
        this.targetClassName = targetClassName;
    }

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateDefaults.and(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateDefaults.negate(this);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateDefaults.or(this, predicate);
    }

    /**
     * Returns the result of applying this predicate to {@code component}.
     *
     * @param component the input component
     */
    @Override
    public final boolean test(Object component) {
        // An argument that is not a ComponentName fails the cast with ClassCastException.
        return IntentSanitizer.Builder.m(targetClassName, (ComponentName) component);
    }
}
