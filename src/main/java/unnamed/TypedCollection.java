/*
 * Abstract base joining Observable3, SubscribeObserver and an RxJava Disposable without adding
 * members.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
public abstract class TypedCollection<T> extends Observable3<T>
        implements SubscribeObserver<T>,
        Disposable {
}
