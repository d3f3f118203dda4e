/*
 * Callback set for a stream of T values that receives an RxJava Disposable on subscribe.
 */
package unnamed;

public interface ResultObserver2<T> {
    void onComplete();

    void onSubscribe(io.reactivex.disposables.Disposable d);

    void onNext(T t);

    void onError(Throwable throwable);
}
