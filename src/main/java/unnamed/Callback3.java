/*
 * Callback that feeds values of type T into an RxJava emitter and may throw.
 */
package unnamed;
import io.reactivex.Emitter;

public interface Callback3<T> {
    void subscribe(Emitter<T> emitter) throws Exception;
}
