/*
 * Callback contract with one method per data item, one for errors and one for completion.
 */
package unnamed;

public interface ResultObserver<T> {
    void onNext(T data);

    void onError(Throwable e);

    void onComplete();
}
