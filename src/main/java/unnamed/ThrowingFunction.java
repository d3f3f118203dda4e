package unnamed;

/**
 * 可能抛出异常的函数 (RxJava's Function, as ThrowingConsumer is its Consumer): maps a value, may throw.
 */
public interface ThrowingFunction<T, R> extends io.reactivex.functions.Function<T, R> {

    R apply(T t) throws Exception;
}
