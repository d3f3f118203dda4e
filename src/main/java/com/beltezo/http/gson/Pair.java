package com.beltezo.http.gson;

/**
 * A simple immutable pair of two objects.
 */
class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Compares two possibly-null objects. Returns true if the two
     * objects are the same object (or are both null) or if they have
     * equivalent, non-null values.
     */
    public static boolean objectsEqual(Object a, Object b) {
        // Two nulls are equal, and a null never equals a non-null.
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public boolean equals(Object o) {
        // Any Pair matches regardless of type arguments; only the components decide.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> p = (Pair) o;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR makes swapped pairs such as (a, b) and (b, a) hash alike. equals still tells them
        // apart.
        return (first == null ? 0 : first.hashCode())
                ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }

}
