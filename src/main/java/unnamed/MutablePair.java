package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.Pair;

/**
 * Container to ease passing around a tuple of two objects. equals() returns true if the other
 * object is a {@link Pair} or a MutablePair and equals() is true on each of the contained
 * objects.
 *
 * @param <T> the type of both contained objects
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MutablePair<T> {

    @Nullable
    public T first;

    @Nullable
    public T second;

    /**
     * The fields are mutable, so changing them after the pair is used as a hash key changes its
     * hashCode.
     */
    public void set(T first, T second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the other object to compare against
     * @return true if both Pairs have equal first and second values
     */
    @Override
    public boolean equals(Object o) {
        // Only androidx Pair and MutablePair instances can compare equal.
        if (o instanceof MutablePair) {
            MutablePair<?> m = (MutablePair<?>) o;
            return objectEquals(m.first, first) && objectEquals(m.second, second);
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?,?> p = (Pair<?,?>) o;
        return objectEquals(p.first, first) && objectEquals(p.second, second);
    }

    /**
     * Two nulls are equal. A null and a non-null value are not.
     */
    public static boolean objectEquals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return the hashed Pair
     */
    @Override
    public int hashCode() {
        // Null counts as 0. XOR makes (a, b) and (b, a) hash alike.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    /**
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
