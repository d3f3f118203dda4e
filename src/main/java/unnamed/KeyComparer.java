package unnamed;

/**
 * Tells whether two keys count as the same.
 */
public interface KeyComparer<T1, T2> {
    boolean test(T1 first, T2 second) throws Exception;
}
