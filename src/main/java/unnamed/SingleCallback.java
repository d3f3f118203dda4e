/*
 * Callback contract for a single-result asynchronous operation: a subscription handle, then one
 * success value or an error.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
public interface SingleCallback<T> {
    void onError(Throwable e);

    void onSubscribe(Disposable d);

    void onSuccess(T value);
}
