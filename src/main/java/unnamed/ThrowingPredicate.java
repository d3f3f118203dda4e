package unnamed;

/**
 * Represents a predicate (boolean-valued function) of one argument.
 *
 */
public interface ThrowingPredicate<T> extends io.reactivex.functions.Predicate<T> {

    /**
     * Evaluates this predicate on the given argument.
     *
     * @param t the input argument
     * @return {@code true} if the input argument matches the predicate,
     * otherwise {@code false}
     */
    boolean test(T t) throws Exception;
}
