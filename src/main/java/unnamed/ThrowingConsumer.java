/*
 * Redeclares RxJava's Consumer.accept, so any implementation is also usable as a Consumer.
 */
package unnamed;

/**
 * 可能抛出异常的消费者
 */
public interface ThrowingConsumer<T> extends io.reactivex.functions.Consumer<T> {

    void accept(T t) throws Exception;
}
