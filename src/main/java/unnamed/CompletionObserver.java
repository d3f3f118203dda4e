/*
 * Redeclares the three RxJava Completable callbacks, for observers of work that finishes without a
 * value.
 */
package unnamed;


import io.reactivex.disposables.Disposable;
public interface CompletionObserver extends io.reactivex.CompletableObserver {

  public void onSubscribe(Disposable d);

  public void onComplete();

  public void onError(Throwable error);
}
