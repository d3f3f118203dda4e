/*
 * Joins an RxJava SimpleQueue and Disposable in one type.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.SimpleQueue;
public interface CompositeSource<T> extends SimpleQueue<T>, Disposable {
}
