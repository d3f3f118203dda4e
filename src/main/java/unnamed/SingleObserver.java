/*
 * Callbacks for an observed source: its Disposable handle, a value, an error, or completion.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
public interface SingleObserver<T> {
    void onSubscribe(Disposable d);

    void onSuccess(T t);

    void onError(Throwable e);

    void onComplete();

}
