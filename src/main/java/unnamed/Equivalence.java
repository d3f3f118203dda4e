/*
 * Pairs an equality test with a hash function for values of type T.
 */
package unnamed;

public interface Equivalence<T> {
    boolean equivalent(T first, T second);

    int hashOf(T value);
}
