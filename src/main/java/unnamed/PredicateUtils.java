/*
 * Static helpers for androidx Predicate objects. and, or, not and isEqualTo return predicate
 * objects, while testAnd, testOr and testNot evaluate a combination on one value directly. testAnd
 * and testOr short-circuit, so the second predicate runs only when the first does not decide the
 * result.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

public final class PredicateUtils {

    public static boolean testAnd(Predicate p1, Predicate p2, Object obj) {
        return p1.test(obj) && p2.test(obj);
    }

    @SuppressLint("MissingNullability")
    public static Predicate and(Predicate predicate, @SuppressLint("MissingNullability") Predicate other) {
        // Only other is null-checked here; predicate is handed to ComposedPredicate as given.
        Objects.requireNonNull(other);
        return new ComposedPredicate(predicate, other);
    }

    public static boolean testOr(Predicate p1, Predicate p2, Object obj) {
        return p1.test(obj) || p2.test(obj);
    }

    @SuppressLint("MissingNullability")
    public static Predicate or(Predicate predicate, @SuppressLint("MissingNullability") Predicate other) {
        Objects.requireNonNull(other);
        return new OrPredicate(predicate, other);
    }

    public static boolean testNot(Predicate predicate, Object obj) {
        return !predicate.test(obj);
    }

    @SuppressLint("MissingNullability")
    public static Predicate not(Predicate predicate) {
        return new NotPredicate(predicate);
    }

    /**
     * A null argument selects IsNullPredicate instead of PredicateWrapper.
     */
    @SuppressLint("MissingNullability")
    public static <T> Predicate<T> isEqualTo(@SuppressLint("MissingNullability") Object obj) {
        return null == obj ? new IsNullPredicate() : new PredicateWrapper(obj);
    }

    public static boolean isNull(Object obj) {
        return Objects.isNull(obj);
    }

    public static boolean areEqual(Object a, Object b) {
        // a must be non-null because equals is called on it; b may be null.
        return a.equals(b);
    }

    @SuppressLint("MissingNullability")
    public static <T> Predicate<T> negate(@SuppressLint("MissingNullability") Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // Delegates to Predicate's own negate, and the cast narrows the result to Predicate<T>.
        return (Predicate<T>) predicate.negate();
    }
}
